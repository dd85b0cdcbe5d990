/*
 * Shows the user's bound bank cards of one query type in a list, loading them from MyCardClient
 * when the view is created, on a refresh event, and on every resume once an unbind has been
 * started. The adapter reports taps back through the BankCardListener methods here: adding a card,
 * opening an H5 page for a card, setting up fast query, or unbinding. Each navigation first goes
 * through UserUtils.isToLoginActAndJumpPage, and the fragment starts the target itself only when
 * that call returns false. Unbinding is a chain: bankCardOperate stores the card in mCardInfo,
 * smsCodeVerify shows an SMS check, and only a code of 200 leads to the delete request, which
 * reads mCardInfo.
 */
package com.bravaza.mobilehub.launcher.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.BankCardModel;
import com.bravaza.mobilehub.launcher.model.CardListInfo;
import com.bravaza.mobilehub.launcher.model.LoginAndJumpPageInfo;
import com.bravaza.mobilehub.launcher.model.UserLoginModel;
import com.bravaza.mobilehub.launcher.rpc.EventMessage;
import com.bravaza.mobilehub.launcher.rpc.MyCardClient;
import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.DeleteaccountPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.QuerycardlistPostReq;
import com.bravaza.mobilehub.launcher.rpc.thread.RPCHelper;
import com.bravaza.mobilehub.launcher.ui.activity.SetFastQueryActivity;
import com.bravaza.mobilehub.launcher.ui.activity.TransferActivity;
import com.bravaza.mobilehub.launcher.ui.activity.TzBankAccountAddActivity;
import com.bravaza.mobilehub.launcher.ui.adapter.TZFixedDepositAdapter;
import com.bravaza.mobilehub.launcher.utils.BaseInfoUtils;
import com.bravaza.mobilehub.launcher.utils.PreferencesService;
import com.bravaza.mobilehub.launcher.utils.PwdBoardUtils;
import com.bravaza.mobilehub.launcher.utils.RouterUtils;
import com.bravaza.mobilehub.launcher.utils.UserUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
 *@Package com.bravaza.mobilehub.launcher.ui.fragment 
 *@ClassName TZFixedDepositFragment
 *
 *@Description 定期存款fragment
 *
 */
public class TZFixedDepositFragment extends BaseFragment implements TZFixedDepositAdapter.BankCardListener {

    private RecyclerView mRvCards;
    /**
     * Same list object the adapter was built with, until a successful query replaces this
     * reference with the list from the response.
     */
    private List<BankCardModel> cardList;
    private TZFixedDepositAdapter adapter;
    /**
     * Sent as queryType when loading cards and as the BankType extra when adding one, so the list
     * and the add screen use the same type.
     */
    private String mBankType = "02";/*银行卡类型*/
    /**
     * Set in bankCardOperate and read later by the async unbind request and its success callback,
     * so it must hold the chosen card before smsCodeVerify runs.
     */
    private BankCardModel mCardInfo;/*操作的银行卡信息*/
    /**
     * Starts false and is set true only when an unbind is started; from then on every onResume
     * reloads the card list.
     */
    private boolean isPageRefresh = false;
    private PwdBoardUtils pwdBoardUtils;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout params of the layout's root are not resolved
        // against the container.
        View view = inflater.inflate(R.layout.fragment_tzfixed_deposit, null);
        mRvCards = (RecyclerView) view.findViewById(R.id.rv_fixed_deposit);
        mRvCards.setNestedScrollingEnabled(false);
        // Registered here and unregistered in onDestroyView, so events reach the fragment only
        // while its view exists.
        EventBus.getDefault().register(this);
        // initView must run before queryCardList, because the query's success callback calls
        // adapter.resetDate.
        initView();
        queryCardList();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register in onCreateView; without it, the next onCreateView would
        // register the same subscriber a second time.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 初始化RecyclerView以及adapter
     */
    private void initView() {
        mRvCards.setLayoutManager(new LinearLayoutManager(getContext()));
        cardList = new ArrayList<>();
        adapter = new TZFixedDepositAdapter(getActivity(), cardList, this);
        mRvCards.setAdapter(adapter);
    }

