/*
 * Shows the bank's own cards in a list and turns each card action from the adapter into a screen,
 * an H5 route, a clipboard copy or an unbind request. refreshData starts two independent RPCs:
 * queryCardList fills the adapter, and getAvailableAccountList fills mListData with signed-up
 * account numbers, which decides which SMS-notice screen a card opens. bankCardOperate stores the
 * tapped card in mCardInfo before branching on its code. The password board callback later reads
 * that field, so unbinding runs as keyboard, then verifyTransPassword, then unBindBankCard, then
 * removal from the adapter. Most login redirects set the static isPageRefresh so onResume reloads
 * both lists. EventBus registration lives between onCreateView and onDestroyView.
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
import com.bravaza.mobilehub.launcher.h5.center.PageAnalyticalCenter;
import com.bravaza.mobilehub.launcher.model.BankCardModel;
import com.bravaza.mobilehub.launcher.model.CardListInfo;
import com.bravaza.mobilehub.launcher.model.LoginAndJumpPageInfo;
import com.bravaza.mobilehub.launcher.model.RouterModel;
import com.bravaza.mobilehub.launcher.model.SigningInfo;
import com.bravaza.mobilehub.launcher.rpc.EventMessage;
import com.bravaza.mobilehub.launcher.rpc.MyCardClient;
import com.bravaza.mobilehub.launcher.rpc.SysClient;
import com.bravaza.mobilehub.launcher.rpc.WisdomCommonClient;
import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.model.LogonData;
import com.bravaza.mobilehub.launcher.rpc.request.DeleteaccountPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.QuerycardlistPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.QuerysigninginfoPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.VerifytranspasswordPostReq;
import com.bravaza.mobilehub.launcher.rpc.thread.RPCHelper;
import com.bravaza.mobilehub.launcher.ui.activity.AddMsgNoticeActivity;
import com.bravaza.mobilehub.launcher.ui.activity.CardInfoActivity;
import com.bravaza.mobilehub.launcher.ui.activity.CreditCardInfoActivity;
import com.bravaza.mobilehub.launcher.ui.activity.MergeLoginActivity;
import com.bravaza.mobilehub.launcher.ui.activity.MsgNoticeActivity;
import com.bravaza.mobilehub.launcher.ui.activity.SetFastQueryActivity;
import com.bravaza.mobilehub.launcher.ui.activity.TransferActivity;
import com.bravaza.mobilehub.launcher.ui.activity.TzBankAccountAddActivity;
import com.bravaza.mobilehub.launcher.ui.adapter.TZBankCardsAdapter;
import com.bravaza.mobilehub.launcher.utils.BaseInfoUtils;
import com.bravaza.mobilehub.launcher.utils.PreferencesService;
import com.bravaza.mobilehub.launcher.utils.PwdBoardUtils;
import com.bravaza.mobilehub.launcher.utils.RouterUtils;
import com.bravaza.mobilehub.launcher.utils.UserUtils;
import com.bravaza.mobilehub.launcher.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Receives the adapter's card callbacks (details, fast query, add card, per-card operations) and
 * also handles card-slide and refresh events from EventBus.
 */
public class TZBankCardsFragment extends BaseFragment implements TZBankCardsAdapter.BankCardListener {

