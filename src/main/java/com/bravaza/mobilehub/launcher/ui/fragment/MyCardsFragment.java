/*
 * Shows the user's bank cards of one bank type in a list and lets the user add a card, open a
 * card's details, or fetch one card's balance behind a transaction password. The bank type comes
 * from the fragment arguments in onCreate, before onCreateView builds the adapter and starts the
 * list query. Choosing a card for its balance stores it in mOtherCard, which the password keyboard
 * and the balance request then read. The keyboard callback carries the password into the balance
 * request, and a successful reply writes the balance into the matching entries of the displayed
 * list. Screens that return result code 1001 cause the list to be fetched again.
 */
package com.bravaza.mobilehub.launcher.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.BankCardModel;
import com.bravaza.mobilehub.launcher.model.CardListInfo;
import com.bravaza.mobilehub.launcher.rpc.AccountManageClient;
import com.bravaza.mobilehub.launcher.rpc.MyCardClient;
import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.QuerycardPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.QueryothercardbalancePostReq;
import com.bravaza.mobilehub.launcher.rpc.thread.RPCHelper;
import com.bravaza.mobilehub.launcher.ui.activity.CardInfoActivity;
import com.bravaza.mobilehub.launcher.ui.activity.CreditCardInfoActivity;
import com.bravaza.mobilehub.launcher.ui.activity.TzBankAccountAddActivity;
import com.bravaza.mobilehub.launcher.ui.adapter.MyCardsAdapter;
import com.bravaza.mobilehub.launcher.utils.BaseInfoUtils;
import com.bravaza.mobilehub.launcher.utils.PwdBoardUtils;
import com.bravaza.mobilehub.launcher.utils.UserUtils;

import java.util.ArrayList;
import java.util.List;