    /**
     * 请求用户银行卡列表
     */
    private void queryCardList() {
        RPCHelper instance = RPCHelper.getInstance();
        // Each helper this fragment starts is added to the inherited rpcHelperList.
        rpcHelperList.add(instance);
        instance
                .initClientClass(MyCardClient.class)
                .addDialogLoading(this)
                .addToastInterface(this)
                .loadRPC(new RPCHelper.ICommonResponse<MyCardClient>() {
                    @Override
                    public CommonResponse getCommonResponse(MyCardClient client) {
                        JSONObject params = new JSONObject();
                        // The request body is these JSON params serialized to a string inside a
                        // CommonRequest, carrying the query type and the base info from
                        // BaseInfoUtils.
                        params.put("queryType", mBankType);
                        params.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                        CommonRequest request = new CommonRequest();
                        request.params = params.toJSONString();
                        QuerycardlistPostReq req = new QuerycardlistPostReq();
                        req._requestBody = request;
                        return client.querycardlistPost(req);
                    }
                })
                .addISyncSuccessData(new RPCHelper.ISyncSuccessData() {
                    @Override
                    public void callBack(String body) {
                        CardListInfo info = JSON.parseObject(body, CardListInfo.class);
                        // A null parse result or a null queryResult leaves the current list on
                        // screen; any non-null list, even an empty one, replaces it.
                        if (info != null) {
                            List<BankCardModel> tempCardList = info.queryResult;
                            if (tempCardList != null) {
                                cardList = tempCardList;
                                adapter.resetDate(cardList);
                            }
                        }
                    }
                })
                .start();
    }

    /**
     * 验证短信验证码，验证通过后解绑银行卡
     */
    private void smsCodeVerify() {
        UserLoginModel loginModel = PreferencesService.getUserLoginModel(getActivity());
        String mobile = "";
        if (loginModel != null && loginModel.getUserInfo() != null) {
            mobile = loginModel.getUserInfo().mobile;
        }
        // Without a stored mobile number no SMS dialog appears and the unbind never starts.
        if (!TextUtils.isEmpty(mobile)) {
            SmsCodeFragment.newInstance("unbindcard", mobile)
                    .setSmsCallBack(new SmsCodeFragment.SmsCallBack() {
                        @Override
                        public void verifySuccess(JSONObject result) {
                            int code = result.getIntValue("code");
                            // Only a result code of 200 triggers the unbind; any other code, or a
                            // missing code that getIntValue reads as 0, ends the flow here.
                            if (code == 200) {
                                unBindBankCard("");
                            }
                        }

                        @Override
                        public void verifyFinally() {

                        }
                    }).show(getActivity().getFragmentManager(), "smsCode");
        }
    }

