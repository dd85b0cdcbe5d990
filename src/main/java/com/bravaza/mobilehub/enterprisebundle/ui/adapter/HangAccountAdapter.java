/*
 * Binds a list of bank account cards to a RecyclerView and keeps three pieces of per-card UI
 * state: whether the balance is shown, whether the operation buttons are expanded, and which
 * buttons fit the account type. The set of hidden balances is a list of account numbers stored in
 * preferences as a JSON array; binding and the eye toggle both read it, and the toggle writes it
 * back. resetDate replaces the data, makes sure one card is expanded and loads that hidden list,
 * so it must run before the first bind. Button taps are reported to an AccountCardListener
 * together with a string operation code.
 */
package com.bravaza.mobilehub.enterprisebundle.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bravaza.mobilehub.enterprisebundle.R;
import com.bravaza.mobilehub.enterprisebundle.model.BeanJson;
import com.bravaza.mobilehub.enterprisebundle.model.EntBankAccountInfo;
import com.bravaza.mobilehub.enterprisebundle.utils.EnterpriseUserUtil;
import com.bravaza.mobilehub.enterprisebundle.utils.PreferencesService;
import com.bravaza.mobilehub.enterprisebundle.utils.ThemeUtils;
import com.bravaza.mobilehub.launcher.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 账户卡片列表适配器
 */

