/*
 * Lists SigningInfo records and lets the user filter them by account number. One RPC fetches every
 * record, and its success callback keeps the full set in mSigningInfoList. The callback also
 * rebuilds the picker list mListData with "全部" at index 0, then passes the records to
 * showCurrentAcctInfo, which filters them by mCurAcctNo for the adapter. Picking an account
 * filters a fresh copy of mSigningInfoList. The right title button opens AddMsgNoticeActivity, and
 * a 10029 result resets the filter and fetches again.
 */
package com.bravaza.mobilehub.launcher.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.SigningInfo;
import com.bravaza.mobilehub.launcher.rpc.SysClient;
import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.QuerysigninginfoPostReq;
import com.bravaza.mobilehub.launcher.rpc.thread.RPCHelper;
import com.bravaza.mobilehub.launcher.ui.adapter.MsgNoticeAdapter;
import com.bravaza.mobilehub.launcher.utils.BaseInfoUtils;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;
import com.bravaza.mobilehub.launcher.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class MsgNoticeActivity extends TzbBaseActivity {
    private TextView noRecordTv;
    private RecyclerView rv;
    /**
     * Selected account number; empty or "全部" means no filter. It starts from the ACCTNO intent
     * extra and is replaced by picker choices.
     */
    private String mCurAcctNo = "";
    private LinearLayout mlayoutAccountShow;
    private TextView mTvCurrAccount, mRvTips, mTvTipsContent;
    /**
     * Picker entries: "全部" at index 0, then one acctNo per record in response order. So picker
     * index i>0 maps to record i-1 of the last list passed to loadMenuAcctData.
     */
    private ArrayList<String> mListData = new ArrayList<>();
    private MsgNoticeAdapter mMsgNoticeAdapter;
    private OptionsPickerView<String> pvCardTypeOptions;
    /**
     * Full record set from the last fetch, never filtered, so each picker change starts from it.
     * onActivityResult clears it before refetching because the success callback appends.
     */
    private List<SigningInfo> mSigningInfoList = new ArrayList<>();
    /**
     * Equals 2048; onActivityResult matches replies against it.
     */
    private static final int REQUEST_CODE = 1024 * 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_notice);
        setHaveRightTitle("余额变动短信通知", "新增");
        initView();
        initPicker();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mListData != null) {
            mListData.clear();
            mListData = null;
        }
        if (mSigningInfoList != null) {
            mSigningInfoList.clear();
            mSigningInfoList = null;
        }
    }

    private void initView() {
        noRecordTv = findViewById(R.id.no_record_tv);
        mlayoutAccountShow = findViewById(R.id.layout_account_show);
        mlayoutAccountShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pvCardTypeOptions.show(v, false);
                // The wheel is positioned through getCurrentAcctPosition so it opens on the active
                // choice.
                pvCardTypeOptions.setSelectOptions(getCurrentAcctPosition());
            }
        });
        mTvCurrAccount = findViewById(R.id.tv_current_account);
        mCurAcctNo = getIntent().getStringExtra("ACCTNO");
        // A null or empty extra shows "全部"; otherwise the number is shown through
        // Utils.getAcctNoEncryptCommon.
        mTvCurrAccount.setText(TextUtils.isEmpty(mCurAcctNo) ? "全部" : Utils.getAcctNoEncryptCommon(mCurAcctNo));
        mRvTips = findViewById(R.id.tv_tips);
        mTvTipsContent = findViewById(R.id.tv_tips_content);

        mlayoutAccountShow.setBackgroundResource(ThemeUtils.getInstance().getBgShadowTo27262A());
        initRv();

        // The fetch starts as the last step of initView, after the views its callbacks update are
        // bound.
        refreshData();
    }

    private void initRv() {
        rv = findViewById(R.id.msgNotice_recyclerView);
        mMsgNoticeAdapter = new MsgNoticeAdapter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        rv.setLayoutManager(layoutManager);
        rv.setHasFixedSize(true);
        rv.setNestedScrollingEnabled(false);
        rv.setAdapter(mMsgNoticeAdapter);
    }

    private void refreshData() {
        getAvailableAccountList();
    }

    /**
     * 获取所有可用卡
     */
    private void getAvailableAccountList() {
        RPCHelper rpcHelper = RPCHelper.getInstance();
        // The helper is recorded in the base activity's rpcHelperList.
        rpcHelperList.add(rpcHelper);
        rpcHelper.addDialogLoading(this).initClientClass(SysClient.class).loadRPC(new RPCHelper.ICommonResponse<SysClient>() {
            @Override
            public CommonResponse getCommonResponse(SysClient sysClient) {
                // The request body is a JSON object holding only baseInfo, serialized into
                // CommonRequest.params.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                CommonRequest commonRequest = new CommonRequest();
                commonRequest.params = jsonObject.toJSONString();
                QuerysigninginfoPostReq sendMsgRechargeRuleReq = new QuerysigninginfoPostReq();
                sendMsgRechargeRuleReq._requestBody = commonRequest;
                return sysClient.querysigninginfoPost(sendMsgRechargeRuleReq);
            }
        }).addISyncSuccess(new RPCHelper.ISyncSuccess() {
            @Override
            public void callBack(JSONObject data) {
                // Records are read from data.listArray, and mSigningInfoList gets its own copy
                // first. loadMenuAcctData must run before showCurrentAcctInfo because the latter
                // clears this same list and refills it with only the matches.
                List<SigningInfo> list = JSON.parseArray(data.getJSONObject("data").getJSONArray("listArray").toJSONString(), SigningInfo.class);
                mSigningInfoList.addAll(list);
                Log.i("size", "mSigningInfoList.size" + mSigningInfoList.size());
                loadMenuAcctData(list);
                showCurrentAcctInfo(list);
            }
        }).addISyncError(new RPCHelper.ISyncError() {
            @Override
            public void callBack(JSONObject data) {
                // On failure only the msg text is shown; the views keep their previous state.
                String message = (String) data.get("msg");
                Toast.makeText(MsgNoticeActivity.this, message, Toast.LENGTH_LONG).show();
            }
        }).start();
    }

    /**
     * Filters list in place to the records whose acctNo equals mCurAcctNo and shows them through
     * loadMenuData; with no filter the whole list is shown. A null or empty list returns before
     * any view changes. Example: records A, B, A with filter A leave both A records; an unmatched
     * number empties the list, giving loadMenuData's no-record view.
     */
    private void showCurrentAcctInfo(List<SigningInfo> list) {
        if (list == null) {
            return;
        }
        if (list.size() == 0) {
            return;
        }
        if (TextUtils.isEmpty(mCurAcctNo) || mCurAcctNo.equals("全部")) {
            mTvCurrAccount.setText("全部");
        } else {
            int size = list.size();
            List<SigningInfo> matchList = null;
            if (size > 0) {
                matchList = new ArrayList<>();
                for (int idx = 0; idx < size; idx++) {
                    SigningInfo item = list.get(idx);
                    if (mCurAcctNo.equals(item.acctNo)) {
                        matchList.add(item);
                    }
                }
            }
            list.clear();
            if (matchList != null && matchList.size() > 0) {
                list.addAll(matchList);
            }
            mTvCurrAccount.setText(Utils.getAcctNoEncryptCommon(mCurAcctNo));
        }
        loadMenuData(list);
    }

    /**
     * Returns 0 for no filter or an unknown number; otherwise it returns the first index of
     * mCurAcctNo in mListData. Example: mListData ["全部", A, B] with B selected gives 2.
     */
    private int getCurrentAcctPosition() {
        int idx = 0;
        if (TextUtils.isEmpty(mCurAcctNo) || mCurAcctNo.equals("全部")) {
            // 全部
        } else {
            if (mListData.contains(mCurAcctNo)) {
                idx = mListData.indexOf(mCurAcctNo);
            }
        }
        return idx;
    }

    private void initPicker() {
        pvCardTypeOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // Rejects indexes outside mListData, which stays empty until the first fetch
                // succeeds.
                if (options1 < 0 || options1 >= mListData.size()) {
                    return;
                }
                // Picking index 0 stores "全部" itself in mCurAcctNo, which showCurrentAcctInfo
                // treats as no filter.
                mCurAcctNo = mListData.get(options1);
                String text;
                if (options1 == 0) {
                    text = "全部";
                } else {
                    text = Utils.getAcctNoEncryptCommon(mCurAcctNo);
                }
                mTvCurrAccount.setText(text);
                // Filters a copy, because showCurrentAcctInfo clears the list it receives and
                // mSigningInfoList must stay whole.
                List<SigningInfo> rsDataList = new ArrayList<>();
                rsDataList.addAll(mSigningInfoList);
                showCurrentAcctInfo(rsDataList);
                mMsgNoticeAdapter.notifyDataSetChanged();
            }
        }).setLayoutRes(R.layout.pickerview_content, new CustomListener() {
            @Override
            public void customLayout(View v) {
                final TextView tvTitle = (TextView) v.findViewById(R.id.tv_title);
                final TextView tvSubmit = (TextView) v.findViewById(R.id.tv_submit);
                tvTitle.setText("请选择账号");
                tvSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pvCardTypeOptions.returnData();
                        pvCardTypeOptions.dismiss();
                    }
                });
            }
        }).build();
        // The picker gets mListData itself; loadMenuAcctData later changes its contents without
        // replacing the reference.
        pvCardTypeOptions.setPicker(mListData);
    }

    private void loadMenuAcctData(List<SigningInfo> list) {
        // Duplicate account numbers stay duplicated here, and getCurrentAcctPosition resolves them
        // to the first occurrence.
        mListData.clear();
        mListData.add("全部");
        for (SigningInfo item : list) {
            mListData.add(item.acctNo);
        }
    }

    private void loadMenuData(List<SigningInfo> list) {
        // An empty list hides the records, the account selector and both tips, leaving only the
        // no-record text; a non-empty list reverses all five.
        if (null == list || list.size() <= 0) {
            noRecordTv.setVisibility(View.VISIBLE);
            rv.setVisibility(View.GONE);
            mlayoutAccountShow.setVisibility(View.GONE);
            mRvTips.setVisibility(View.GONE);
            mTvTipsContent.setVisibility(View.GONE);
            return;
        }
        noRecordTv.setVisibility(View.GONE);
        rv.setVisibility(View.VISIBLE);
        mMsgNoticeAdapter.setDatas(list);
        mlayoutAccountShow.setVisibility(View.VISIBLE);
        mRvTips.setVisibility(View.VISIBLE);
        mTvTipsContent.setVisibility(View.VISIBLE);
    }

    public void rightSet(View view) {
        // Starts AddMsgNoticeActivity with REQUEST_CODE so that onActivityResult can recognise its
        // reply.
        Intent intent = new Intent(this, AddMsgNoticeActivity.class);
        startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent requestData) {
        super.onActivityReenter(resultCode, requestData);
        // Acts only when data comes back for REQUEST_CODE with result 10029. It passes 10029 on to
        // this screen's caller and resets the filter to all accounts. It also empties the cached
        // records so the refetch does not append to old ones.
        if (requestData != null && REQUEST_CODE == requestCode && 10029 == resultCode) {
            Intent intent = new Intent();
            setResult(10029, intent);
            mCurAcctNo = "";
            if (mSigningInfoList != null) {
                mSigningInfoList.clear();
            }
            refreshData();
        }
    }
}