    /**
     * 银行卡解绑
     *
     * @param pwd 交易密码
     */
    private void unBindBankCard(String pwd) {
        RPCHelper instance = RPCHelper.getInstance();
        rpcHelperList.add(instance);
        instance
                .addDialogLoading(this)
                .initClientClass(MyCardClient.class)
                .loadRPC(new RPCHelper.ICommonResponse<MyCardClient>() {
                    @Override
                    public CommonResponse getCommonResponse(MyCardClient client) {
                        JSONObject params = new JSONObject();
                        // Account number and type are read from mCardInfo when the request body is
                        // built, so they follow whichever card was last chosen.
                        params.put("acctNo", mCardInfo.acctNo);
                        params.put("acctType", mCardInfo.acctType);
                        params.put("tranPassword", pwd);
                        params.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                        CommonRequest request = new CommonRequest();
                        request.params = params.toJSONString();
                        DeleteaccountPostReq req = new DeleteaccountPostReq();
                        req._requestBody = request;
                        return client.deleteaccountPost(req);
                    }
                })
                .addISyncSuccess(new RPCHelper.ISyncSuccess() {
                    @Override
                    public void callBack(JSONObject responseObj) {
                        // Removes the card from the adapter directly rather than re-querying the
                        // list.
                        adapter.removeDate(mCardInfo);
                        Toast.makeText(getActivity(), "解绑成功", Toast.LENGTH_LONG).show();
                    }
                })
                .addISyncError(new RPCHelper.ISyncError() {
                    @Override
                    public void callBack(JSONObject responseObj) {
                        // Shows the server's msg field; the cast expects msg to be a string.
                        Toast.makeText(getActivity(), (String) responseObj.get("msg"), Toast.LENGTH_LONG).show();
                    }
                })
                .start();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Stays false until an unbind is started, so returning from other screens does not reload
        // the list before then.
        if (isPageRefresh) {
            queryCardList();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMessage message) {
        if (message != null) {
            // Event codes other than these two are ignored.
            switch (message.eventCode) {
                case 12: /*刷新银行卡列表*/
                    queryCardList();
                    break;
                case 2:/*通知adapter更新开启状态*/
                    adapter.setOpen();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void addTZBankCard() {
        // The login helper gets the class name and the BankType param so it can open the add
        // screen after login; when it handles the jump, the start with request code 1000 below is
        // skipped.
        LoginAndJumpPageInfo info = new LoginAndJumpPageInfo();
        info.isNeedClientSeqNo = false;
        info.oldClientSeqNo = "";
        info.isJumpToH5 = false;
        info.className = TzBankAccountAddActivity.class.getName();
        Map<String, String> params = new HashMap<>();
        params.put("BankType", mBankType);
        info.stringParams = params;
        if (UserUtils.getInstance().isToLoginActAndJumpPage(this.getActivity(), info)) {
            return;
        }
        startActivityForResult(new Intent(getContext(), TzBankAccountAddActivity.class).putExtra("BankType", mBankType), 1000);
    }

    @Override
    public void bankCardOperate(String operate, BankCardModel model) {
        this.mCardInfo = model;
        LoginAndJumpPageInfo info = new LoginAndJumpPageInfo();
        info.isNeedClientSeqNo = true;
        // Each card operation passes the current clientSeqNo and asks for it to be checked, unlike
        // addTZBankCard and setFastQuery, which send an empty one.
        info.oldClientSeqNo = UserUtils.getInstance().getUser().clientSeqNo;
        // Operate codes other than 1000, 1001 and 1002 only update mCardInfo and do nothing else.
        if (operate.equals("1000")) {//跳转定期H5页面
            // For acctNo 6222 this builds accountList=[{acctNo:6222}], which is passed to
            // getFixedHome to get the router for the H5 page.
            String product = "accountList=[{acctNo:" + mCardInfo.acctNo + "}]";
            info.isJumpToH5 = true;
            info.className = "";
            info.router = RouterUtils.getInstance().getFixedHome(product);
            if(UserUtils.getInstance().isToLoginActAndJumpPage(this.getActivity(), info)){
                return;
            }
            Intent intent = new Intent(getActivity(), TransferActivity.class);
            intent.putExtra("RouterModel", info.router);
            startActivity(intent);
        } else if (operate.equals("1001")) {//解绑银行卡
            info.isJumpToH5 = false;
            info.className = "";
            if(UserUtils.getInstance().isToLoginActAndJumpPage(this.getActivity(), info)){
                return;
            }
            // Set before the SMS dialog, so the next onResume reloads the list whatever the SMS
            // result.
            isPageRefresh = true;
            smsCodeVerify();
        } else if (operate.equals("1002")) {//大额存单赎回
            // For acctNo 6222 this gives depositReceiptNo=6222, so the card's account number is
            // used as the receipt number.
            String product = "depositReceiptNo=" + mCardInfo.acctNo;
            info.router = RouterUtils.getInstance().getLargeDepositCertficateRedempiton(product);
            info.isJumpToH5 = true;
            info.className = "";
            if(UserUtils.getInstance().isToLoginActAndJumpPage(this.getActivity(), info)){
                return;
            }
            Intent intent = new Intent(getActivity(), TransferActivity.class);
            intent.putExtra("RouterModel", info.router);
            startActivity(intent);
        }
    }

    @Override
    public void setFastQuery() {
        // Same login gate as addTZBankCard but with no extra params, and the activity is started
        // without a request code.
        LoginAndJumpPageInfo info = new LoginAndJumpPageInfo();
        info.className = SetFastQueryActivity.class.getName();
        info.isJumpToH5 = false;
        info.oldClientSeqNo = "";
        info.isNeedClientSeqNo = false;
        if(UserUtils.getInstance().isToLoginActAndJumpPage(getActivity(), info)){
            return;
        }
        startActivity(new Intent(getActivity(), SetFastQueryActivity.class));
    }
}
