/*
 * Adapts a list of bank card models into a RecyclerView of card rows, followed by one trailing
 * "add card" row while isShowAddCardView is true, and nothing in this class sets it false. Each
 * card row is drawn in two passes. The first depends on mBankType ("1" or "2"); the second depends
 * on whether the card is a debit or credit account. Amounts the user has hidden are tracked as a
 * list of account numbers. That list is loaded from preferences under "CardAcctBalanceHidden",
 * changed by the show/hide taps and saved back as a JSON array. Taps on the footer, on a row, or
 * on the fetch-balance button are passed to the AddBankCardListener.
 */
package com.bravaza.mobilehub.launcher.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.BankCardModel;
import com.bravaza.mobilehub.launcher.model.BeanJson;
import com.bravaza.mobilehub.launcher.utils.PreferencesService;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;
import com.bravaza.mobilehub.launcher.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的界面通用银行卡列表适配器
 */
public class MyCardsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type for a card row; onCreateViewHolder treats every other type value as the footer.
     */
    public static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;
    private AddBankCardListener mListener;
    private Context mContext;
    /**
     * 银行卡列表
     */
    private List<BankCardModel> bankCardsList;
    /**
     * Compared against "1" and "2" in onBindViewHolder. Any other value skips both bank-type
     * branches, so only the account-type settings are applied to card rows and the footer tip text
     * is left as inflated.
     */
    private String mBankType;
    /**
     * Account numbers whose debit balance renders masked; it is read at every bind and persisted
     * after every toggle tap.
     */
    private List<String> mCardAcctBalanceHiddenList;
    /**
     * 是否显示添加银行卡
     */
    private boolean isShowAddCardView = true;

    /**
     * The list is stored by reference, not copied, and the hidden-balance list is loaded before
     * the adapter can be bound.
     */
    public MyCardsAdapter(Context context, String bankType, AddBankCardListener listener, List<BankCardModel> list) {
        mContext = context;
        mBankType = bankType;
        bankCardsList = list;
        mListener = listener;
        getCardAcctBalanceHiddenList();
    }

    /**
     * Replaces mCardAcctBalanceHiddenList from the saved JSON array, and falls back to an empty
     * list, so later contains, add and remove calls never see null.
     */
    private void getCardAcctBalanceHiddenList() {
        BeanJson beanJson = PreferencesService.getBean(LauncherApplicationAgent.getInstance().getApplicationContext(), BeanJson.class, "CardAcctBalanceHidden");
        // When nothing is saved, the field keeps whatever it already held, which matters when
        // resetDate reloads it.
        if (beanJson != null) {
            mCardAcctBalanceHiddenList = JSON.parseArray(beanJson.jsonString, String.class);
        }
        // Covers both a first load with no saved bean and a parse that returns null.
        if (mCardAcctBalanceHiddenList == null) {
            mCardAcctBalanceHiddenList = new ArrayList<String>();
        }
    }

    /**
     * With the footer enabled, the footer adds one slot after the cards, so three cards give a
     * count of 4 and an empty list still gives 1.
     */
    @Override
    public int getItemCount() {

        if (isShowAddCardView) {
            return bankCardsList.size() + 1;
        } else {
            return bankCardsList.size();
        }
    }

    /**
     * Only the last position is the footer: with 3 cards the count is 4, so position 3 satisfies 3
     * + 1 == 4 and returns TYPE_FOOTER, while positions 0 to 2 are cards.
     */
    @Override
    public int getItemViewType(int position) {
        if (isShowAddCardView) {
            if (position + 1 == getItemCount()) {
                return TYPE_FOOTER;
            }
        }
        return TYPE_ITEM;
    }

    /**
     * Recomputes the view type rather than trusting the holder, and the instanceof checks make a
     * mismatched holder a silent no-op instead of a ClassCastException.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        int viewType = getItemViewType(position);
        if (viewType == TYPE_FOOTER) {
            if (holder instanceof AddViewHolder) {
                AddViewHolder addViewHolder = (AddViewHolder) holder;
                // Tip text is set only for types "1" and "2"; other types keep the layout's
                // default text.
                if (mBankType.equals("1")) {
                    addViewHolder.mTvAddTip.setText("添加本行储蓄卡、信用卡 ");
                } else if (mBankType.equals("2")) {
                    addViewHolder.mTvAddTip.setText("添加他行储蓄卡、信用卡");
                }
                // setCompoundDrawables draws nothing unless the drawable already has bounds, so
                // the bounds are set to its intrinsic minimum size first.
                Drawable img = mContext.getResources().getDrawable(ThemeUtils.getInstance().getBgBlueAddToBgYellowAdd());
                img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
                addViewHolder.mTvAdd.setCompoundDrawables(img, null, null, null);

                // Set on every bind, so a recycled footer row gets a fresh listener.
                addViewHolder.mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mListener.addBankCard();
                    }
                });
            }
        } else {
            if (holder instanceof ItemViewHolder) {
                final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
                // Because rows are recycled, every visual property that any branch changes must be
                // set again on each bind, or state from another card would leak into this row.
                itemViewHolder.mLayoutCard.setBackgroundResource(ThemeUtils.getInstance().getBgShadowToBg3D3C44());
                final BankCardModel model = bankCardsList.get(position);
                // The persisted list overrides the model's flag on each bind. For example, if "A"
                // is in the list, card A gets isShowBalance false, even after code elsewhere set
                // it true.
                model.isShowBalance = !mCardAcctBalanceHiddenList.contains(model.acctNo);
                itemViewHolder.mTvCardName.setText(model.getBankName());
                //图片置灰
                ThemeUtils.getInstance().setImageColorGray(itemViewHolder.mImgCardAlpha);

                // Own-bank rows show card type and account level, hide the fetch button and use
                // the fixed logo for both the normal and greyed image.
                if (mBankType.equals("1")) {
                    itemViewHolder.mTvCardType.setVisibility(View.VISIBLE);
                    itemViewHolder.mTvAccountType.setVisibility(View.VISIBLE);
                    itemViewHolder.mTvGetBalance.setVisibility(View.GONE);
                    itemViewHolder.mImgCard.setImageResource(R.mipmap.icon_tzb_logo);
                    itemViewHolder.mImgCardAlpha.setImageResource(R.mipmap.icon_tzb_logo);
                } else if (mBankType.equals("2")) {
                    itemViewHolder.mTvCardType.setVisibility(View.GONE);
                    itemViewHolder.mTvAccountType.setVisibility(View.GONE);

                    // A fetched balance is shown by getBalanceComma with both toggles hidden;
                    // until then only the fetch button shows and the balance layout is gone.
                    if (model.isGetBalance) {
                        itemViewHolder.mTvGetBalance.setVisibility(View.GONE);
                        itemViewHolder.mLayoutBalance.setVisibility(View.VISIBLE);
                        itemViewHolder.mTvBalance.setText(model.getBalanceComma());
                        itemViewHolder.mTvHideBalance.setVisibility(View.GONE);
                        itemViewHolder.mTvShowBalance.setVisibility(View.GONE);
                    } else {
                        itemViewHolder.mTvGetBalance.setVisibility(View.VISIBLE);
                        itemViewHolder.mLayoutBalance.setVisibility(View.GONE);
                    }
                    // The logo is looked up by file name under assets/bankLogo/, and a null result
                    // falls back to the generic logo.
                    if (Utils.getImageFromAssetsFile(mContext, "bankLogo/" + model.bankLogo) != null) {
                        itemViewHolder.mImgCard.setImageBitmap(Utils.getImageFromAssetsFile(mContext, "bankLogo/" + model.bankLogo));
                        itemViewHolder.mImgCardAlpha.setImageBitmap(Utils.getImageFromAssetsFile(mContext, "bankLogo/" + model.bankLogo));
                    } else {
                        itemViewHolder.mImgCard.setImageResource(R.mipmap.icon_other_logo);
                        itemViewHolder.mImgCardAlpha.setImageResource(R.mipmap.icon_other_logo);
                    }
                    // This colour survives only for a type "2" card that is neither debit nor
                    // credit, because both account-type branches below set their own colour.
                    itemViewHolder.mTvCardNum.setTextColor(ThemeUtils.getInstance().getColor33To59452());
                }
                // This account-type branch runs after the bank-type branch, so its visibility and
                // text colour settings win. For a debit card under type "2", mLayoutBalance keeps
                // the state the getBalance branch set.
                if (model.isAcctTypePTIM() || model.isAcctTypePSAV()) {
                    itemViewHolder.mTvCardType.setText("借记卡");
                    itemViewHolder.mTvCardNum.setTextColor(ThemeUtils.getInstance().getColorPrimaryTo59452());
                    // Type "2" rows keep the fetch-button or fetched-balance layout state chosen
                    // earlier.
                    if (!mBankType.equals("2")) {
                        itemViewHolder.mLayoutBalance.setVisibility(View.VISIBLE);
                    }
                    itemViewHolder.mLayoutCreditBalance.setVisibility(View.GONE);
                    //借记卡余额显示隐藏
                    if (mBankType.equals("2")) {
                        // Type "2" keeps the fetch button or fetched balance set above.
                    } else if (model.isShowBalance) {
                        itemViewHolder.mTvShowBalance.setVisibility(View.GONE);
                        itemViewHolder.mTvHideBalance.setVisibility(View.VISIBLE);
                        itemViewHolder.mTvBalance.setText(model.getActualBalComma());
                    } else {
                        itemViewHolder.mTvShowBalance.setVisibility(View.VISIBLE);
                        itemViewHolder.mTvHideBalance.setVisibility(View.GONE);
                        itemViewHolder.mTvBalance.setText("******");
                    }

                } else if (model.isAcctTypePCRC()) {
                    // Credit rows hide the debit balance layout and render two independent
                    // toggles, repayment due and balance. Each toggle reads its flag straight from
                    // the model rather than from the persisted list.
                    itemViewHolder.mTvCardType.setText("信用卡");
                    itemViewHolder.mTvCardNum.setTextColor(ThemeUtils.getInstance().getColorPrimaryTo59452());
                    itemViewHolder.mLayoutCreditBalance.setVisibility(View.VISIBLE);
                    itemViewHolder.mLayoutBalance.setVisibility(View.GONE);

                    //信用卡待还金额显示隐藏
                    if (model.isShowCreditRepay) {
                        itemViewHolder.mTvShowCreditReturn.setVisibility(View.GONE);
                        itemViewHolder.mTvHideCreditReturn.setVisibility(View.VISIBLE);
                        itemViewHolder.mTvCreditReturn.setText("本期待还金额："+model.getCurRepayAmtComma());
                    } else {
                        itemViewHolder.mTvShowCreditReturn.setVisibility(View.VISIBLE);
                        itemViewHolder.mTvHideCreditReturn.setVisibility(View.GONE);
                        itemViewHolder.mTvCreditReturn.setText("本期待还金额：******");
                    }
                    //信用卡余额显示隐藏
                    if (model.isShowCreditBalance) {
                        itemViewHolder.mTvShowCreditBalance.setVisibility(View.GONE);
                        itemViewHolder.mTvHideCreditBalance.setVisibility(View.VISIBLE);
                        itemViewHolder.mTvCreditBalance.setText(model.getDebtKey() + "："+model.getBalanceComma());
                    } else {
                        itemViewHolder.mTvShowCreditBalance.setVisibility(View.VISIBLE);
                        itemViewHolder.mTvHideCreditBalance.setVisibility(View.GONE);
                        itemViewHolder.mTvCreditBalance.setText(model.getDebtKey() + "："+"******");
                    }
                }
                // Set for every row, though only type "1" rows make the account level view
                // visible.
                itemViewHolder.mTvAccountType.setText(model.getAcctLevelName());
                // The number shown is whatever getAcctNoEncrypt returns, not the raw acctNo used
                // as the hidden-list key.
                itemViewHolder.mTvCardNum.setText(model.getAcctNoEncrypt());

                // Listeners are replaced on every bind, so each one captures the model and
                // position of the card currently in this holder.
                itemViewHolder.mTvGetBalance.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mListener.getOrtherCardBalance(model);
                    }
                });
                itemViewHolder.mTvShowBalance.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bankCardsList.get(position).isShowBalance = true;

                        // The contains check keeps remove from being called for an account that is
                        // not present; no change is made then.
                        if (mCardAcctBalanceHiddenList.contains(model.acctNo)) {
                            mCardAcctBalanceHiddenList.remove(model.acctNo);
                        }
                        // A full refresh is used instead of a single-item update, so every row's
                        // toggles are redrawn from current state.
                        notifyDataSetChanged();
                        BeanJson beanJson = new BeanJson();
                        beanJson.jsonString = JSON.toJSONString(mCardAcctBalanceHiddenList);
                        PreferencesService.saveBean(LauncherApplicationAgent.getInstance().getApplicationContext(), beanJson, "CardAcctBalanceHidden");
                    }
                });
                // Mirror of the show tap: the account is added at most once, so repeated taps
                // never create duplicate entries in the saved list.
                itemViewHolder.mTvHideBalance.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bankCardsList.get(position).isShowBalance = false;

                        if (!mCardAcctBalanceHiddenList.contains(model.acctNo)) {
                            mCardAcctBalanceHiddenList.add(model.acctNo);
                        }
                        notifyDataSetChanged();
                        BeanJson beanJson = new BeanJson();
                        beanJson.jsonString = JSON.toJSONString(mCardAcctBalanceHiddenList);
                        PreferencesService.saveBean(LauncherApplicationAgent.getInstance().getApplicationContext(), beanJson, "CardAcctBalanceHidden");
                    }
                });
                // The credit toggles edit the same account-number list as the debit toggle. That
                // list drives isShowBalance at bind time, while isShowCreditRepay itself lives
                // only on the model object.
                itemViewHolder.mTvShowCreditReturn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bankCardsList.get(position).isShowCreditRepay = true;
                        if (mCardAcctBalanceHiddenList.contains(model.acctNo)) {
                            mCardAcctBalanceHiddenList.remove(model.acctNo);
                        }
                        notifyDataSetChanged();
                        BeanJson beanJson = new BeanJson();
                        beanJson.jsonString = JSON.toJSONString(mCardAcctBalanceHiddenList);
                        PreferencesService.saveBean(LauncherApplicationAgent.getInstance().getApplicationContext(), beanJson, "CardAcctBalanceHidden");
                    }
                });
                // Hides the repayment amount for this card by clearing the model flag and adding
                // the account to the shared hidden list, then refreshes and saves.
                itemViewHolder.mTvHideCreditReturn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bankCardsList.get(position).isShowCreditRepay = false;
                        if (!mCardAcctBalanceHiddenList.contains(model.acctNo)) {
                            mCardAcctBalanceHiddenList.add(model.acctNo);
                        }
                        notifyDataSetChanged();
                        BeanJson beanJson = new BeanJson();
                        beanJson.jsonString = JSON.toJSONString(mCardAcctBalanceHiddenList);
                        PreferencesService.saveBean(LauncherApplicationAgent.getInstance().getApplicationContext(), beanJson, "CardAcctBalanceHidden");
                    }
                });
                // Same pattern for the credit balance flag: model flag set, shared list updated,
                // full refresh, then the list is persisted.
                itemViewHolder.mTvShowCreditBalance.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bankCardsList.get(position).isShowCreditBalance = true;
                        if (mCardAcctBalanceHiddenList.contains(model.acctNo)) {
                            mCardAcctBalanceHiddenList.remove(model.acctNo);
                        }
                        notifyDataSetChanged();
                        BeanJson beanJson = new BeanJson();
                        beanJson.jsonString = JSON.toJSONString(mCardAcctBalanceHiddenList);
                        PreferencesService.saveBean(LauncherApplicationAgent.getInstance().getApplicationContext(), beanJson, "CardAcctBalanceHidden");
                    }
                });
                // Clears isShowCreditBalance and records the account in the shared list before
                // saving it.
                itemViewHolder.mTvHideCreditBalance.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bankCardsList.get(position).isShowCreditBalance = false;
                        if (!mCardAcctBalanceHiddenList.contains(model.acctNo)) {
                            mCardAcctBalanceHiddenList.add(model.acctNo);
                        }
                        notifyDataSetChanged();
                        BeanJson beanJson = new BeanJson();
                        beanJson.jsonString = JSON.toJSONString(mCardAcctBalanceHiddenList);
                        PreferencesService.saveBean(LauncherApplicationAgent.getInstance().getApplicationContext(), beanJson, "CardAcctBalanceHidden");
                    }
                });
                // A tap anywhere on the row, outside views with their own click handlers, hands
                // the card model to the listener.
                itemViewHolder.mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mListener.bankCardInfo(model);
                    }
                });
            }
        }
    }

    /**
     * The footer layout is inflated for every viewType other than TYPE_ITEM.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_cards, parent, false);
            return new ItemViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_card_add, parent, false);
            return new AddViewHolder(view);
        }
    }

    /**
     * 数据变化时改变列表数据
     */
    public void resetDate(List<BankCardModel> bankCardsList) {
        // Swaps in the new list by reference and refreshes, then reloads the hidden-balance list
        // from preferences for the following binds.
        this.bankCardsList = bankCardsList;
        this.notifyDataSetChanged();
        // If no bean is saved, the previously loaded list stays in place.
        getCardAcctBalanceHiddenList();
    }

    /**
     * Looks up every child view once per inflated card row, so binding only sets values; the
     * fields are private but reachable from the adapter because this is an inner class.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        private TextView mTvCardName;
        private TextView mTvCardType;
        private TextView mTvCardNum;
        private TextView mTvAccountType;
        private TextView mTvGetBalance;
        private LinearLayout mLayoutBalance;
        private TextView mTvBalance;
        private TextView mTvShowBalance;
        private TextView mTvHideBalance;
        private ImageView mImgCard;
        private ImageView mImgCardAlpha;
        private RelativeLayout mLayoutCard;
        private LinearLayout mLayoutCreditBalance;
        private TextView mTvShowCreditReturn;
        private TextView mTvHideCreditReturn;
        private TextView mTvShowCreditBalance;
        private TextView mTvHideCreditBalance;
        private TextView mTvCreditReturn;
        private TextView mTvCreditBalance;

        /**
         * Each cast assumes the id in listitem_cards names a view of that type.
         */
        public ItemViewHolder(View view) {
            super(view);
            mView = view;
            mImgCard = (ImageView) mView.findViewById(R.id.img_card);
            mTvCardName = (TextView) mView.findViewById(R.id.tv_card_name);
            mTvCardType = (TextView) mView.findViewById(R.id.tv_card_type);
            mTvCardNum = (TextView) mView.findViewById(R.id.tv_card_num);
            mTvAccountType = (TextView) mView.findViewById(R.id.tv_account_type);
            mTvGetBalance = (TextView) mView.findViewById(R.id.tv_getBalance);
            mLayoutBalance = (LinearLayout) mView.findViewById(R.id.layout_balance);
            mTvBalance = (TextView) mView.findViewById(R.id.tv_balance);
            mTvShowBalance = (TextView) mView.findViewById(R.id.tv_showBalance);
            mTvHideBalance = (TextView) mView.findViewById(R.id.tv_hideBalance);
            mImgCardAlpha = (ImageView) mView.findViewById(R.id.img_cardAlpha);
            mLayoutCard = (RelativeLayout) mView.findViewById(R.id.layout_card);
            mLayoutCreditBalance = (LinearLayout) mView.findViewById(R.id.layout_creditBalance);
            mTvShowCreditReturn = (TextView) mView.findViewById(R.id.tv_showCreditReturn);
            mTvHideCreditReturn = (TextView) mView.findViewById(R.id.tv_hideCreditReturn);
            mTvShowCreditBalance = (TextView) mView.findViewById(R.id.tv_showCreditBalance);
            mTvHideCreditBalance = (TextView) mView.findViewById(R.id.tv_hideCreditBalance);
            mTvCreditReturn = (TextView) mView.findViewById(R.id.tv_creditReturn);
            mTvCreditBalance = (TextView) mView.findViewById(R.id.tv_creditBalance);
        }
    }

    /**
     * Holds the footer row's tip text and the add label that carries the themed icon.
     */
    public class AddViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        private TextView mTvAddTip;
        private TextView mTvAdd;

        public AddViewHolder(View view) {
            super(view);
            mView = view;
            mTvAddTip = (TextView) mView.findViewById(R.id.tv_addTip);
            mTvAdd = (TextView) mView.findViewById(R.id.tv_add);
        }
    }

    /**
     * addBankCard fires from the footer, getOrtherCardBalance from a type "2" row's fetch button,
     * and bankCardInfo from a tap on a card row.
     */
    public interface AddBankCardListener {
        void addBankCard();

        void getOrtherCardBalance(BankCardModel model);

        void bankCardInfo(BankCardModel model);
    }
}