public class HangAccountAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Receives card detail taps and operation taps; operation taps are dropped while it is null.
     */
    private AccountCardListener mListener;//点击事件监听
    private List<EntBankAccountInfo> mAccountCardList;//账户信息列表
    /**
     * Holds account numbers, not positions, so the hidden state follows an account across list
     * refreshes. It stays null until resetDate loads it.
     */
    private List<String> mCardAcctBalanceHiddenList;//不显示余额的账户列表

    private Activity mContext;

    /**
     * The hidden-balance list is not loaded here; binding needs it, so resetDate has to be called
     * first.
     */
    public HangAccountAdapter(List<EntBankAccountInfo> mAccountCardList, Activity context, AccountCardListener listener) {
        this.mAccountCardList = mAccountCardList;
        this.mContext = context;
        this.mListener = listener;
    }

    //获取不显示余额的账户列表
    private void getAcctBalanceHiddenList(){
        // Restored from the same preferences key that the eye toggle saves under.
        BeanJson beanJson = PreferencesService.getBean(mContext, BeanJson.class, "CardAcctBalanceHidden");//恢复不显示余额的账户列表
        if(beanJson != null){
            mCardAcctBalanceHiddenList = JSON.parseArray(beanJson.jsonString, String.class);
        }
        // When nothing is stored or parsing yields null, an empty list is used, which means every
        // balance counts as visible.
        if(mCardAcctBalanceHiddenList == null){
            mCardAcctBalanceHiddenList = new ArrayList<>();
        }
    }

    @Override
    public int getItemCount() {
        return mAccountCardList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof ItemViewHolder) {
            final ItemViewHolder itemHolder = (ItemViewHolder) holder;
            itemHolder.mLayoutCard.setBackgroundResource(ThemeUtils.getInstance().getBgShadowToBg3D3C44());
            final EntBankAccountInfo mCardInfo = mAccountCardList.get(position);//账户信息
            // Recomputed on every bind from the persisted hidden list, so this overrides any
            // isShowBalance value set earlier, including the true set in resetDate.
            mCardInfo.isShowBalance = !mCardAcctBalanceHiddenList.contains(mCardInfo.acctNo);//判断该账户是否显示余额

            ThemeUtils.getInstance().setImageColorGray(itemHolder.mImgCardAlpha);//背景图片置灰
            itemHolder.mImgCardAlpha.setImageResource(R.drawable.logo);//背景图片

            itemHolder.mImgToCardInfo.setImageResource(ThemeUtils.getInstance().getBgBlueArrowToBgYellowArrow());//切换前往详情图片

            itemHolder.mTvCardNum.setText(Utils.getAcctNoEncryptCommon(mCardInfo.acctNo));

            // Only one card is normally expanded; the card-info click handler clears the flag on
            // the other cards.
            if (mCardInfo.isShowOperate)
                itemHolder.mLayoutCardOperate.setVisibility(View.VISIBLE);//是否显示操作按钮的布局
            else
                itemHolder.mLayoutCardOperate.setVisibility(View.GONE);

             //判断账户类型，来显示不同按钮
            if (mCardInfo.isCurrentAccount()) {
                // Current accounts show the current-deposit button row and hide fixed-to-current;
                // deposit accounts get the opposite. An account of neither type keeps whatever
                // visibility the recycled holder last had.
                itemHolder.mTvCardType.setBackgroundResource(ThemeUtils.getInstance().getBgHuoqi());
                itemHolder.mTvCardType.setText("活期");
                itemHolder.mLayoutCurrentButton.setVisibility(View.VISIBLE);//活期按钮
                itemHolder.mBtnFixedTocurrent.setVisibility(View.GONE);
            } else if (mCardInfo.isDepositAccount()) {
                itemHolder.mTvCardType.setBackgroundResource(ThemeUtils.getInstance().getBgDingqi());
                itemHolder.mTvCardType.setText("定期");
                itemHolder.mBtnFixedTocurrent.setVisibility(View.VISIBLE);//定期转活期
                itemHolder.mLayoutCurrentButton.setVisibility(View.GONE);
            }

            itemHolder.mTvIsShowBalance.setImageResource(mCardInfo.isShowBalance ?
                    ThemeUtils.getInstance().getBgShowAcctNo() : ThemeUtils.getInstance().getBgCloseAcctNo());//判断显示眼睛的图片样式

            /*判断账户余额显示。
            * 未登录且非快捷查询时余额一律显示******，眼睛显示关闭图标*/
            if (EnterpriseUserUtil.getInstance().isLogon() || EnterpriseUserUtil.getInstance().isFastQuery()) {
                // Logged-in or fast-query users see the currency symbol plus the comma-formatted
                // balance unless this account is in the hidden list.
                itemHolder.mTvBalance.setText(mCardInfo.isShowBalance ? mCardInfo.getCcySymbol() + mCardInfo.getBalanceComma() : "******");
            } else {
                // Other users always see the masked text and the closed eye, whatever is stored
                // for the account.
                itemHolder.mTvIsShowBalance.setImageResource(ThemeUtils.getInstance().getBgCloseAcctNo());
                itemHolder.mTvBalance.setText("******");
            }

            //设置按钮点击监听
            itemHolder.mBtnTransfer.setOnClickListener(new TZBankCardOperateBtnListener(OPERATE_TRANSFER, mCardInfo));
            // Each button carries a fixed operation code; the electronic receipt button sends
            // ACCOUNT_REPLICATION ("1003"), while the account copy button sends ACCOUNT_COPY
            // ("1005").
            itemHolder.mBtnCurrentToRegular.setOnClickListener(new TZBankCardOperateBtnListener(CURRENT_TO_REGULAR, mCardInfo));
            itemHolder.mBtnTransactionDetails.setOnClickListener(new TZBankCardOperateBtnListener(TRANSACTION_DETAILS, mCardInfo));
            itemHolder.mBtnElectronicReceipt.setOnClickListener(new TZBankCardOperateBtnListener(ACCOUNT_REPLICATION, mCardInfo));
            itemHolder.mBtnAccountCopy.setOnClickListener(new TZBankCardOperateBtnListener(ACCOUNT_COPY, mCardInfo));
            itemHolder.mBtnFixedTocurrent.setOnClickListener(new TZBankCardOperateBtnListener(FIXED_TO_CURRENT, mCardInfo));

            //是否显示余额的眼睛和关闭图标，控制显示******还是显示余额
            itemHolder.mTvIsShowBalance.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The toggle only acts when this check returns true; otherwise nothing changes
                    // or is saved.
                    if (EnterpriseUserUtil.getInstance().isFastQueryToLoginAct(mContext)) {
                        if (mCardInfo.isShowBalance) {//显示   关闭
                            mAccountCardList.get(position).isShowBalance = false;
                            if (!mCardAcctBalanceHiddenList.contains(mCardInfo.acctNo)) {
                                // The contains check keeps each account number in the list at most
                                // once.
                                mCardAcctBalanceHiddenList.add(mCardInfo.acctNo);
                            }
                        } else {
                            //显示
                            mAccountCardList.get(position).isShowBalance = true;
                            if (mCardAcctBalanceHiddenList.contains(mCardInfo.acctNo)) {
                                mCardAcctBalanceHiddenList.remove(mCardInfo.acctNo);
                            }
                        }
                        // The whole list is rebound, and each card then re-derives its visibility
                        // from the updated hidden list.
                        notifyDataSetChanged();
                        //保存不显示余额的账户列表
                        BeanJson beanJson = new BeanJson();
                        // The full hidden list is serialized as a JSON array of account numbers
                        // and overwrites the stored value, so the choice survives restarts.
                        beanJson.jsonString = JSONObject.toJSONString(mCardAcctBalanceHiddenList);
                        PreferencesService.saveBean(mContext, beanJson, "CardAcctBalanceHidden");
                    }
                }
            });

            //点击显示或隐藏操作按钮
            itemHolder.mLayoutCardInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Collapsing affects only this card. Expanding also collapses every card with
                    // a different account number, which gives an accordion; cards that share this
                    // account number stay expanded.
                    if (mCardInfo.isShowOperate) {
                        mAccountCardList.get(position).isShowOperate = false;
                    } else {
                        mAccountCardList.get(position).isShowOperate = true;
                        for (int i = 0; i < mAccountCardList.size(); i++){
                            if (!mAccountCardList.get(i).acctNo.equals(mAccountCardList.get(position).acctNo)){
                                //除去当前点击账户，其他账户隐藏按钮
                                mAccountCardList.get(i).isShowOperate = false;
                            }
                        }
                    }
                    notifyDataSetChanged();
                }
            });

           //点击切换前往账户详情
            itemHolder.mImgToCardInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Detail navigation is left to the listener, which receives the bound account
                    // model.
                    mListener.showBankCardInfo(mCardInfo);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Only one row layout is used, so viewType is ignored.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_hang_account, parent, false);

        return new ItemViewHolder(v);
    }

    /**
     * Replaces the list reference itself, so the caller's list is the one being changed when the
     * flags below are set.
     */
    public void resetDate(List<EntBankAccountInfo> newList) {

        mAccountCardList = newList;

        //如果没有任何账户处于选中状态，就让第一个选中
        boolean isHasSelected = false;
        // If any card is already expanded the list is left as it is; otherwise the first card is
        // expanded, e.g. three collapsed cards give card 0 expanded.
        for (int i = 0; i < mAccountCardList.size(); i++) {
            if (mAccountCardList.get(i).isShowOperate) {
                isHasSelected = true;
            }
        }
        if (mAccountCardList.size() > 0 && !isHasSelected) {
            mAccountCardList.get(0).isShowOperate = true;
        }

        // Marks every balance visible for logged-in users, but onBindViewHolder still hides those
        // in the persisted list.
        if (EnterpriseUserUtil.getInstance().isLogon()) {
            //登录时默认显示余额
            if (mAccountCardList != null && !mAccountCardList.isEmpty()) {
                for (int i = 0; i < mAccountCardList.size(); i++) {
                    mAccountCardList.get(i).isShowBalance = true;
                }
            }
        }
        notifyDataSetChanged();
        // Loaded after the notify call; the rebind happens in a later layout pass, by which time
        // the list is set.
        getAcctBalanceHiddenList();
    }

    /**
     * 账户卡片监听，进详情监听
     */
    public interface AccountCardListener {

        /**
         * Called with the card whose arrow icon was tapped.
         */
        void showBankCardInfo(EntBankAccountInfo cardModel);

        /**
         * operateType is one of the code constants declared below.
         */
        void bankCardOperate(String operateType, EntBankAccountInfo cardModel);

    }

    /**
     * Looks up every view of the row once at creation, so binding only assigns content and
     * listeners.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        private ImageView mImgCardAlpha;//背景图片
        private TextView mTvProductType;
        private TextView mTvCardType;//账户类型
        private TextView mTvCardNum;//账户
        private TextView mTvBalance;//余额
        private RelativeLayout mLayoutCard;//背景布局

        private LinearLayout mLayoutCardOperate;//按钮布局
        private LinearLayout mLayoutCardInfo;//账户信息布局
        private LinearLayout mLayoutBalance;//余额布局
        private ImageView mTvIsShowBalance;//是否显示余额的眼图标
        private ImageView mImgToCardInfo;//切换前往详情图标

        private LinearLayout mLayoutCurrentButton;//活期存款按钮布局
        private LinearLayout mLayoutTransfer;
        private Button mBtnTransfer;//转账按钮
        private LinearLayout mLayoutCurrentToRegular;
        private Button mBtnCurrentToRegular;//活期转定期按钮
        private Button mBtnTransactionDetails;//交易明细按钮
        private Button mBtnElectronicReceipt;//电子回单按钮
        private Button mBtnAccountCopy;//账户复制按钮
        private Button mBtnFixedTocurrent;//定期转活期按钮

        public ItemViewHolder(View view) {
            super(view);
            mView = view;

            mTvProductType = (TextView) mView.findViewById(R.id.tv_productType);
            mTvCardType = (TextView) mView.findViewById(R.id.tv_card_type);
            mTvCardNum = (TextView) mView.findViewById(R.id.tv_card_num);

            mLayoutCard = (RelativeLayout) mView.findViewById(R.id.layout_card);
            mLayoutCardOperate = (LinearLayout) mView.findViewById(R.id.layout_card_operate);

            mLayoutBalance = (LinearLayout) mView.findViewById(R.id.layout_balance);
            mTvBalance = (TextView) mView.findViewById(R.id.tv_balance);
            mTvIsShowBalance = (ImageView) mView.findViewById(R.id.tv_isShowBalance);
            mImgToCardInfo = (ImageView) mView.findViewById(R.id.img_toCardInfo);

            mLayoutCurrentButton = (LinearLayout) mView.findViewById(R.id.layout_currentButton);
            mLayoutTransfer = (LinearLayout) mView.findViewById(R.id.layout_transfer);
            mBtnTransfer = (Button) mView.findViewById(R.id.btn_transfer);
            mLayoutCurrentToRegular = (LinearLayout) mView.findViewById(R.id.layout_currentToRegular);
            mBtnCurrentToRegular = (Button) mView.findViewById(R.id.btn_currentToRegular);
            mBtnTransactionDetails = (Button) mView.findViewById(R.id.btn_transactionDetails);
            mBtnElectronicReceipt = (Button) mView.findViewById(R.id.btn_electronicReceipt);
            mBtnAccountCopy = (Button) mView.findViewById(R.id.btn_accountCopy);
            mBtnFixedTocurrent = (Button) mView.findViewById(R.id.btn_fixedTocurrent);
            mLayoutCardInfo = (LinearLayout) mView.findViewById(R.id.layout_card_info);
            mImgCardAlpha = (ImageView) mView.findViewById(R.id.img_cardAlpha);
        }

    }

    /**
     * Operation codes passed to bankCardOperate so the listener can tell which button was pressed.
     */
    public static final String OPERATE_TRANSFER = "1000";
    public static final String CURRENT_TO_REGULAR = "1001";
    public static final String TRANSACTION_DETAILS = "1002";
    public static final String ACCOUNT_REPLICATION = "1003";
    public static final String FIXED_TO_CURRENT = "1004";
    public static final String ACCOUNT_COPY = "1005";

    /**
     * Captures the card at bind time, so a tap reports the model that was bound when the listener
     * was created.
     */
    public class TZBankCardOperateBtnListener implements View.OnClickListener {

        private String mOperateType;
        private EntBankAccountInfo mAccountCardModel;

        public TZBankCardOperateBtnListener(String type, EntBankAccountInfo info) {
            mOperateType = type;
            mAccountCardModel = info;
        }

        @Override
        public void onClick(View v) {
            if (mListener != null)
                mListener.bankCardOperate(mOperateType, mAccountCardModel);
        }
    }

}
