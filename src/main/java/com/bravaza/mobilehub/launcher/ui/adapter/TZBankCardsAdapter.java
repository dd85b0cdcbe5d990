/*
 * Shows a scrollable list of bank and credit cards, plus an optional trailing "add card" row. It
 * also remembers which cards' amounts the user chose to hide. Row count and row type come from
 * getItemCount and getItemViewType, which put the footer at the last position. onBindViewHolder
 * then fills each row from its BankCardModel and attaches click handlers. Those handlers change
 * the models' show flags in place, redraw the whole list, and save the hidden account numbers as
 * JSON in preferences under "CardAcctBalanceHidden". Card operations, adding a card, fast-query
 * changes and opening card details are all passed to the BankCardListener supplied by the owner.
 */
package com.bravaza.mobilehub.launcher.ui.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.BankCardModel;
import com.bravaza.mobilehub.launcher.model.BeanJson;
import com.bravaza.mobilehub.launcher.model.ProfitInfo;
import com.bravaza.mobilehub.launcher.ui.fragment.CommonDialogFragment;
import com.bravaza.mobilehub.launcher.ui.fragment.TZBankCardsFragment;
import com.bravaza.mobilehub.launcher.utils.PreferencesService;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;
import com.bravaza.mobilehub.launcher.utils.UserUtils;
import com.bravaza.mobilehub.launcher.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class TZBankCardsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type for a card row; onCreateViewHolder inflates the card layout only for this value.
     */
    public static final int TYPE_ITEM = 0;
    /**
     * View type for the trailing add-card row, returned only for the last position while
     * isShowAddCardView is true.
     */
    private static final int TYPE_FOOTER = 1;
    private List<BankCardModel> bankCardsList;
    private BankCardListener mListener;
    private Activity mContext;
    /**
     * When true, one extra row follows the cards, so the item count is the card count plus one.
     */
    private boolean isShowAddCardView = true;
    /**
     * Operation codes handed to BankCardListener.bankCardOperate to tell the listener which button
     * on a card was tapped.
     */
    public static final String OPERATE_TRANSFER = "1000";
    public static final String CURRENT_TO_REGULAR = "1001";
    public static final String TRANSACTION_DETAILS = "1002";
    public static final String ACCOUNT_REPLICATION = "1003";
    public static final String CARD_UNBIND = "1004";
    public static final String MSG_NOTIFY = "1005";

    /**
     * Account numbers whose amounts the user has hidden; it is loaded from preferences and is
     * never left null after loading.
     */
    private List<String> mCardAcctBalanceHiddenList;


    /**
     * Keeps the caller's list itself, so the toggle handlers below change the caller's
     * BankCardModel objects in place; the hidden list is read from preferences right away.
     */
    public TZBankCardsAdapter(Activity context, List<BankCardModel> bankCardsList, BankCardListener listener) {
        this.mContext = context;
        this.bankCardsList = bankCardsList;
        this.mListener = listener;
        getCardAcctBalanceHiddenList();
    }


    /**
     * Rebuilds the hidden list from the stored JSON array of strings, and uses an empty list when
     * nothing is stored or parsing gives null.
     */
    private void getCardAcctBalanceHiddenList() {
        BeanJson beanjson = PreferencesService.getBean(mContext, BeanJson.class, "CardAcctBalanceHidden");
        if (beanjson != null) {
            mCardAcctBalanceHiddenList = JSON.parseArray(beanjson.jsonString, String.class);
        }
        // Covers both a missing preference and a parse result of null, so later
        // contains/add/remove calls always have a list to work on.
        if(mCardAcctBalanceHiddenList == null){
            mCardAcctBalanceHiddenList = new ArrayList<>();
        }
    }

    /**
     * With the footer on, three cards give four rows and position 3 is the add row; with it off,
     * an empty card list gives zero rows.
     */
    @Override
    public int getItemCount() {
        if (isShowAddCardView) {
            return (bankCardsList.size() + 1);
        } else {
            return (bankCardsList.size());
        }
    }

    /**
     * The footer is recognised by position + 1 equalling the item count, so it is always last and
     * every earlier position is a valid index into bankCardsList.
     */
    @Override
    public int getItemViewType(int position) {
        if (isShowAddCardView) {
            if (position + 1 == getItemCount()) {
                return TYPE_FOOTER;
            } else {
                return TYPE_ITEM;
            }
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The footer is picked by position, and the holder type is also checked before casting, so
        // a holder of the other kind is left alone.
        if (getItemViewType(position) == TYPE_FOOTER) {
            if (holder instanceof AddViewHolder) {
                final AddViewHolder addViewHolder = (AddViewHolder) holder;
                addViewHolder.mTvAdd.setText("添加卡片");
                addViewHolder.mTvAddTip.setText("添加活期账户、信用卡 ");
                // The add icon depends on the current theme and is fetched again on every bind.
                Drawable drawable = mContext.getResources().getDrawable(ThemeUtils.getInstance().getBgBlueAddToBgYellowAdd());
                // setCompoundDrawables draws a drawable at its own bounds, so the bounds are set
                // to the minimum size first; without this the icon would get no drawing area.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                addViewHolder.mTvAdd.setCompoundDrawables(drawable, null, null, null);
                // The fast-query strip appears only for a guest who has fast query on; it is
                // hidden for a logged-in user and for a guest without fast query.
                if (!UserUtils.getInstance().isLogon() && UserUtils.getInstance().isFastQuery()) {
                    //游客模式，不登录，开启快速查询
                    addViewHolder.mLayoutFastQuery.setVisibility(View.VISIBLE);
                } else {
                    //不是游客模式，不显示快速查询
                    addViewHolder.mLayoutFastQuery.setVisibility(View.GONE);
                }
                // Tapping the add area hands control to the owner through addTZBankCard; the
                // adapter does not add cards itself.
                addViewHolder.mLayoutAddCards.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mListener.addTZBankCard();
                    }
                });
                addViewHolder.mTvFastQuery.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sets up a two-button type-2 dialog whose content comes from the
                        // fast_query_tip string resource.
                        CommonDialogFragment.build(mContext)
                                .setType(2)
                                .setTitle("提示")
                                .setConent(mContext.getString(R.string.fast_query_tip))
                                .setFirstBtnString("保持现状")
                                .setSecondBtnString("去关闭")
                                .setOnClickBtnListener(new CommonDialogFragment.OnClickBtnListener() {
                                    // The first button does nothing, so fast query stays as it is.
                                    @Override
                                    public void onFirstClick(View customView) {
                                    }

                                    // Only the second button reaches the listener, which then
                                    // changes the fast-query setting.
                                    @Override
                                    public void onSecondClick(View customView) {
                                        mListener.setFastQuery();
                                    }
                                });
                    }
                });
            }
        } else if (holder instanceof ItemViewHolder) {
            final ItemViewHolder itemHolder = (ItemViewHolder) holder;
            // The card background follows the current theme, and is set again on each bind because
            // recycled holders may have been styled under an earlier theme.
            itemHolder.mLayoutCard.setBackgroundResource(ThemeUtils.getInstance().getBgShadowRadiusToBg27262a());
            // Final because the click handlers below capture this model; the index is valid
            // because a non-footer position is always less than the card count.
            final BankCardModel model = bankCardsList.get(position);
            itemHolder.mTvCardName.setText(model.getBankName());
            itemHolder.mTvCardAlias.setText(model.acctAlias);
            itemHolder.mTvAccountType.setTextColor(ThemeUtils.getInstance().getColor999To666());
            itemHolder.mTvCardAlias.setTextColor(ThemeUtils.getInstance().getColor999To666());
            ThemeUtils.getInstance().setImageColorGray(itemHolder.mImgCardAlpha);
            itemHolder.mImgCardAlpha.setImageResource(R.mipmap.icon_tzb_logo);
            itemHolder.mImgToCardInfo.setImageResource(ThemeUtils.getInstance().getBgBlueArrowToBgYellowArrow());
            // The account number is passed through Utils.getAcctNoEncryptCommon before display, so
            // the raw acctNo is not shown directly.
            itemHolder.mTvCardNum.setText(Utils.getAcctNoEncryptCommon(model.acctNo));
            // Each button gets a listener holding a fixed operation code and this row's model. The
            // credit replication button reuses ACCOUNT_REPLICATION, so the listener sees the same
            // code for both card kinds.
            itemHolder.mBtnTransfer.setOnClickListener(new TZBankCardOperateBtnListener(OPERATE_TRANSFER, model));
            itemHolder.mBtnCurrentToRegular.setOnClickListener(new TZBankCardOperateBtnListener(CURRENT_TO_REGULAR, model));
            itemHolder.mBtnTransactionDetails.setOnClickListener(new TZBankCardOperateBtnListener(TRANSACTION_DETAILS, model));
            itemHolder.mBtnAccountReplication.setOnClickListener(new TZBankCardOperateBtnListener(ACCOUNT_REPLICATION, model));
            itemHolder.mBtnMsgNotify.setOnClickListener(new TZBankCardOperateBtnListener(MSG_NOTIFY, model));
            itemHolder.mBtnCreditShowBill.setOnClickListener(new TZBankCardOperateBtnListener(CREDIT_SHOW_BILL, model));
            itemHolder.mBtnCreditInstalment.setOnClickListener(new TZBankCardOperateBtnListener(CREDIT_INSTALMET, model));
            itemHolder.mBtnCreditRepayment.setOnClickListener(new TZBankCardOperateBtnListener(CREDIT_REPAYMENT, model));
            itemHolder.mBtnCreditTransfer.setOnClickListener(new TZBankCardOperateBtnListener(CREDIT_TRANSFER, model));
            itemHolder.mBtnCreditReplication.setOnClickListener(new TZBankCardOperateBtnListener(ACCOUNT_REPLICATION, model));

            // isShowOperate decides whether this card's operation panel is expanded; the
            // mLayoutCardInfo handler below keeps at most one account open at a time.
            if (model.isShowOperate) {
                itemHolder.mLayoutCardOperate.setVisibility(View.VISIBLE);
            } else {
                itemHolder.mLayoutCardOperate.setVisibility(View.GONE);
            }
            itemHolder.mTvCardName.setTextColor(ThemeUtils.getInstance().getColor333ToFFF());
            itemHolder.mTvBalanceName.setTextColor(ThemeUtils.getInstance().getColor333ToFFF());
            itemHolder.mTvBalance.setTextColor(ThemeUtils.getInstance().getColor333ToFFF());

            itemHolder.tvCurrProfit.setTextColor(ThemeUtils.getInstance().getColor666To999());
            itemHolder.tvCurrProfitTitle.setTextColor(ThemeUtils.getInstance().getColor666To999());

            itemHolder.tvCurrProfitRatio.setTextColor(ThemeUtils.getInstance().getColor666To999());
            itemHolder.tvCurrProfitRatioTitle.setTextColor(ThemeUtils.getInstance().getColor666To999());

            // Suffix added to the savings account level name; it stays empty unless profit data
            // exists.
            String tag="";
            ProfitInfo hhzhData=model.getHhzhData();
            // Profit figures are shown only when the model has profit data. The "%" is removed
            // from the yield, so "2.35%" is shown as "2.35".
            if(hhzhData!=null){
                itemHolder.layoutProfit.setVisibility(View.VISIBLE);
                itemHolder.tvCurrProfit.setText(hhzhData.getCurEarnings());
                itemHolder.tvCurrProfitRatio.setText(hhzhData.getCurYield().replace("%",""));
                tag="(共富通)";
            }else{
                itemHolder.layoutProfit.setVisibility(View.GONE);
            }

            // Credit and savings accounts use different balance areas and button bars, and each
            // branch turns its own set on and the other set off.
            if (model.isAcctTypePCRC()) {
                itemHolder.mTvCardType.setText("信用卡");
                itemHolder.mTvCardType.setBackgroundResource(ThemeUtils.getInstance().getBgHuoqiCredit());
                itemHolder.mLayoutCreditBalance.setVisibility(View.VISIBLE);
                itemHolder.mLayoutBalance.setVisibility(View.GONE);
                itemHolder.mTvAccountType.setVisibility(View.GONE);
                // Amounts follow the per-card show flags only when the user is logged in or fast
                // query is on; otherwise both credit lines are always masked with the closed-eye
                // icon.
                if (UserUtils.getInstance().isLogon() || UserUtils.getInstance().isFastQuery()) {
                    // When a flag is off, the label stays and the amount becomes "******", so the
                    // row layout is the same either way.
                    itemHolder.mTvCreditReturn.setText(model.isShowCreditRepay ? "本期待还金额：" + model.getCurRepayAmtComma() : "本期待还金额：******");
                    itemHolder.mTvCreditBalance.setText(model.isShowCreditBalance ? model.getDebtKey() + "：" + model.getBalanceComma() : model.getDebtKey() + "：******");
                    itemHolder.mTvIsShowCreditReturn.setImageResource(model.isShowCreditRepay ? ThemeUtils.getInstance().getBgShowAcctNo() : ThemeUtils.getInstance().getBgCloseAcctNo());
                    itemHolder.mTvIsShowCreditBalance.setImageResource(model.isShowCreditBalance ? ThemeUtils.getInstance().getBgShowAcctNo() : ThemeUtils.getInstance().getBgCloseAcctNo());
                } else {
                    itemHolder.mTvIsShowCreditReturn.setImageResource(ThemeUtils.getInstance().getBgCloseAcctNo());
                    itemHolder.mTvIsShowCreditBalance.setImageResource(ThemeUtils.getInstance().getBgCloseAcctNo());
                    itemHolder.mTvCreditReturn.setText("本期待还金额：******");
                    itemHolder.mTvCreditBalance.setText(model.getDebtKey() + "：******");
                }
                itemHolder.mLayoutCreditButton.setVisibility(View.VISIBLE);
                itemHolder.mLayoutBankCardButton.setVisibility(View.GONE);
            } else if (model.isAcctTypePSAV()) {
                itemHolder.mTvAccountType.setVisibility(View.VISIBLE);
                itemHolder.mTvAccountType.setText(model.getAcctLevelName()+tag);
                // Null checks come before equals, so a missing certType falls through to the last
                // label; only "0" and "1" pick the other two labels.
                if (model.certType != null && model.certType.equals("0")) {
                    itemHolder.mTvCardType.setText("支票户");
                } else if (model.certType != null && model.certType.equals("1")) {
                    itemHolder.mTvCardType.setText("存折");
                } else {
                    itemHolder.mTvCardType.setText("借记卡");
                }
                itemHolder.mTvCardType.setBackgroundResource(ThemeUtils.getInstance().getBgHuoqi());
                itemHolder.mLayoutBalance.setVisibility(View.VISIBLE);
                itemHolder.mLayoutCreditBalance.setVisibility(View.GONE);

                // Same masking rule as the credit branch, using the single isShowBalance flag.
                if (UserUtils.getInstance().isLogon() || UserUtils.getInstance().isFastQuery()) {
                    itemHolder.mTvIsShowBalance.setImageResource(model.isShowBalance ? ThemeUtils.getInstance().getBgShowAcctNo() : ThemeUtils.getInstance().getBgCloseAcctNo());
                    itemHolder.mTvBalance.setText(model.isShowBalance ? model.getBalanceComma() : "******");
                } else {
                    itemHolder.mTvIsShowBalance.setImageResource(ThemeUtils.getInstance().getBgCloseAcctNo());
                    itemHolder.mTvBalance.setText("******");
                }
                itemHolder.mLayoutCreditButton.setVisibility(View.GONE);
                itemHolder.mLayoutBankCardButton.setVisibility(View.VISIBLE);

                // The transfer and current-to-regular buttons are shown or hidden together, based
                // on the model's isShowTransferHuo2Ding.
                if (model.isShowTransferHuo2Ding()) {
                    itemHolder.mLayoutTransfer.setVisibility(View.VISIBLE);
                    itemHolder.mLayoutCurrentToRegular.setVisibility(View.VISIBLE);
                } else {//活期转定期
                    itemHolder.mLayoutTransfer.setVisibility(View.GONE);
                    itemHolder.mLayoutCurrentToRegular.setVisibility(View.GONE);
                }
            }

            // Show/hide toggle for the savings balance. It changes the model's flag, updates the
            // hidden list by account number, redraws, and then saves the list.
            itemHolder.mTvIsShowBalance.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A guest without fast query cannot toggle. The static
                    // TZBankCardsFragment.isPageRefresh flag is set instead, and nothing changes
                    // or is saved.
                    if(!UserUtils.getInstance().isLoginOrFastQuery(mContext)){
                        TZBankCardsFragment.isPageRefresh = true;
                        return;
                    }
                    if (model.isShowBalance) {
                        // Writes through bankCardsList.get(position), the index this row had when
                        // it was bound.
                        bankCardsList.get(position).isShowBalance = false;
                        // The contains checks keep each account number in the list at most once,
                        // and skip removing one that is not there.
                        if(!mCardAcctBalanceHiddenList.contains(model.acctNo)){
                            mCardAcctBalanceHiddenList.add(model.acctNo);
                        }
                    } else {
                        bankCardsList.get(position).isShowBalance = true;
                        if(mCardAcctBalanceHiddenList.contains(model.acctNo)){
                            mCardAcctBalanceHiddenList.remove(model.acctNo);
                        }
                    }
                    // Redrawing every row updates this row's icon and text from the changed flag.
                    notifyDataSetChanged();
                    //数据存储进本地
                    BeanJson beanJson = new BeanJson();
                    beanJson.jsonString = JSON.toJSONString(mCardAcctBalanceHiddenList);
                    PreferencesService.saveBean(mContext, beanJson, "CardAcctBalanceHidden");
                }
            });
            // Same toggle pattern for the credit repayment amount. It uses the same hidden list
            // keyed by account number, so hiding either credit amount adds the card's number.
            itemHolder.mTvIsShowCreditReturn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!UserUtils.getInstance().isLoginOrFastQuery(mContext)){
                        TZBankCardsFragment.isPageRefresh = true;
                        return;
                    }
                    if (model.isShowCreditRepay) {
                        bankCardsList.get(position).isShowCreditRepay = false;
                        if(!mCardAcctBalanceHiddenList.contains(model.acctNo)){
                            mCardAcctBalanceHiddenList.add(model.acctNo);
                        }
                    } else {
                        bankCardsList.get(position).isShowCreditRepay = true;
                        if(mCardAcctBalanceHiddenList.contains(model.acctNo)){
                            mCardAcctBalanceHiddenList.remove(model.acctNo);
                        }
                    }
                    notifyDataSetChanged();
                    //数据存储进本地
                    BeanJson beanJson = new BeanJson();
                    beanJson.jsonString = JSON.toJSONString(mCardAcctBalanceHiddenList);
                    PreferencesService.saveBean(mContext, beanJson, "CardAcctBalanceHidden");
                }
            });
            // Same toggle pattern for the credit balance line; it shares the hidden list with the
            // other two toggles.
            itemHolder.mTvIsShowCreditBalance.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!UserUtils.getInstance().isLoginOrFastQuery(mContext)){
                        TZBankCardsFragment.isPageRefresh = true;
                        return;
                    }
                    if (model.isShowCreditBalance) {
                        bankCardsList.get(position).isShowCreditBalance = false;
                        if(!mCardAcctBalanceHiddenList.contains(model.acctNo)){
                            mCardAcctBalanceHiddenList.add(model.acctNo);
                        }
                    } else {
                        bankCardsList.get(position).isShowCreditBalance = true;
                        if(mCardAcctBalanceHiddenList.contains(model.acctNo)){
                            mCardAcctBalanceHiddenList.remove(model.acctNo);
                        }
                    }
                    notifyDataSetChanged();
                    //数据存储进本地
                    BeanJson beanJson = new BeanJson();
                    beanJson.jsonString = JSON.toJSONString(mCardAcctBalanceHiddenList);
                    PreferencesService.saveBean(mContext, beanJson, "CardAcctBalanceHidden");
                }
            });
            // Tapping the card header expands or collapses its operation panel. Opening one card
            // collapses every other card with a different account number.
            itemHolder.mLayoutCardInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (model.isShowOperate) {
                        bankCardsList.get(position).isShowOperate = false;
                    } else {
                        // A card whose acctStatus is "V" cannot be expanded. A long toast is shown
                        // and the method returns before notifyDataSetChanged, so nothing changes.
                        if (bankCardsList.get(position).acctStatus.equals("V")) {
                            Toast.makeText(mContext,"查询异常",Toast.LENGTH_LONG).show();
                            return;
                        } else {
                            bankCardsList.get(position).isShowOperate = true;
                            // Cards with the same acctNo as the tapped one keep their flag, so
                            // only other accounts are collapsed.
                            for (int i = 0; i < bankCardsList.size(); i++) {
                                if (!bankCardsList.get(i).acctNo.equals(bankCardsList.get(position).acctNo)) {
                                    bankCardsList.get(i).isShowOperate = false;
                                }
                            }
                        }
                    }
                    notifyDataSetChanged();
                }
            });
            // The arrow only reports the model to the listener; the details screen is up to the
            // owner.
            itemHolder.mImgToCardInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.showBankCardInfo(model);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than TYPE_ITEM gets the add-card layout. Inflating with the parent
        // but attachToRoot false keeps the layout params and leaves attaching to RecyclerView.
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_tzbank_card, parent, false);
            return new ItemViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_card_add, parent, false);
            return new AddViewHolder(view);
        }
    }

    /**
     * Callbacks through which the adapter hands every user action to its owner; it does no
     * navigation or data loading itself.
     */
    public interface BankCardListener {
        /**
         * Called when the add-card row is tapped.
         */
        public void addTZBankCard();

        /**
         * Called from the second button of the fast-query dialog.
         */
        public void setFastQuery();

        /**
         * Called with the tapped card's model when its arrow is tapped.
         */
        public void showBankCardInfo(BankCardModel model);

        /**
         * Called with one of the operation code constants and the card model when an operation
         * button is tapped.
         */
        public void bankCardOperate(String type, BankCardModel model);
    }

    /**
     * Holds the views of the add-card row; onBindViewHolder sets their text, icon, fast-query
     * visibility and clicks.
     */
    public class AddViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        private TextView mTvAddTip;
        private TextView mTvAdd;
        private LinearLayout mLayoutAddCards;
        private LinearLayout mLayoutFastQuery;
        private TextView mTvFastQuery;

        /**
         * Looks up each child view once here, so binding does not have to search the layout again.
         */
        public AddViewHolder(View view) {
            super(view);
            mView = view;
            mTvAddTip = (TextView) mView.findViewById(R.id.tv_addTip);
            mTvAdd = (TextView) mView.findViewById(R.id.tv_add);
            mTvFastQuery = (TextView) mView.findViewById(R.id.tv_fastQuery);
            mLayoutAddCards = (LinearLayout) mView.findViewById(R.id.layout_add_cards);
            mLayoutFastQuery = (LinearLayout) mView.findViewById(R.id.layout_fastQuery);
        }

    }

    /**
     * Removes every card whose account number matches the given model. The index steps back after
     * each removal, so the next element, which shifted into the same slot, is still checked: for
     * [A, B, B], removing B leaves [A].
     */
    public void removeDate(BankCardModel model) {
        for (int i = 0; i < bankCardsList.size(); i++) {
            if (bankCardsList.get(i).acctNo.equals(model.acctNo)) {
                bankCardsList.remove(i);
                i--;
            }
        }
        notifyDataSetChanged();
        // Reloads the hidden list from preferences after the rows are redrawn.
        getCardAcctBalanceHiddenList();
    }

    /**
     * Switches the adapter to a new list object, makes sure some card is expanded, and shows all
     * amounts for a logged-in user.
     */
    public void resetDate(List<BankCardModel> cardList) {
        this.bankCardsList = cardList;
        boolean isShowOpera = false;
        for (int i = 0; i < bankCardsList.size(); i++) {
            if (bankCardsList.get(i).isShowOperate == true) {
                isShowOpera = true;
            }
        }
        // When the list has cards and none is expanded, the first card is opened; an empty list is
        // left unchanged.
        if (bankCardsList.size() > 0 && isShowOpera == false) {
            bankCardsList.get(0).isShowOperate = true;
        }
        //判断非游客状态
        if (UserUtils.getInstance().isLogon()) {
            for (int i = 0; i < bankCardsList.size(); i++) {
                bankCardsList.get(i).isShowCreditRepay = true;
                bankCardsList.get(i).isShowCreditBalance = true;
                bankCardsList.get(i).isShowBalance = true;
            }
        }
        notifyDataSetChanged();
        // The hidden list is read again from preferences, so it matches the last saved toggles.
        getCardAcctBalanceHiddenList();
    }

    /**
     * Holds every view of a card row; both the credit and savings layouts are in the same inflated
     * view, and binding switches between them with visibility.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        private TextView mTvCardName;
        private TextView mTvCardNum;
        private TextView mTvCardType;
        private TextView mTvAccountType;
        private TextView mTvCardAlias;
        private LinearLayout mLayoutBalance;
        private TextView mTvBalance;
        private TextView mTvBalanceName;
        private ImageView mImgCardAlpha;
        private RelativeLayout mLayoutCard;
        private LinearLayout mLayoutCreditBalance;
        private TextView mTvCreditReturn;
        private TextView mTvCreditBalance;
        private ImageView mTvIsShowBalance;
        private ImageView mTvIsShowCreditReturn;
        private ImageView mTvIsShowCreditBalance;
        private Button mBtnTransfer;
        private Button mBtnCurrentToRegular;
        private Button mBtnTransactionDetails;
        private Button mBtnAccountReplication;
        private Button mBtnMsgNotify;
        private LinearLayout mLayoutCardInfo;
        private LinearLayout mLayoutCardOperate;
        private ImageView mImgToCardInfo;
        private LinearLayout mLayoutTransfer;
        private LinearLayout mLayoutCurrentToRegular;
        private LinearLayout mLayoutBankCardButton;
        private LinearLayout mLayoutCreditButton;
        private Button mBtnCreditShowBill;
        private Button mBtnCreditInstalment;
        private Button mBtnCreditRepayment;
        private Button mBtnCreditTransfer;
        private Button mBtnCreditReplication;
        private LinearLayout layoutProfit;
        private TextView tvCurrProfit;
        private TextView tvCurrProfitRatio;
        private TextView tvCurrProfitTitle;
        private TextView tvCurrProfitRatioTitle;


        /**
         * Finds all child views once per holder. The casts assume listitem_tzbank_card declares
         * these ids with the same view classes.
         */
        public ItemViewHolder(View view) {
            super(view);
            mView = view;
            mTvCardName = (TextView) mView.findViewById(R.id.tv_tzbank_name);
            mTvCardNum = (TextView) mView.findViewById(R.id.tv_card_num);
            mTvCardType = (TextView) mView.findViewById(R.id.tv_card_type);
            mTvAccountType = (TextView) mView.findViewById(R.id.tv_account_type);
            mTvCardAlias = (TextView) mView.findViewById(R.id.tv_card_alias);
            mLayoutBalance = (LinearLayout) mView.findViewById(R.id.layout_balance);
            mTvBalance = (TextView) mView.findViewById(R.id.tv_balance);
            mTvBalanceName = (TextView) mView.findViewById(R.id.tv_balance_name);
            mImgCardAlpha = (ImageView) mView.findViewById(R.id.img_cardAlpha);
            mLayoutCard = (RelativeLayout) mView.findViewById(R.id.layout_card);
            mLayoutCreditBalance = (LinearLayout) mView.findViewById(R.id.layout_creditBalance);
            mTvCreditReturn = (TextView) mView.findViewById(R.id.tv_creditReturn);
            mTvCreditBalance = (TextView) mView.findViewById(R.id.tv_creditBalance);
            mTvIsShowBalance = (ImageView) mView.findViewById(R.id.tv_isShowBalance);
            mTvIsShowCreditReturn = (ImageView) mView.findViewById(R.id.tv_isShowCreditReturn);
            mTvIsShowCreditBalance = (ImageView) mView.findViewById(R.id.tv_isShowCreditBalance);
            mBtnTransfer = (Button) mView.findViewById(R.id.btn_transfer);
            mBtnCurrentToRegular = (Button) mView.findViewById(R.id.btn_currentToRegular);
            mBtnTransactionDetails = (Button) mView.findViewById(R.id.btn_transactionDetails);
            mBtnAccountReplication = (Button) mView.findViewById(R.id.btn_account_replication);
            mBtnMsgNotify = (Button) mView.findViewById(R.id.btn_msg_notify);
            mLayoutCardInfo = (LinearLayout) mView.findViewById(R.id.layout_card_info);
            mLayoutCardOperate = (LinearLayout) mView.findViewById(R.id.layout_card_operate);
            mImgToCardInfo = (ImageView) mView.findViewById(R.id.img_toCardInfo);
            mLayoutTransfer = (LinearLayout) mView.findViewById(R.id.layout_transfer);
            mLayoutCurrentToRegular = (LinearLayout) mView.findViewById(R.id.layout_currentToRegular);
            mLayoutBankCardButton = (LinearLayout) mView.findViewById(R.id.layout_bankCardButton);
            mLayoutCreditButton = (LinearLayout) mView.findViewById(R.id.layout_CreditButton);
            mBtnCreditShowBill = (Button) mView.findViewById(R.id.btn_creditShowBill);
            mBtnCreditInstalment = (Button) mView.findViewById(R.id.btn_creditInstalment);
            mBtnCreditRepayment = (Button) mView.findViewById(R.id.btn_creditRepayment);
            mBtnCreditTransfer = (Button) mView.findViewById(R.id.btn_creditTransfer);
            mBtnCreditReplication = (Button) mView.findViewById(R.id.btn_creditReplication);
            layoutProfit=(LinearLayout) mView.findViewById(R.id.layoutProfit);
            tvCurrProfit=(TextView) mView.findViewById(R.id.tvCurrProfit);
            tvCurrProfitRatio=(TextView) mView.findViewById(R.id.tvCurrProfitRatio);
            tvCurrProfitTitle=(TextView) mView.findViewById(R.id.tvCurrProfitTitle);
            tvCurrProfitRatioTitle=(TextView) mView.findViewById(R.id.tvCurrProfitRatioTitle);
        }


    }

    /**
     * Click listener that stores one operation code and one card model and forwards both to
     * BankCardListener.bankCardOperate; a new one is made for each button on every bind.
     */
    public class TZBankCardOperateBtnListener implements View.OnClickListener {
        private String mOperateType;
        private BankCardModel mBankCardModel;

        public TZBankCardOperateBtnListener(String type, BankCardModel model) {
            mOperateType = type;
            mBankCardModel = model;
        }

        @Override
        public void onClick(View v) {
            // Clicks are ignored when no listener was given, so a null listener here causes no
            // exception.
            if (mListener != null) {
                mListener.bankCardOperate(mOperateType, mBankCardModel);
            }
        }
    }

    /**
     * Shows every amount on every card by setting all three flags to true. The hidden list is
     * neither changed nor saved.
     */
    public void setOpen() {
        for (int i = 0; i < bankCardsList.size(); i++) {
            bankCardsList.get(i).isShowCreditRepay = true;
            bankCardsList.get(i).isShowCreditBalance = true;
            bankCardsList.get(i).isShowBalance = true;
        }
        notifyDataSetChanged();
    }

    /**
     * Operation codes for the credit-card button bar, passed to bankCardOperate in the same way as
     * the savings codes above.
     */
    public static final String CREDIT_SHOW_BILL = "1010";
    public static final String CREDIT_INSTALMET = "1011";
    public static final String CREDIT_REPAYMENT = "1012";
    public static final String CREDIT_TRANSFER = "1013";
}
