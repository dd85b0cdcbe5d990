/*
 * Shows the user's cards at other banks in a list that ends in an add-card entry, and lets a
 * logged-in user look up a card's balance through a password keyboard. The card list is fetched
 * over RPC when the fragment is created, when an event with code 12 arrives, when an activity
 * returns result 1001, and on resume once a login redirect has set the refresh flag. Tapping an
 * item's operation passes a login check first. The tapped position and card are then stored in
 * fields, and the keyboard callback later reads them to request the balance and redraw that one
 * row.
 */
package com.bravaza.mobilehub.launcher.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.BankCardModel;
import com.bravaza.mobilehub.launcher.model.LoginAndJumpPageInfo;
import com.bravaza.mobilehub.launcher.rpc.AccountManageClient;
import com.bravaza.mobilehub.launcher.rpc.EventMessage;
import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.QueryothercardbalancePostReq;
import com.bravaza.mobilehub.launcher.rpc.request.QueryothercardlistPostReq;
import com.bravaza.mobilehub.launcher.rpc.thread.RPCHelper;
import com.bravaza.mobilehub.launcher.ui.activity.TZAccountOtherInfoActivity;
import com.bravaza.mobilehub.launcher.ui.activity.TzBankAccountAddActivity;
import com.bravaza.mobilehub.launcher.ui.adapter.TZOtherAccountAdapter;
import com.bravaza.mobilehub.launcher.utils.BaseInfoUtils;
import com.bravaza.mobilehub.launcher.utils.PwdBoardUtils;
import com.bravaza.mobilehub.launcher.utils.UserUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TZAccountOtherFragment extends BaseFragment implements TZOtherAccountAdapter.OnItemOperateListener {

    private RecyclerView mRvCards;
    private TextView tvEmpty;
    private TZOtherAccountAdapter mAdapter;
    /**
     * Backs the adapter. Each refresh clears and refills it, then notifies the adapter. After a
     * load, its last entry is a placeholder with layoutType 1 rather than a real card.
     */
    private List<BankCardModel> listData = new ArrayList<>();

    private PwdBoardUtils pwdBoardUtils;
    /**
     * Set together with mBankCardModel in onOperateClick, before the keyboard opens, and read when
     * the balance response arrives, so both must still describe the tapped row at that point.
     */
    private int mPosition;
    private BankCardModel mBankCardModel;
    /**
     * Sent as BankType both in the post-login jump parameters and in the direct intent extra, so
     * either path to the add screen gets the same value.
     */
    private String mBankType = "2";
    //用于标记页面是否需要刷新（在未登录时操作，然后登录完成后需要重新请求接口）
    private boolean isPageRefresh = false;

    private void loadData() {
        queryothercardlistPost();
    }

    //请求他行卡余额
    private void queryOtherCardBalance(String password) {
        // Each request gets its own helper, which is added to rpcHelperList alongside the
        // fragment's other requests.
        RPCHelper instance = RPCHelper.getInstance();
        rpcHelperList.add(instance);
        instance.addDialogLoading(this)
                .initClientClass(AccountManageClient.class).loadRPC(new RPCHelper.ICommonResponse<AccountManageClient>() {
            @Override
            public CommonResponse getCommonResponse(AccountManageClient client) {
                // The body carries the selected card's acctNo, the password typed on the keyboard
                // and the base info, serialized into the params string of the common request.
                JSONObject object = new JSONObject();
                object.put("cardNo", mBankCardModel.acctNo);
                object.put("password", password);
                object.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                CommonRequest requestBody = new CommonRequest();
                requestBody.params = object.toJSONString();

                QueryothercardbalancePostReq body = new QueryothercardbalancePostReq();
                body._requestBody = requestBody;
                return client.queryothercardbalancePost(body);
            }
        }).addISyncSuccess(new RPCHelper.ISyncSuccess() {
            @Override
            public void callBack(JSONObject dataObject) {
                // Writes the returned balance onto the row chosen earlier. For example, tapping
                // row 0 sets mPosition to 0, so a response whose data holds a balance updates
                // listData.get(0) and redraws only that item.
                JSONObject data = dataObject.getJSONObject("data");
                String balance = data.getString("balance");
                listData.get(mPosition).balance = balance;
                mAdapter.notifyItemChanged(mPosition);
            }
        }).addISyncError(new RPCHelper.ISyncError() {
            @Override
            public void callBack(JSONObject recJSON) {
                // On failure, the response's msg field is shown as a long toast, and the list is
                // left as it was.
                Toast.makeText(getContext(), (String) recJSON.get("msg"), Toast.LENGTH_LONG).show();
            }
        }).start();
    }

    //查询他行卡listqueryothercardlistPost
    private void queryothercardlistPost() {
        RPCHelper instance = RPCHelper.getInstance();
        rpcHelperList.add(instance);
        // Unlike the balance query, this one also attaches a toast interface and sends nothing but
        // the base info.
        instance.initClientClass(AccountManageClient.class).addDialogLoading(this).addToastInterface(this)
                .loadRPC(new RPCHelper.ICommonResponse<AccountManageClient>() {
                    @Override
                    public CommonResponse getCommonResponse(AccountManageClient client) {
                        JSONObject object = new JSONObject();
                        object.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                        CommonRequest requestBody = new CommonRequest();
                        requestBody.params = object.toJSONString();

                        //组装请求
                        QueryothercardlistPostReq body = new QueryothercardlistPostReq();
                        body._requestBody = requestBody;
                        return client.queryothercardlistPost(body);
                    }
                }).addISyncSuccessData(new RPCHelper.ISyncSuccessData() {
            @Override
            public void callBack(String result) {
                JSONObject object = JSON.parseObject(result);
                // The cards come from the acctArray field of the result and are parsed into
                // BankCardModel objects.
                List<BankCardModel> listTemp = JSON.parseArray(object.getJSONArray("acctArray").toJSONString(), BankCardModel.class);
                listData.clear();
                listData.addAll(listTemp);
                // A placeholder with layoutType 1 is appended after the real cards, so the
                // add-card entry is always the last row.
                BankCardModel bankCardModel = new BankCardModel();
                bankCardModel.layoutType = 1;
                listData.add(bankCardModel);
                mAdapter.notifyDataSetChanged();
                // The placeholder was just appended, so the size is at least 1 here and this line
                // hides tvEmpty.
                tvEmpty.setVisibility(listData.size() > 0 ? View.GONE : View.VISIBLE);
            }
        }).start();
    }

    /**
     * Runs on the main thread, so the reload it triggers starts from the UI thread. A null message
     * or any code other than 12 is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMessage eventMessage) {
        if (eventMessage == null) {
            return;
        }

        int eventCode = eventMessage.eventCode;
        switch (eventCode) {
            case 12:
                queryothercardlistPost();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with unregistration in onDestroy. The success callback of
        // loadData touches mAdapter and tvEmpty, which onCreateView sets up, so those must exist
        // by the time the response is handled.
        EventBus.getDefault().register(this);
        loadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tz_other_account_card, null);
        mRvCards = (RecyclerView) view.findViewById(R.id.rv_cards);
        tvEmpty = (TextView) view.findViewById(R.id.tv_empty);

        // When no data has arrived yet, the placeholder alone is added so the add-card entry still
        // shows, and the empty hint is shown. If the view is rebuilt while cards are already
        // loaded, the hint is hidden instead.
        if (listData.size() <= 0) {
            BankCardModel bankCardModel = new BankCardModel();
            bankCardModel.layoutType = 1;
            listData.add(bankCardModel);
            tvEmpty.setVisibility(View.VISIBLE);
        } else {
            tvEmpty.setVisibility(View.GONE);
        }

        mRvCards.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new TZOtherAccountAdapter(this, listData, this);
        mRvCards.setAdapter(mAdapter);

        // The keyboard is bound to this fragment's view. Its callback hands the entered password
        // straight to the balance query.
        pwdBoardUtils = PwdBoardUtils.newInstance(getActivity());
        pwdBoardUtils.initViewPwdBoardFromFragment(view).setPwdBoardCallback(new PwdBoardUtils.PwdBoardCallback() {
            @Override
            public void callBack(String result) {
                queryOtherCardBalance(result);
            }
        });
        return view;
    }

    @Override
    public void addTZBankCard() {
        //添加银行卡需要登录
        LoginAndJumpPageInfo loginAndJumpPageInfo = new LoginAndJumpPageInfo();
        // If login is needed, this info lets the login flow open the add screen afterwards with
        // the same BankType, and no clientSeqNo is required.
        loginAndJumpPageInfo.className = TzBankAccountAddActivity.class.getName();
        loginAndJumpPageInfo.isJumpToH5 = false;
        loginAndJumpPageInfo.oldClientSeqNo = "";
        loginAndJumpPageInfo.isNeedClientSeqNo = false;
        Map<String, String> stringMap = new HashMap<>();
        stringMap.put("BankType", mBankType);
        loginAndJumpPageInfo.stringParams = stringMap;
        if (UserUtils.getInstance().isToLoginActAndJumpPage(getActivity(), loginAndJumpPageInfo)) {
            //已经跳转去登录
            return;
        }

        // When the user is already logged in, the add screen opens directly with request code
        // 1000. The list reload depends only on the result code checked in onActivityResult.
        Intent intent = new Intent(this.getContext(), TzBankAccountAddActivity.class);
        intent.putExtra("BankType", mBankType);
        startActivityForResult(intent, 1000);
    }

    @Override
    public void onOperateClick(View view, int position, String type, BankCardModel bankCardModel) {
        //进行跳转页面的操作，需要判断登录
        LoginAndJumpPageInfo loginAndJumpPageInfo = new LoginAndJumpPageInfo();
        // The current user's clientSeqNo is passed as the old value. The empty className means no
        // page is opened after login, so the refresh flag below is what brings the data back.
        loginAndJumpPageInfo.isNeedClientSeqNo = true;
        loginAndJumpPageInfo.oldClientSeqNo = UserUtils.getInstance().getUser().clientSeqNo;
        loginAndJumpPageInfo.isJumpToH5 = false;
        loginAndJumpPageInfo.className = "";
        if (UserUtils.getInstance().isToLoginActAndJumpPage(getActivity(), loginAndJumpPageInfo)) {
            //已经跳转去登录
            isPageRefresh = true;
            return;
        }

        mPosition = position;
        mBankCardModel = bankCardModel;
        // Type "1000" opens the keyboard labeled with the card number, and the balance is queried
        // only after a password is entered. Type "1001" has no action.
        if (type.equals("1000")) {
            //查询余额
            pwdBoardUtils.setPswMsgCardNo(mBankCardModel.acctNo);
            pwdBoardUtils.openPayKeyboard();
        } else if (type.equals("1001")) {
        }
    }

    @Override
    public void onShowBankCardInfo(BankCardModel bankCardModel) {
        // Opens the detail screen for the card without a login check, unlike the operation path
        // above.
        TZAccountOtherInfoActivity.startAct(this, bankCardModel);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is never cleared in this class, so once a login redirect has set it, every
        // later resume reloads the list.
        if (isPageRefresh) {
            loadData();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is compared, so result 1001 from any activity this fragment started
        // reloads the list.
        if (resultCode == 1001) {
            //返回后刷新页面
            loadData();
        }
    }


}