public class MyCardsFragment extends BaseFragment implements MyCardsAdapter.AddBankCardListener {
    private RecyclerView mRvCards;
    private MyCardsAdapter adapter;
    private List<BankCardModel> cardList;
    /**
     * Read from the "BankType" argument in onCreate; the adapter, the card query and the add and
     * detail screens all receive this value.
     */
    private String mBankType;
    private PwdBoardUtils pwdBoardUtils;
    /**
     * Card whose balance was last asked for. It is set by getOrtherCardBalance and read later by
     * openPayKeyboard, by the request body and by the match over the list when the reply arrives.
     */
    private BankCardModel mOtherCard;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_cards, null);

        mRvCards = view.findViewById(R.id.rv_cards);
        mRvCards.setNestedScrollingEnabled(false);

        initView();
        // The keyboard must be built here because openPayKeyboard calls pwdBoardUtils, which
        // exists only after this step.
        initViewPwdBoard(view);

        return view;
    }

    private void initView() {
        mRvCards.setLayoutManager(new LinearLayoutManager(getContext()));
        cardList = new ArrayList<>();
        // The adapter receives this empty list at first; queryCardList later replaces the field
        // and hands the new list over through resetDate.
        adapter = new MyCardsAdapter(getContext(), mBankType, this, cardList);
        mRvCards.setAdapter(adapter);
        queryCardList();
    }

    private void initViewPwdBoard(View view) {
        pwdBoardUtils = PwdBoardUtils.newInstance(getActivity());
        // The password typed on the keyboard goes straight into the balance request; the card used
        // is whatever mOtherCard holds at that moment.
        pwdBoardUtils.initViewPwdBoardFromFragment(view).setPwdBoardCallback(new PwdBoardUtils.PwdBoardCallback() {
            @Override
            public void callBack(String transPwd) {
                queryOtherCardBalance(transPwd);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments bundle must be present here, since getString is called on it without a
        // null check.
        mBankType = getArguments().getString("BankType");
    }

    /**
     * 查询卡列表
     */
    private void queryCardList() {
        RPCHelper instance = RPCHelper.getInstance();
        // Each request's helper is added to rpcHelperList, which is kept by the base fragment.
        rpcHelperList.add(instance);
        instance.initClientClass(MyCardClient.class)
                .addToastInterface(this)
                .loadRPC(new RPCHelper.ICommonResponse<MyCardClient>() {
                    @Override
                    public CommonResponse getCommonResponse(MyCardClient myCardClient) {
                        // The body is a JSON object holding bankType and baseInfo, serialized into
                        // the params string of the common request.
                        JSONObject data = new JSONObject();
                        data.put("bankType", mBankType);
                        data.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                        CommonRequest request = new CommonRequest();
                        request.params = data.toJSONString();
                        QuerycardPostReq querycardPostReq = new QuerycardPostReq();
                        querycardPostReq._requestBody = request;
                        return myCardClient.querycardPost(querycardPostReq);
                    }
                })
                .addISyncSuccessData(new RPCHelper.ISyncSuccessData() {
                    @Override
                    public void callBack(String result) {
                        CardListInfo cardListInfos = JSON.parseObject(result, CardListInfo.class);
                        // If parsing yields null or queryResult is null, nothing changes and the
                        // previously shown cards stay in place.
                        if (null != cardListInfos) {
                            List<BankCardModel> queryResult = cardListInfos.queryResult;
                            if (null != queryResult) {
                                // The field now points to the displayed list, so the balance
                                // handler searches the same entries the user sees.
                                cardList = queryResult;
                                adapter.resetDate(cardList);
                            }
                        }
                    }
                })
                .start();
    }

    private void queryOtherCardBalance(final String transPwd) {
        RPCHelper instance = RPCHelper.getInstance();
        rpcHelperList.add(instance);
        instance.addDialogLoading(this)
                .initClientClass(AccountManageClient.class)
                .loadRPC(new RPCHelper.ICommonResponse<AccountManageClient>() {
                    @Override
                    public CommonResponse getCommonResponse(AccountManageClient accountManageClient) {
                        JSONObject data = new JSONObject();
                        // The card number comes from mOtherCard and the password from the keyboard
                        // callback.
                        data.put("cardNo", mOtherCard.acctNo);
                        data.put("password", transPwd);
                        data.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                        CommonRequest request = new CommonRequest();
                        request.params = data.toJSONString();
                        QueryothercardbalancePostReq queryothercardbalancePostReq = new QueryothercardbalancePostReq();
                        queryothercardbalancePostReq._requestBody = request;
                        return accountManageClient.queryothercardbalancePost(queryothercardbalancePostReq);
                    }
                })
                .addISyncSuccess(new RPCHelper.ISyncSuccess() {
                    @Override
                    public void callBack(JSONObject data) {
                        JSONObject result = data.getJSONObject("data");
                        String balance = result.getString("balance");
                        // Every displayed card whose acctNo equals the chosen card's acctNo gets
                        // the balance and isGetBalance=true. For example, with cards A and B and B
                        // chosen, only B changes.
                        for(int i = 0; i < cardList.size(); i++){
                            if(cardList.get(i).acctNo.equals(mOtherCard.acctNo)){
                                cardList.get(i).isGetBalance = true;
                                cardList.get(i).balance = balance;
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                })
                .addISyncError(new RPCHelper.ISyncError() {
                    @Override
                    public void callBack(JSONObject data) {
                        Toast.makeText(getContext() , (String) data.get("msg") , Toast.LENGTH_LONG).show();
                    }
                })
                .start();
    }

    @Override
    public void addBankCard() {
        // When isToLoginAct returns true, the method stops here and the add screen is not opened.
        if (UserUtils.getInstance().isToLoginAct(getActivity())) {
            return;
        }
        // The add screen is started with request code 1000, but onActivityResult checks only the
        // result code.
        startActivityForResult(new Intent(getContext(), TzBankAccountAddActivity.class).putExtra("BankType", mBankType), 1000);
    }

    @Override
    public void bankCardInfo(BankCardModel bankCard) {
        // The credit-card detail screen is used only when the bank type is "1" and the card
        // reports isAcctTypePCRC. Every other card opens the general detail screen, which also
        // receives the bank type.
        if (mBankType.equals("1") && bankCard.isAcctTypePCRC()) {
            Intent intent = new Intent(getContext(), CreditCardInfoActivity.class);
            intent.putExtra("CardInfo", bankCard);
            startActivityForResult(intent, 1000);
        }else{
            Intent intent = new Intent(getContext(), CardInfoActivity.class);
            intent.putExtra("CardInfo", bankCard);
            intent.putExtra("BankType", mBankType);
            startActivityForResult(intent, 1000);
        }
    }

    @Override
    public void getOrtherCardBalance(BankCardModel bankCard) {
        // The card is stored before the login check, so it is recorded even when the method
        // returns early.
        mOtherCard = bankCard;

        if (UserUtils.getInstance().isToLoginAct(getActivity())) {
            return;
        }

        openPayKeyboard();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any started screen that returns result code 1001 triggers a fresh card query, whatever
        // the request code was.
        if (resultCode == 1001) {
            queryCardList();
        }
    }

    /**
     * mOtherCard must already be set. Its account number is passed to the keyboard before the
     * keyboard is shown.
     */
    public void openPayKeyboard(){
        pwdBoardUtils.setPswMsgCardNo(mOtherCard.acctNo);
        pwdBoardUtils.openPayKeyboard();
    }
}