    /**
     * Sent as queryType in the card list query and passed as the BankType extra to the card detail
     * and add-card screens; nothing here changes it.
     */
    private String mBankType="01";
    private RecyclerView mRvCards;
    private TZBankCardsAdapter adapter;
    /**
     * Replaced by a new list on each successful query rather than edited in place, and handed to
     * the adapter through resetDate each time.
     */
    private List<BankCardModel> cardList;
    /**
     * Request code for both SMS-notice screens. onActivityResult never matches it, so those
     * screens only cause a reload by returning result code 10029.
     */
    private final static int REQUEST_CODE = 2048;
    /** 实时请求的返回结果集合 */
    private ArrayList<String> mListData =new ArrayList<String>();
    /**
     * Holds the card last passed to bankCardOperate. The password verify and unbind requests read
     * it when they run, so a tap on another card before they finish changes which account they
     * use.
     */
    private BankCardModel mCardInfo;
    /**
     * Static, so the value is shared by every instance of this fragment and survives its
     * recreation. onResume reads it to decide whether to reload.
     */
    public static boolean isPageRefresh = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tzbank_card, null);
        mRvCards = (RecyclerView) view.findViewById(R.id.rv_tzbank_cards);
        // Lets an enclosing scrolling container handle scrolling of the card list.
        mRvCards.setNestedScrollingEnabled(false);
        // initView must run before refreshData, because the query callbacks use adapter and
        // cardList. The password board must exist before any unbind tap reaches openPayKeyboard.
        EventBus.getDefault().register(this);
        initView();
        initViewPwdBoard(view);
        refreshData();
        return view;
    }

    private void initView() {
        mRvCards.setLayoutManager(new LinearLayoutManager(getContext()));
        // Starts empty, so the adapter shows no cards until the first query returns.
        cardList = new ArrayList<>();
        adapter = new TZBankCardsAdapter(getActivity(), cardList, this);
        mRvCards.setAdapter(adapter);
    }

    private PwdBoardUtils pwdBoardUtils;

    private void initViewPwdBoard(View view) {
        pwdBoardUtils = PwdBoardUtils.newInstance(getActivity());
        // The callback receives the password typed on the board and starts verification for the
        // card in mCardInfo.
        pwdBoardUtils.initViewPwdBoardFromFragment(view).setPwdBoardCallback(new PwdBoardUtils.PwdBoardCallback() {
            @Override
            public void callBack(String pwd) {
                verifyTransPassword(pwd);
            }
        });
    }

    /**
     * Opens TransferActivity with the route model as an extra; every H5 branch of bankCardOperate
     * ends here.
     */
    private void toH5Service(RouterModel model) {
        Intent it = new Intent(getActivity(), TransferActivity.class);
        it.putExtra("RouterModel", model);
        startActivity(it);
    }

    /**
     * Requests the card list for mBankType with a loading dialog and toasts. On success the
     * adapter data is replaced. On some error codes the user is sent to login and the host
     * activity is closed.
     */
    private void queryCardList() {

        RPCHelper instance = RPCHelper.getInstance();
        // Stored in rpcHelperList together with every other helper this fragment starts.
        rpcHelperList.add(instance);
        instance
                .initClientClass(MyCardClient.class)
                .addDialogLoading(this)
                .addToastInterface(this)//吐司见面
                .loadRPC(new RPCHelper.ICommonResponse<MyCardClient>() {
                    @Override
                    public CommonResponse getCommonResponse(MyCardClient client) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("queryType", mBankType); //查询类别
                        jsonObject.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                        CommonRequest requestString = new CommonRequest();
                        requestString.params = jsonObject.toJSONString();
                        QuerycardlistPostReq req = new QuerycardlistPostReq();
                        req._requestBody = requestString;
                        return client.querycardlistPost(req);
                    }
                })
                .addISyncSuccessData(new RPCHelper.ISyncSuccessData() {
                    @Override
                    public void callBack(String data) {
                        // Copies isShowOperate from the old list to new cards with the same
                        // acctNo, so a refresh keeps each card's state. For example, if old card A
                        // had true, new card A gets true; cards not seen before keep the parsed
                        // value.
                        CardListInfo info = JSON.parseObject(data, CardListInfo.class);
                        if (null != info && null != info.queryResult) {
                        for (int i = 0; i < info.queryResult.size(); i++) {
                                for (int j = 0; j < cardList.size(); j++) {
                                    if (info.queryResult.get(i).acctNo.equals(cardList.get(j).acctNo)) {
                                        info.queryResult.get(i).isShowOperate = cardList.get(j).isShowOperate;
                                    }
                                }
                            }
                            // When the response or its queryResult is null, the old list and
                            // adapter contents stay as they were.
                            cardList = info.queryResult;
                            adapter.resetDate(cardList);
                        }
                    }
                })
                .addISyncError(new RPCHelper.ISyncError() {
                    @Override
                    public void callBack(JSONObject jsonObject) {
                        String code = jsonObject.getString("code");
                        if (code != null && !code.equals("")) {
                            // Only these three codes redirect to login and finish the activity; an
                            // empty, missing or other code leaves the page as it is.
                            if ("10012".equals(code) || "10023".equals(code) || "4".equals(code)) {
                                Intent it = new Intent(getActivity(), MergeLoginActivity.class);
                                startActivity(it);
                                getActivity().finish();
                            }
                        }
                    }
                }).start();
    }

    /**
     * 查询签约号
     */
    private void getAvailableAccountList() {

        // Loads the signing info list. It has no toast interface and an empty error callback, so
        // on failure mListData keeps its previous contents (empty on first load).
        RPCHelper instance = RPCHelper.getInstance();
        rpcHelperList.add(instance);
        instance
                .addDialogLoading(this)
                .initClientClass(SysClient.class)
                .loadRPC(new RPCHelper.ICommonResponse<SysClient>() {
                    @Override
                    public CommonResponse getCommonResponse(SysClient client) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                        CommonRequest requestString = new CommonRequest();
                        requestString.params = jsonObject.toJSONString();
                        QuerysigninginfoPostReq request = new QuerysigninginfoPostReq();
                        request._requestBody = requestString;
                        return client.querysigninginfoPost(request);

                    }
                })
                .addISyncSuccess(new RPCHelper.ISyncSuccess() {
                    @Override
                    public void callBack(JSONObject result) {
                        JSONObject jsonObject = result.getJSONObject("data");
                        // Reads data.listArray, serializes it back to text and parses it as
                        // SigningInfo items. Only their acctNo is kept.
                        String listArray = jsonObject.getJSONArray("listArray").toJSONString();
                        List<SigningInfo> listData = JSON.parseArray(listArray, SigningInfo.class);
                        loadMenuAcctData(listData);
                    }
                })
                .addISyncError(new RPCHelper.ISyncError() {
                    @Override
                    public void callBack(JSONObject result) {
                    }
                }).start();

    }

    /**
     * (实时会带过来的签约表里的卡信息)
     *
     * @param listData
     */
    private void loadMenuAcctData(List<SigningInfo> listData) {
        // Cleared before refilling, so the set reflects only the latest response; duplicate
        // account numbers are kept as they come.
        mListData.clear();
        for (SigningInfo signingInfo : listData) {
            mListData.add(signingInfo.acctNo);
        }
    }

    /**
     * Checks the transaction password for mCardInfo without a loading dialog. Only a successful
     * check goes on to unbinding, reusing the same password; a failure shows the server's msg.
     */
    private void verifyTransPassword(String password) {
        RPCHelper instance = RPCHelper.getInstance();
        rpcHelperList.add(instance);
        instance
                .initClientClass(WisdomCommonClient.class)
                .loadRPC(new RPCHelper.ICommonResponse<WisdomCommonClient>() {
                    @Override
                    public CommonResponse getCommonResponse(WisdomCommonClient client) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("acctNo", mCardInfo.acctNo);
                        jsonObject.put("password", password);
                        jsonObject.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                        CommonRequest requestString = new CommonRequest();
                        requestString.params = jsonObject.toJSONString();
                        VerifytranspasswordPostReq request = new VerifytranspasswordPostReq();
                        request._requestBody = requestString;
                        return client.verifytranspasswordPost(request);
                    }
                })
                .addISyncSuccess(new RPCHelper.ISyncSuccess() {
                    @Override
                    public void callBack(JSONObject result) {
                        // The unbind runs only after the password check succeeds, and it sends the
                        // same password again as tranPassword.
                        unBindBankCard(password);
                    }
                })
                .addISyncError(new RPCHelper.ISyncError() {
                    @Override
                    public void callBack(JSONObject result) {
                        Toast.makeText(getActivity(), (String) result.get("msg"), Toast.LENGTH_LONG).show();
                    }
                }).start();
    }

    /**
     * Sends acctNo, acctType and the transaction password of mCardInfo to delete the binding, with
     * a loading dialog.
     */
    private void unBindBankCard(String password) {
        RPCHelper instance = RPCHelper.getInstance();
        rpcHelperList.add(instance);
        instance
                .addDialogLoading(this)
                .initClientClass(MyCardClient.class)
                .loadRPC(new RPCHelper.ICommonResponse<MyCardClient>() {
                    @Override
                    public CommonResponse getCommonResponse(MyCardClient client) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("acctNo", mCardInfo.acctNo);
                        jsonObject.put("acctType", mCardInfo.acctType);
                        jsonObject.put("tranPassword", password);
                        jsonObject.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                        CommonRequest requestString = new CommonRequest();
                        requestString.params = jsonObject.toJSONString();
                        DeleteaccountPostReq request = new DeleteaccountPostReq();
                        request._requestBody = requestString;
                        return client.deleteaccountPost(request);
                    }
                })
                .addISyncSuccess(new RPCHelper.ISyncSuccess() {
                    @Override
                    public void callBack(JSONObject result) {
                        // Removes the card from the adapter locally instead of querying the list
                        // again.
                        adapter.removeDate(mCardInfo);
                        Toast.makeText(getActivity(), "解绑成功", Toast.LENGTH_LONG).show();
                    }
                })
                .addISyncError(new RPCHelper.ISyncError() {
                    @Override
                    public void callBack(JSONObject result) {
                        Toast.makeText(getActivity(), (String) result.get("msg"), Toast.LENGTH_LONG).show();
                    }
                }).start();
    }

    /**
     * Requires login or fast-query access. Credit cards (isAcctTypePCRC) open
     * CreditCardInfoActivity without BankType, and other cards open CardInfoActivity. Both use
     * request code 1000, so returning re-queries the card list.
     */
    @Override
    public void showBankCardInfo(BankCardModel cardInfo) {
        //必须登陆才可以查看卡信息
        if (!UserUtils.getInstance().isLoginOrFastQuery(getActivity())) {
            // Marks the page for reload so onResume refreshes after the user comes back from
            // logging in.
            isPageRefresh = true;
            return;
        }
        if (cardInfo.isAcctTypePCRC()) {//贷记卡情况下
            Intent it = new Intent(getContext(), CreditCardInfoActivity.class);
            it.putExtra("CardInfo", cardInfo);
            startActivityForResult(it, 1000);
        } else {
            Intent it = new Intent(getContext(), CardInfoActivity.class);
            it.putExtra("CardInfo", cardInfo);
            it.putExtra("BankType", mBankType);
            startActivityForResult(it, 1000);
        }
    }

    /**
     * Describes SetFastQueryActivity as the post-login target. If isToLoginActAndJumpPage starts a
     * login, the page is flagged for reload and nothing else happens here.
     */
    @Override
    public void setFastQuery() {
        //----登录跳转逻辑---------------------------------------
        LoginAndJumpPageInfo info = new LoginAndJumpPageInfo();
        info.className = SetFastQueryActivity.class.getName();
        info.isJumpToH5 = false;
        info.oldClientSeqNo = "";
        info.isNeedClientSeqNo = false;

        if (UserUtils.getInstance().isToLoginActAndJumpPage(getActivity(), info)) {
            isPageRefresh = true;
            return;
        }
        //---------------------------------------------------

        startActivity(new Intent(getActivity(), SetFastQueryActivity.class));
    }

    /**
     * Same login gate as setFastQuery, but BankType is passed both through stringParams for the
     * post-login jump and as a direct extra. Request code 1000 makes a return re-query the list.
     */
    @Override
    public void addTZBankCard() {
        //----登录跳转逻辑---------------------------------------
        LoginAndJumpPageInfo info = new LoginAndJumpPageInfo();
        info.className = TzBankAccountAddActivity.class.getName();
        info.isJumpToH5 = false;
        info.oldClientSeqNo = "";
        info.isNeedClientSeqNo = false;
        Map<String, String> stringParams = new HashMap<>();
        stringParams.put("BankType", mBankType);
        info.stringParams = stringParams;
        if (UserUtils.getInstance().isToLoginActAndJumpPage(getActivity(), info)) {
            isPageRefresh = true;
            return;
        }
        //---------------------------------------------------
        startActivityForResult(new Intent(getContext(), TzBankAccountAddActivity.class).putExtra("BankType", mBankType), 1000);
    }

    /**
     * The two checks are independent. A result of 10029 for request 1000 first runs queryCardList
     * and then refreshData, so the card list is requested twice.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000) {
            //回到此页面需要对卡列表重新进行查询
            queryCardList();
        }
        if (resultCode == 10029) {
            //-刷新数据,需要重新调用查询列表数据----------------------
            refreshData();
        }
    }

    /**
     * Branches on the operation code from the adapter; a code matching no branch does nothing
     * beyond storing mCardInfo. 1003 copies account details, 1004 unbinds, 1005 opens SMS notice,
     * and the rest route to transfer, detail or credit-card pages.
     */
    @Override
    public void bankCardOperate(String code, BankCardModel cardInfo) {
        mCardInfo = cardInfo;
        if (code.equals("1003")) {
            //---登录判断---------------------------------------------------------------
            //如果未登录，进行登录跳转逻辑
            if (!UserUtils.getInstance().isLoginOrFastQuery(getActivity())) {
                // Unlike the other login checks, this one clears the flag, so onResume will not
                // reload after this redirect.
                isPageRefresh = false;
                return;
            }
            //------------------------------------------------------------------------

            String kaihuhang = cardInfo.openBranchName!=null?cardInfo.openBranchName:cardInfo.branchName;
            String Account = cardInfo.acctNo;
            // Keeps the part before the dash only when there is exactly one dash. For example,
            // "6222-01" becomes "6222", while "a-b-c" splits into three parts and stays whole.
            if (!TextUtils.isEmpty(Account) && Account.contains("-")) {
                String[] arr = Account.split("-");
                if (null != arr && arr.length == 2) {
                    Account = arr[0];
                }
            }

            String strCopy = "户名：" + cardInfo.acctName + "\n" +
                    "账号：" + Account + "\n" +
                    "开户行：" + kaihuhang;
            // The copied text has three lines: account name, account number and opening branch.
            Utils.clipboard(getContext(), strCopy);
            return;
        }
        //---登录跳转逻辑------------------------------------------
        LoginAndJumpPageInfo info = new LoginAndJumpPageInfo();
        // These defaults apply to the 1004 branch. The branches after it overwrite isJumpToH5 and
        // isNeedClientSeqNo.
        info.isNeedClientSeqNo = true;
        info.oldClientSeqNo = UserUtils.getInstance().getUser().clientSeqNo;
        //---------------------------------------------------------------------

        //凭密码支付的解绑定
        if (code.equals("1004")) {
            // A certType of exactly "0" blocks unbinding in the app and shows a toast. Null or any
            // other value continues.
            if ((cardInfo.certType != null && cardInfo.certType.equals("0"))) {
                Toast.makeText(getActivity(), "该账户的支取方式不是凭密码支付，请至柜面解除绑定!", Toast.LENGTH_LONG).show();
                return;
            }
            //---登录判断---------------------------------------------------------------
            info.isJumpToH5 = false;
            info.className = "";
            // With an empty className, a login started here has no named target screen to open
            // afterwards.
            if (UserUtils.getInstance().isToLoginActAndJumpPage(getActivity(), info)) {
                isPageRefresh = true;
                return;
            }
            //------------------------------------------------------------------------
            openPayKeyboard(mCardInfo.acctNo);
            return;
        }
        //---------------------------------------------------------

        info.isJumpToH5 = true;
        info.className = "";
        info.isNeedClientSeqNo = false;
        //在签约表中的卡显示短信通知业务
        if(code.equals("1005")) {
            // This login redirect does not set isPageRefresh, so the lists are not reloaded on
            // resume.
            if (UserUtils.getInstance().isToLoginActAndJumpPage(getActivity(), info)) {
                return;
            }
            //说明短信通知已经开启,直接进入查询页面
            if(mListData.contains(cardInfo.acctNo)) {
                Intent intent = new Intent(getActivity(), MsgNoticeActivity.class);
                intent.putExtra("ACCTNO", cardInfo.acctNo);
                startActivityForResult(intent, REQUEST_CODE);
            }else{
                //说明未开启,进入注册页面
                Intent intent = new Intent(getActivity(), AddMsgNoticeActivity.class);
                intent.putExtra("ACCTNO", cardInfo.acctNo);
                startActivityForResult(intent, REQUEST_CODE);
            }

            return;
        }
        //---------------------------------------------------

        if (code.equals("1000")) {
            // The account and route are stored in info so that a login redirect can continue to
            // the same page.
            info.payerAccount = mCardInfo.acctNo;
            info.router = RouterUtils.getInstance().getTransferRemittanceProcess();
            if (UserUtils.getInstance().isToLoginActAndJumpPage(getActivity(), info)) {
                return;
            }
            // Static field read by the H5 side; it is set just before opening the route.
            PageAnalyticalCenter.payerAccount = mCardInfo.acctNo;
            toH5Service(RouterUtils.getInstance().getTransferRemittanceProcess());
            return;
        }

        // 需要帐号的业务
        if (code.equals("1001")) {
            info.payerAccount = mCardInfo.acctNo;
            info.router = RouterUtils.getInstance().getLiveRotation();
            if (UserUtils.getInstance().isToLoginActAndJumpPage(getActivity(), info)) {
                return;
            }
            //如果不是正常账户才弹出这个
            if (!mCardInfo.isAcctNormal()) {
                showToast("交易金额必须大于0！");
                return;
            }
            PageAnalyticalCenter.payerAccount = mCardInfo.acctNo;
            toH5Service(RouterUtils.getInstance().getLiveRotation());
            return;
        }
        //交易明细
        if (code.equals("1002")) {
            // No payer account here; the route comes from the card's own
            // getTransactionDetailsRouter value.
            info.payerAccount = null;
            info.router = RouterUtils.getInstance().getTransactionDetails(mCardInfo.getTransactionDetailsRouter());
            if (UserUtils.getInstance().isToLoginActAndJumpPage(getActivity(), info)) {
                return;
            }
            //--处理流程---------------------------------
            Intent it = new Intent(getActivity(), TransferActivity.class);
            it.putExtra("RouterModel", RouterUtils.getInstance().getTransactionDetails(mCardInfo.getTransactionDetailsRouter()));
            startActivity(it);
            return;
        }
        //信用卡还款
        if (code.equals("1010")) {
            String globalId;
            String selfUserId;
            String selfUserBranch;
            String reFormateRouter = "";
            // Reads the logged-in user from saved preferences to fill the repayment parameters.
            LogonData user = PreferencesService.getUserLoginModel(getActivity()).getUserInfo();
            globalId = user.globalId;
            selfUserId = user.selfUserId;
            selfUserBranch = user.selfUserBranch;
            String globalType = user.globalType;
            // Builds an unquoted list string from card and user fields. For example, creditCardNo
            // 1 and balance 5 give "cardList=[{creditCardNo:1,balance:5,...}]", and a null field
            // appears as the text null.
            reFormateRouter = "cardList=[{creditCardNo:" + mCardInfo.creditCardNo + ",balance:" + mCardInfo.balance
                    + ",repayAmtMin:" + mCardInfo.repayAmtMin + ",curRepayAmt:" + mCardInfo.curRepayAmt
                    + ",globalType:" + globalType + ",globalId:" + globalId
                    + ",selfUserBranch:" + selfUserBranch
                    + ",selfUserId:" + selfUserId
                    + "}]";
            info.payerAccount = null;
            info.router = RouterUtils.getInstance().getCreditBill(reFormateRouter);
            if (UserUtils.getInstance().isToLoginActAndJumpPage(getActivity(), info)) {
                return;
            }
            // Clears any payer account left by an earlier action before opening the repayment
            // route.
            PageAnalyticalCenter.payerAccount = null;
            toH5Service(info.router);
            return;
        }

        // 信用卡分期付款
        if (code.equals("1011")) {
            // These credit-card branches pass the whole card model as payerAccount, not just its
            // account number.
            info.payerAccount = mCardInfo;
            info.router = RouterUtils.getInstance().getCreditInstallment();
            if (UserUtils.getInstance().isToLoginActAndJumpPage(getActivity(), info)) {
                return;
            }
            PageAnalyticalCenter.payerAccount = mCardInfo;
            toH5Service(info.router);
            return;
        }

        // 信用卡还款查询
        if (code.equals("1012")) {
            info.payerAccount = mCardInfo;
            info.router = RouterUtils.getInstance().getCreditRepaymentProgress();
            if (UserUtils.getInstance().isToLoginActAndJumpPage(getActivity(), info)) {
                return;
            }
            PageAnalyticalCenter.payerAccount = mCardInfo;
            toH5Service(info.router);
            return;
        }

        // 信用卡分期查询
        if (code.equals("1013")) {
            info.payerAccount = mCardInfo;
            info.router = RouterUtils.getInstance().getCreditTransferProgress();
            if (UserUtils.getInstance().isToLoginActAndJumpPage(getActivity(), info)) {
                return;
            }
            PageAnalyticalCenter.payerAccount = mCardInfo;
            toH5Service(info.router);
            return;
        }
    }

    /**
     * 打开支付键盘
     */
    public void openPayKeyboard(String acctNo) {
        // Sets the card number shown with the password prompt before the keyboard opens.
        pwdBoardUtils.setPswMsgCardNo(acctNo);
        pwdBoardUtils.openPayKeyboard();
    }

    /**
     * 刷新数据的方法
     */
    public void refreshData() {
        //调用查询列表的接口
        queryCardList();
        // The two requests are independent, and their results can arrive in either order.
        getAvailableAccountList();
    }

    //监听卡片滑动
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMessage event){
        if(event != null){
            switch (event.eventCode) {
                case 2:
                    //取消我的页面所有的卡片移动状态
                    adapter.setOpen();
                    break;
                case 12://刷新数据
                    //调用查询列表的接口
                    queryCardList();
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Nothing here resets the flag, so once it is true every resume reloads both lists. Only a
        // 1003 tap without login sets it back to false.
        if (isPageRefresh)
            refreshData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onCreateView, so a recreated view registers again
        // cleanly.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //销毁时候清空实时请求
        if (null != mListData) {
            mListData.clear();
            mListData = null;
        }
    }
}
