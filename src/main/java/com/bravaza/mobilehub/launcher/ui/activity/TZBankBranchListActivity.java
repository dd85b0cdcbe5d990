/*
 * Lists bank branches and lets the user search them by name, call one, or pick one to return to
 * the caller. onCreate builds a LatLng from the location extras and loads the full list with an
 * empty search term. The editor's search action and searchBranch both send the trimmed text
 * through the same RPC. Each response either creates the adapter with the saved location or
 * replaces its data. The adapter calls back into callBranchPhone and showBranchMap, and picking a
 * branch sends it back with RESULT_OK.
 */
package com.bravaza.mobilehub.launcher.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.model.LatLng;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.TZBankBranchInfo;
import com.bravaza.mobilehub.launcher.rpc.NetworkQueryClient;
import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.SelectnetworkqueryPostReq;
import com.bravaza.mobilehub.launcher.rpc.thread.RPCHelper;
import com.bravaza.mobilehub.launcher.ui.adapter.TZBankBranchAdapter;
import com.bravaza.mobilehub.launcher.ui.fragment.CommonDialogFragment;
import com.bravaza.mobilehub.launcher.utils.BaseInfoUtils;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;

import java.util.List;

public class TZBankBranchListActivity extends TzbBaseActivity implements TZBankBranchAdapter.BankBranchListener {

    private LinearLayout mLayoutSearch;
    private EditText mEtSearchBranch;
    private ImageView mImgSearch;
    private RecyclerView mRvSerachBranchList;
    private TZBankBranchAdapter adapter;
    /**
     * Set once in onCreate and passed to the adapter only when the adapter is created. Later
     * searches keep the same location.
     */
    private LatLng mLocationLatLng;

    /**
     * The search text goes in the branchName field, and address is always sent empty. An empty
     * string is what the screen sends for its first, unfiltered load.
     */
    private void getTZBankBranch(String address) {
        RPCHelper.ICommonResponse callBack = new RPCHelper.ICommonResponse<NetworkQueryClient>() {

            @Override
            public CommonResponse getCommonResponse(NetworkQueryClient client) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("branchName", address);
                jsonObject.put("address", "");
                jsonObject.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                CommonRequest queryPostRequest = new CommonRequest();
                queryPostRequest.params = jsonObject.toJSONString();
                SelectnetworkqueryPostReq selectnetworkqueryPostReq = new SelectnetworkqueryPostReq();
                selectnetworkqueryPostReq._requestBody = queryPostRequest;
                return client.selectnetworkqueryPost(selectnetworkqueryPostReq);
            }
        };
        RPCHelper.getInstance().addDialogLoading(this).initClientClass(NetworkQueryClient.class).loadRPC(callBack).addISyncSuccess(new RPCHelper.ISyncSuccess() {
            @Override
            public void callBack(JSONObject json) {
                // The branch list is parsed from the "data" field of the successful response.
                List<TZBankBranchInfo> mBranchModelList = JSON.parseArray(json.getString("data"), TZBankBranchInfo.class);
                // The first response creates the adapter and attaches it to the list. After that,
                // resetData swaps the rows, so the adapter and its location stay the same.
                if (adapter == null) {
                    adapter = new TZBankBranchAdapter(TZBankBranchListActivity.this, mBranchModelList, mLocationLatLng, TZBankBranchListActivity.this);
                    mRvSerachBranchList.setAdapter(adapter);
                } else {
                    adapter.resetData(mBranchModelList);
                }
            }
        }).addISyncError(new RPCHelper.ISyncError() {
            @Override
            public void callBack(JSONObject json) {
                String msg = (String) json.get("msg");
                Toast.makeText(TZBankBranchListActivity.this, msg, Toast.LENGTH_LONG).show();
            }
        }).start();
    }

    private void initView() {
        mLayoutSearch = (LinearLayout) findViewById(R.id.layout_search);
        mEtSearchBranch = (EditText) findViewById(R.id.et_searchBranch);
        mImgSearch = (ImageView) findViewById(R.id.img_search);
        mRvSerachBranchList = (RecyclerView) findViewById(R.id.rv_serachBranchList);
        mRvSerachBranchList.setLayoutManager(new LinearLayoutManager(this));
        mLayoutSearch.setBackgroundResource(ThemeUtils.getInstance().getBgShadowRadiusToBg27262a());
        mEtSearchBranch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A search starts on the keyboard's search action, or on an Enter key press. Only
                // the ACTION_DOWN event counts, so one Enter press does not send two requests.
                // Other actions return false and are left to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (null != event && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && KeyEvent.ACTION_DOWN == event.getAction())) {
                    //隐藏键盘
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                            mEtSearchBranch.getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    // The text is trimmed, so "  Main " searches as "Main", and input of only
                    // spaces searches as "".
                    getTZBankBranch(mEtSearchBranch.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tzbank_branch_list);
        // A missing extra gives 0.0, so with no location passed the adapter gets LatLng(0, 0).
        double lat = getIntent().getDoubleExtra("LocationLat", 0.0);
        double lon = getIntent().getDoubleExtra("LocationLon", 0.0);
        getIntent().getStringExtra("LocatioAddress");
        setTitleStyle("", true);

        mLocationLatLng = new LatLng(lat, lon);
        initView();
        // An empty search term loads the list before the user types anything.
        getTZBankBranch("");

    }

    /**
     * Does the same as the editor's search action. It takes a View, which is the signature a click
     * handler needs.
     */
    public void searchBranch(View view) {
        //隐藏键盘
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                mEtSearchBranch.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
        getTZBankBranch(mEtSearchBranch.getText().toString().trim());
    }


    @Override
    public void callBranchPhone(final TZBankBranchInfo mBranchInfo) {
        // A null phone number becomes "", so the dialog shows blank text. Without this, string
        // concatenation would build the dial URI "tel:null".
        if (mBranchInfo.tel == null) {
            mBranchInfo.tel = "";
        }
        CommonDialogFragment.build(this)
                .setType(2)
                .setTitle("提示")
                .setConent(mBranchInfo.tel)
                .setFirstBtnString("取消")
                .setSecondBtnString("拨打")
                .setOnClickBtnListener(new CommonDialogFragment.OnClickBtnListener() {
                    @Override
                    public void onFirstClick(View view) {
                    }

                    @Override
                    public void onSecondClick(View view) {
                        // ACTION_DIAL opens the dialer with the number filled in, but does not
                        // place the call.
                        Intent dialIntent = new Intent(Intent.ACTION_DIAL,
                                Uri.parse("tel:" + mBranchInfo.tel));
                        // The dial intent is started in a new task.
                        dialIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(dialIntent);
                    }
                });
    }

    @Override
    public void showBranchMap(TZBankBranchInfo tZBankBranchInfo) {
        // The launching intent is reused as the result, so the caller gets back its own extras,
        // such as LocationLat and LocationLon, along with the chosen BranchInfo.
        Intent returnIntent = getIntent();
        returnIntent.putExtra("BranchInfo", tZBankBranchInfo);
        setResult(RESULT_OK, returnIntent);
        finish();
    }
}
