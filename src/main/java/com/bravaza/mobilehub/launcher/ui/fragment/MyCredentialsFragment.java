/*
 * Lists the user's credentials of one card type, lets the user open a credential's linked
 * business, add credentials, and delete several credentials at once in a manage mode. The card
 * type comes from the "CardType" argument or from setCardType. The fetched list is both handed to
 * the adapter and kept in mCertificates, so the delete action reads the same items whose check
 * flags the list shows. The manage button, the complete button and the bottom bar switch the
 * adapter's manage state and keep the two controls' visibility in step with it. The list is
 * fetched again when the view is created, after a successful delete, when a started screen returns
 * result code 1001, and when an EventBus message with code 12 arrives.
 */
package com.bravaza.mobilehub.launcher.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.BusinessCircleInfo;
import com.bravaza.mobilehub.launcher.model.CertificateInfo;
import com.bravaza.mobilehub.launcher.model.CertificatesList;
import com.bravaza.mobilehub.launcher.rpc.EventMessage;
import com.bravaza.mobilehub.launcher.rpc.MyCardClient;
import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.model.LogonData;
import com.bravaza.mobilehub.launcher.rpc.request.DeletecertificatesPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.QuerycertificatesPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.QueryforidPostReq;
import com.bravaza.mobilehub.launcher.rpc.thread.RPCHelper;
import com.bravaza.mobilehub.launcher.ui.activity.AddCredentialActivity;
import com.bravaza.mobilehub.launcher.ui.activity.BusinessCircleSetActivity;
import com.bravaza.mobilehub.launcher.ui.adapter.MyCredentialsAdapter;
import com.bravaza.mobilehub.launcher.utils.BaseInfoUtils;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;
import com.bravaza.mobilehub.launcher.utils.UserUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyCredentialsFragment extends BaseFragment implements MyCredentialsAdapter.AddCredentialListener, View.OnClickListener {
    private TextView mTvAddTip;
    private RecyclerView mRvCredentials;
    private Button mBtn_manage;
    private CheckBox mCheckBoxAll;
    private TextView mTvComplete;
    private TextView mTvDel;
    private LinearLayout mLayoutAddCredentials;
    private LinearLayout mLayout_bottom_manage;

    private List<CertificateInfo> mCertificates;
    private MyCredentialsAdapter adapter;
    /**
     * Card type that filters the query and is passed to the adapter and to the add screen.
     * onCreate overwrites it when the arguments contain "CardType".
     */
    private String mCardFlag;
    /**
     * The user is captured once in onCreate; its globalId is sent as identityId in every list
     * query.
     */
    private LogonData mLogonData;
    /**
     * Comma-joined ids of the checked credentials, built when delete is pressed and read later by
     * the dialog's confirm callback.
     */
    private String params;
    /**
     * Number of checked credentials counted on the last delete press; it is shown in the
     * confirmation title.
     */
    private int selectcount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_credentials, null);

        mTvAddTip = view.findViewById(R.id.tv_addTip);//还没有该类型卡片的提示
        mRvCredentials = view.findViewById(R.id.rv_credentials);
        mRvCredentials.setNestedScrollingEnabled(false);
        mRvCredentials.setLayoutManager(new LinearLayoutManager(getActivity()));
        mBtn_manage = view.findViewById(R.id.btn_manage_credential);
        mCheckBoxAll = view.findViewById(R.id.checkbox_all);
        mCheckBoxAll.setOnClickListener(this);
        mTvComplete = view.findViewById(R.id.tv_complete_credential);
        mTvComplete.setOnClickListener(this);
        mTvDel = view.findViewById(R.id.tv_del_credential);
        mTvDel.setOnClickListener(this);
        mLayout_bottom_manage = view.findViewById(R.id.layout_bottom_manage);

        mBtn_manage.setOnClickListener(this);

        mCertificates = new ArrayList<>();
        // The adapter gets mCardFlag when it is built, so the card type must be known before
        // onCreateView runs.
        adapter = new MyCredentialsAdapter(getContext(), this, mCertificates, mCardFlag);
        mRvCredentials.setAdapter(adapter);

        if (null != mCertificates && mCertificates.size() > 0) {
            adapter.resetDate(mCertificates);
        }

        //皮肤适配
        mBtn_manage.setBackgroundResource(ThemeUtils.getInstance().getManageBackground());
        mBtn_manage.setTextColor(ThemeUtils.getInstance().getColorPrimaryTo59452());
        mTvDel.setBackgroundResource(ThemeUtils.getInstance().getDelBackground());
        mTvComplete.setBackgroundResource(ThemeUtils.getInstance().getDelBackground());
        mCheckBoxAll.setButtonDrawable(ThemeUtils.getInstance().getDuigouBackground());

        // The query starts before the check-all box is cleared; its reply arrives in a later
        // callback.
        queryCertificates();

        mCheckBoxAll.setChecked(false);

        return view;
    }

    /**
     * This takes effect for the adapter only if it is called before onCreateView. An argument
     * named "CardType" read in onCreate replaces this value.
     */
    public void setCardType(String cardType) {
        mCardFlag = cardType;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle data = getArguments();
        // Missing arguments are allowed; mCardFlag then keeps whatever setCardType stored, or
        // null.
        if (data != null) {
            if (data.containsKey("CardType")) {
                mCardFlag = getArguments().getString("CardType");
            }
        }
        // Registering here is paired with unregistering in onDestroy, so Event receives messages
        // for the fragment's whole lifetime.
        EventBus.getDefault().register(this);
        mLogonData = UserUtils.getInstance().getUser();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 查询证件列表
     */
    private void queryCertificates() {
        RPCHelper instance = RPCHelper.getInstance();
        rpcHelperList.add(instance);
        instance.initClientClass(MyCardClient.class)
                .addToastInterface(this)
                .loadRPC(new RPCHelper.ICommonResponse<MyCardClient>() {
                    @Override
                    public CommonResponse getCommonResponse(MyCardClient myCardClient) {
                        JSONObject data = new JSONObject();
                        data.put("cardFlag", mCardFlag);
                        data.put("identityId", mLogonData.globalId);
                        data.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                        CommonRequest request = new CommonRequest();
                        request.params = data.toJSONString();
                        QuerycertificatesPostReq querycertificatesPostReq = new QuerycertificatesPostReq();
                        querycertificatesPostReq._requestBody = request;
                        return myCardClient.querycertificatesPost(querycertificatesPostReq);
                    }
                })
                .addISyncSuccessData(new RPCHelper.ISyncSuccessData() {
                    @Override
                    public void callBack(String result) {
                        // A non-empty list hides the tip and shows the manage button, and an empty
                        // list does the reverse. A null parse or null resultList gives the same
                        // visibility as an empty list, but the adapter is not reset, so old items
                        // remain.
                        CertificatesList certificatesList = JSON.parseObject(result, CertificatesList.class);
                        if (null != certificatesList) {
                            List<CertificateInfo> certificateInfos = certificatesList.resultList;
                            if (null != certificateInfos) {
                                // mCertificates becomes the very list object given to resetDate,
                                // so the delete loop reads the isChecked flags on the displayed
                                // items.
                                mCertificates = certificateInfos;
                                adapter.resetDate(certificatesList.resultList);
                                if (certificatesList.resultList.size() > 0) {
                                    mTvAddTip.setVisibility(View.GONE);
                                    mBtn_manage.setVisibility(View.VISIBLE);
                                } else {
                                    mTvAddTip.setVisibility(View.VISIBLE);
                                    mBtn_manage.setVisibility(View.GONE);
                                }
                                return;
                            }
                        }
                        mBtn_manage.setVisibility(View.GONE);
                        mTvAddTip.setVisibility(View.VISIBLE);
                    }
                })
                .start();
    }

    /**
     * Fetches the business records for one credential using its businessId and activityId. Only
     * the first record opens the business screen; an empty result does nothing.
     */
    private void queryforid(final CertificateInfo certificateInfo) {
        RPCHelper instance = RPCHelper.getInstance();
        rpcHelperList.add(instance);
        instance.addDialogLoading(this)
                .initClientClass(MyCardClient.class)
                .loadRPC(new RPCHelper.ICommonResponse<MyCardClient>() {
                    @Override
                    public CommonResponse getCommonResponse(MyCardClient myCardClient) {
                        JSONObject data = new JSONObject();
                        data.put("businessId", certificateInfo.businessId);
                        data.put("activityId", certificateInfo.activityId);
                        data.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                        CommonRequest request = new CommonRequest();
                        request.params = data.toJSONString();
                        QueryforidPostReq queryforidPostReq = new QueryforidPostReq();
                        queryforidPostReq._requestBody = request;
                        return myCardClient.queryforidPost(queryforidPostReq);
                    }
                })
                .addISyncSuccess(new RPCHelper.ISyncSuccess() {
                    @Override
                    public void callBack(JSONObject result) {
                        JSONObject object = result.getJSONObject("data");
                        JSONArray resultList = object.getJSONArray("resultList");
                        List<BusinessCircleInfo> businessInfoList = JSON.parseArray(resultList.toJSONString(), BusinessCircleInfo.class);
                        if (businessInfoList.size() > 0) {
                            // The login check runs again after the reply, and no screen opens if
                            // it returns true.
                            if (UserUtils.getInstance().isToLoginAct(getActivity())) {
                                return;
                            }
                            BusinessCircleSetActivity.startActFromMyCard(getActivity(), businessInfoList.get(0));
                        }
                    }
                })
                .addISyncError(new RPCHelper.ISyncError() {
                    @Override
                    public void callBack(JSONObject result) {
                        Toast.makeText(getActivity(), result.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                })
                .start();
    }

    @Override
    public void addCredentials() {
        if (UserUtils.getInstance().isToLoginAct(getActivity())) {
            return;
        }
        // The add screen receives the card type and is started with request code 1000; only result
        // code 1001 is acted on when it returns.
        startActivityForResult(new Intent(getContext(), AddCredentialActivity.class).putExtra("CardType", mCardFlag), 1000);
    }

    @Override
    public void businessDetail(CertificateInfo certificateInfo) {
        if (UserUtils.getInstance().isToLoginAct(getActivity())) {
            return;
        }
        queryforid(certificateInfo);
    }

    @Override
    public void allChecked(boolean isAllCheck) {
        // The adapter reports whether all rows are checked. setChecked does not fire the box's
        // click listener, so this does not loop back into setAllCheck.
        mCheckBoxAll.setChecked(isAllCheck);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any started screen that returns result code 1001 triggers a fresh query, whatever the
        // request code was.
        if (resultCode == 1001) {
            queryCertificates();
        }
    }

    /**
     * Takes a comma-joined id string. On success it leaves manage mode, hides the bottom bar and
     * reloads the list. On failure it shows the reply's msg and stays in manage mode.
     */
    private void deleteCertificates(final String id) {
        RPCHelper instance = RPCHelper.getInstance();
        rpcHelperList.add(instance);
        instance.addDialogLoading(this)
                .initClientClass(MyCardClient.class)
                .loadRPC(new RPCHelper.ICommonResponse<MyCardClient>() {
                    @Override
                    public CommonResponse getCommonResponse(MyCardClient myCardClient) {
                        JSONObject data = new JSONObject();
                        data.put("id", id);
                        data.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                        CommonRequest request = new CommonRequest();
                        request.params = data.toJSONString();
                        DeletecertificatesPostReq deletecertificatesPostReq = new DeletecertificatesPostReq();
                        deletecertificatesPostReq._requestBody = request;
                        return myCardClient.deletecertificatesPost(deletecertificatesPostReq);
                    }
                })
                .addISyncSuccess(new RPCHelper.ISyncSuccess() {
                    @Override
                    public void callBack(JSONObject result) {
                        adapter.setManageing(false);
                        mLayout_bottom_manage.setVisibility(View.GONE);
                        queryCertificates();
                    }
                })
                .addISyncError(new RPCHelper.ISyncError() {
                    @Override
                    public void callBack(JSONObject result) {
                        Toast.makeText(getActivity(), (String) result.get("msg"), Toast.LENGTH_LONG).show();
                    }
                })
                .start();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(final EventMessage message) {
        if (null != message) {
            // Only event code 12 triggers a reload; every other code and null messages are
            // ignored.
            if (message.eventCode == 12) {
                queryCertificates();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_manage_credential:
                // The manage button toggles manage mode, and the bottom bar and the manage button
                // always show opposite visibility.
                adapter.setManageing(!adapter.isManageing());
                if (adapter.isManageing()) {
                    mLayout_bottom_manage.setVisibility(View.VISIBLE);
                    mBtn_manage.setVisibility(View.GONE);
                } else {
                    mLayout_bottom_manage.setVisibility(View.GONE);
                    mBtn_manage.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.checkbox_all:
                // The box's state after the click is applied to every row through the adapter.
                adapter.setAllCheck(mCheckBoxAll.isChecked());
                break;
            case R.id.tv_complete_credential:
                // Manage mode and all checks are cleared first; the branch below then sets
                // visibility from the adapter's reported state.
                adapter.setManageing(false);
                adapter.setAllCheck(false);
                if (adapter.isManageing()) {
                    mLayout_bottom_manage.setVisibility(View.VISIBLE);
                    mBtn_manage.setVisibility(View.GONE);
                } else {
                    mLayout_bottom_manage.setVisibility(View.GONE);
                    mBtn_manage.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_del_credential:
                if (UserUtils.getInstance().isToLoginAct(getActivity())) {
                    return;
                }
                // Both counters are reset on each press, so repeated presses do not add up ids
                // from earlier attempts.
                selectcount = 0;
                params = "";
                for (CertificateInfo info : mCertificates) {
                    if (info.isChecked) {
                        selectcount++;
                        // For example, checked ids 7 and 9 give params "7,9," and selectcount 2,
                        // and the title reads with 2 in it.
                        params += info.id + ",";
                    }
                }
                // With nothing checked, a toast is shown and no dialog opens.
                if (selectcount == 0) {
                    showToast("请选择您要删除的卡片");
                    return;
                }

                CommonDialogFragment.build(getActivity())
                        .setType(2)
                        .setTitle(String.format("确定删除这%s张卡片？" , selectcount))
                        .setConent("")
                        .setFirstBtnString("取消")
                        .setSecondBtnString("确定")
                        .setOnClickBtnListener(new CommonDialogFragment.OnClickBtnListener() {
                            // The cancel button does nothing; manage mode and the checks stay as
                            // they were.
                            @Override
                            public void onFirstClick(View view) {

                            }

                            @Override
                            public void onSecondClick(View view) {
                                // params holds at least one id followed by a comma here, so
                                // removing the last character turns "7,9," into "7,9" for the
                                // delete request.
                                deleteCertificates(params.substring(0, params.length() - 1));
                            }
                        });

                break;
            default:
                break;
        }
    }
}
