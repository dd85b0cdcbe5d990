/*
 * Lists fixed-deposit BankCardModel rows, followed by a footer row for adding an account and for
 * the fast-query prompt. Each item row shows the bank name, alias, product, masked number and a
 * balance that can be hidden per account; the hidden account numbers are loaded from and saved to
 * preferences under "CardAcctBalanceHidden" as a JSON string array. The operation buttons and the
 * footer controls don't act on their own: they route to the host's BankCardListener. A row tap
 * instead opens the detail activity for a result through the Activity passed in. resetDate,
 * removeDate and setOpen change the list or its flags and then call notifyDataSetChanged.
 */
package com.bravaza.mobilehub.launcher.ui.adapter;

import android.app.Activity;
import android.content.Intent;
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

import com.alibaba.fastjson.JSON;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.BankCardModel;
import com.bravaza.mobilehub.launcher.model.BeanJson;
import com.bravaza.mobilehub.launcher.ui.activity.TZFixedDepositDetailActivity;
import com.bravaza.mobilehub.launcher.ui.fragment.CommonDialogFragment;
import com.bravaza.mobilehub.launcher.utils.PreferencesService;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;
import com.bravaza.mobilehub.launcher.utils.UserUtils;
import com.bravaza.mobilehub.launcher.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class TZFixedDepositAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Operation codes passed to BankCardListener.bankCardOperate to say which button was tapped.
     */
    public static final String FIXED_TO_CURRENT = "1000";
    public static final String CARD_UNBIND = "1001";
    public static final String REDEMPTE = "1002";

    /**
     * TYPE_FOOTER is returned only for the last position, and only while the add row is shown.
     */
    public static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;


    /**
     * Never reassigned in this class, so the footer row is always present.
     */
    private boolean isShowAddView = true;

    private Activity mContext;
    private List<BankCardModel> bankCardsList;
    private BankCardListener mListener;
    /**
     * Account numbers whose balance the user hid. It is loaded in the constructor and reloaded
     * after removeDate and resetDate, and it is non-null once getCardAcctBalanceHiddenList has
     * run.
     */
    private List<String> mCardAcctBalanceHiddenList;


    public TZFixedDepositAdapter(Activity context, List<BankCardModel> bankCardsList, BankCardListener mListener) {
        this.mContext = context;
        this.bankCardsList = bankCardsList;
        this.mListener = mListener;

        getCardAcctBalanceHiddenList();
    }

    /**
     * If no bean is stored, or parsing yields null, an empty list is used instead, so the later
     * contains, add and remove calls never see null.
     */
    private void getCardAcctBalanceHiddenList(){
        BeanJson beanJson = PreferencesService.getBean(mContext, BeanJson.class, "CardAcctBalanceHidden");
        if(beanJson != null){
            mCardAcctBalanceHiddenList = JSON.parseArray(beanJson.jsonString,String.class);
        }
        if(mCardAcctBalanceHiddenList == null){
            mCardAcctBalanceHiddenList = new ArrayList<String>();
        }
    }

    @Override
    public int getItemCount() {
        // Example: 3 accounts give 4 items, with positions 0 to 2 as accounts and position 3 as
        // the footer.
        if(isShowAddView){
            return bankCardsList.size()+1;
        }else{
            return bankCardsList.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 accounts, position 3 gives 3 + 1 == 4 == getItemCount(), so it is the footer;
        // every earlier position is an item.
        if(isShowAddView && position + 1 == getItemCount()){
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (getItemViewType(position) == TYPE_FOOTER) {

            // The instanceof check keeps a holder of the other type from reaching the cast.
            if (holder instanceof AddViewHolder) {
                AddViewHolder addViewHolder = (AddViewHolder) holder;
                addViewHolder.mTvAdd.setText("添加更多");
                addViewHolder.mTvAddTip.setText("添加定期账号");

                // The themed drawable gets bounds from its minimum size because
                // setCompoundDrawables, unlike the WithIntrinsicBounds variant, relies on bounds
                // already being set.
                Drawable drawDrawable= mContext.getResources().getDrawable(ThemeUtils.getInstance().getBgBlueAddToBgYellowAdd());
                drawDrawable.setBounds(0,0,drawDrawable.getMinimumWidth(),drawDrawable.getMinimumHeight());
                addViewHolder.mTvAdd.setCompoundDrawables(drawDrawable,null,null,null);

                // The fast-query row appears only when the user is not logged on but fast query is
                // enabled.
                if (!UserUtils.getInstance().isLogon() && UserUtils.getInstance().isFastQuery()) {
                    addViewHolder.mLayoutFastQuery.setVisibility(View.VISIBLE);
                } else {
                    addViewHolder.mLayoutFastQuery.setVisibility(View.GONE);
                }

                addViewHolder.mLayoutAddCards.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // mListener is called without a null check, so the adapter must be given a
                        // non-null listener for this footer tap.
                        mListener.addTZBankCard();
                    }
                });

                addViewHolder.mTvFastQuery.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Builds a type-2 dialog with two buttons. Only the second button calls
                        // mListener.setFastQuery; the first button does nothing.
                        CommonDialogFragment.build(mContext).setType(2).setTitle("提示")
                                .setConent(mContext.getString(R.string.fast_query_tip)).setFirstBtnString("保持现状").setSecondBtnString("去关闭")
                                .setOnClickBtnListener(new CommonDialogFragment.OnClickBtnListener() {
                                    @Override
                                    public void onSecondClick(View view) {
                                        mListener.setFastQuery();
                                    }

                                    @Override
                                    public void onFirstClick(View view) {

                                    }
                                });
                    }
                });

            }
        } else {
            if (holder instanceof ItemViewHolder) {

                ItemViewHolder itemViewHolder = (ItemViewHolder) holder;

                itemViewHolder.mLayoutCard.setBackgroundResource(ThemeUtils.getInstance().getBgShadowRadiusToBg27262a());

                // The position maps directly to a list index because the footer, when shown, comes
                // after all the items.
                final BankCardModel model = bankCardsList.get(position);
                itemViewHolder.mTvCardName.setText(model.getBankName());
                itemViewHolder.mTvCardAlias.setText(model.acctAlias);
                itemViewHolder.mTvDepositType.setText(model.productName);
                ThemeUtils.getInstance().setImageColorGray(itemViewHolder.mImgCardAlpha);
                itemViewHolder.mImgCardAlpha.setImageResource(R.mipmap.icon_tzb_logo);
                itemViewHolder.mTvCardNum.setText(Utils.getAcctNoEncryptCommon(model.acctNo));

                // Certificates of deposit hide the operation-button group and show the redeem
                // button, unless isShowRedempte is false, which hides redeem and the divider as
                // well. Other deposits show the group and hide redeem.
                if (model.isCertificateOfDeposit()) {
                    itemViewHolder.mLayoutOperateBtn.setVisibility(View.GONE);
                    itemViewHolder.mBtnRedempte.setVisibility(View.VISIBLE);

                    if (!model.isShowRedempte()) {
                        itemViewHolder.mBtnRedempte.setVisibility(View.GONE);
                        itemViewHolder.line.setVisibility(View.GONE);
                    }
                } else {
                    itemViewHolder.mBtnRedempte.setVisibility(View.GONE);
                    itemViewHolder.mLayoutOperateBtn.setVisibility(View.VISIBLE);
                }

                // Each button gets a new listener that carries its code and this row's model,
                // replacing whatever a recycled holder had.
                itemViewHolder.mBtnFixedTocurrent.setOnClickListener(new TZBankCardOperateBtnListener(FIXED_TO_CURRENT, model));
                itemViewHolder.mBtnCardUnbind.setOnClickListener(new TZBankCardOperateBtnListener(CARD_UNBIND, model));
                itemViewHolder.mBtnRedempte.setOnClickListener(new TZBankCardOperateBtnListener(REDEMPTE, model));


                // The balance stays as asterisks unless the user is logged on or has fast query
                // enabled and the model's isShowBalance is true; only then does getBalanceComma
                // supply the text.
                String balance = "******";

                if (UserUtils.getInstance().isLogon() || UserUtils.getInstance().isFastQuery()) {


                    itemViewHolder.mTvIsShowBalance.setImageResource(model.isShowBalance ? ThemeUtils.getInstance().getBgShowAcctNo() : ThemeUtils.getInstance().getBgCloseAcctNo());

                    balance = model.isShowBalance ? model.getBalanceComma() : balance;

                } else {
                    // When the user is neither logged on nor using fast query, the closed icon
                    // shows whatever isShowBalance holds.
                    itemViewHolder.mTvIsShowBalance.setImageResource(ThemeUtils.getInstance().getBgCloseAcctNo());
                }

                itemViewHolder.mTvBalance.setText(balance);

                itemViewHolder.mTvIsShowBalance.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // If isLoginOrFastQuery returns false, the toggle changes nothing.
                        if (!UserUtils.getInstance().isLoginOrFastQuery(mContext)) {
                            return;
                        }

                        // Hiding adds the account number to the hidden list only if it is absent,
                        // and showing removes it, so each number appears at most once.
                        if (model.isShowBalance) {
                            bankCardsList.get(position).isShowBalance = false;
                            if (!mCardAcctBalanceHiddenList.contains(model.acctNo)) {
                                mCardAcctBalanceHiddenList.add(model.acctNo);
                            }
                        } else {
                            bankCardsList.get(position).isShowBalance = true;
                            if (mCardAcctBalanceHiddenList.contains(model.acctNo)) {
                                mCardAcctBalanceHiddenList.remove(model.acctNo);
                            }
                        }

                        // Rebinds every row, then saves the whole hidden list as JSON under the
                        // same key the constructor reads.
                        notifyDataSetChanged();

                        BeanJson beanJson = new BeanJson();
                        beanJson.jsonString = JSON.toJSONString(mCardAcctBalanceHiddenList);
                        PreferencesService.saveBean(mContext, beanJson, "CardAcctBalanceHidden");

                    }
                });


                // Gated the same way as the balance toggle. The model is passed as an extra, and
                // request code 1000 comes back to mContext's onActivityResult.
                itemViewHolder.mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!UserUtils.getInstance().isLoginOrFastQuery(mContext)) {
                            return;
                        }
                        Intent intent = new Intent(mContext, TZFixedDepositDetailActivity.class);
                        intent.putExtra("BankCardModel", model);
                        mContext.startActivityForResult(intent,1000);
                    }
                });

            }
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Any view type other than TYPE_ITEM inflates the add row.
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_fixed_deposit, parent, false);
            return new ItemViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_card_add, parent, false);
            return new AddViewHolder(view);
        }
    }

    /**
     * Removes the entries whose acctNo equals the given model's, then rebinds the rows and reloads
     * the hidden list from preferences.
     */
    public void removeDate(BankCardModel model) {
        for (int i = 0; i < bankCardsList.size(); i++) {
            if (bankCardsList.get(i).acctNo.equals(model.acctNo)) {
                bankCardsList.remove(i);
            }
        }
        notifyDataSetChanged();

        getCardAcctBalanceHiddenList();
    }

    /**
     * Replaces the list reference. When the user is logged on, every account's isShowBalance is
     * set to true before the rows rebind and the hidden list is reloaded.
     */
    public void resetDate(List<BankCardModel> bankCardsList) {
        this.bankCardsList = bankCardsList;
        if (UserUtils.getInstance().isLogon()) {
            for (int i = 0; i < this.bankCardsList.size(); i++) {
                this.bankCardsList.get(i).isShowBalance = true;
            }
        }
        notifyDataSetChanged();

        getCardAcctBalanceHiddenList();
    }

    /**
     * Marks every account's balance as visible without touching the saved hidden list, so
     * preferences keep the numbers hidden earlier.
     */
    public void setOpen() {

        for (int i = 0; i < bankCardsList.size(); i++) {
            bankCardsList.get(i).isShowBalance = true;
        }

        notifyDataSetChanged();
    }



    /**
     * Views of one deposit row; line is the divider hidden along with the redeem button.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {

        public final View mView;

        private TextView mTvCardName;
        private TextView mTvCardNum;
        private TextView mTvDepositType;
        private TextView mTvCardAlias;
        private LinearLayout mLayoutBalance;
        private TextView mTvBalance;
        private ImageView mTvIsShowBalance;
        private ImageView mImgCardAlpha;
        private RelativeLayout mLayoutCard;
        private Button mBtnFixedTocurrent;
        private Button mBtnCardUnbind;
        private Button mBtnRedempte;
        private LinearLayout mLayoutOperateBtn;
        public final View line;

        public ItemViewHolder(View view) {
            super(view);
            mView = view;

            mTvCardName = (TextView) mView.findViewById(R.id.tv_tzbank_name);
            mTvCardNum = (TextView) mView.findViewById(R.id.tv_card_num);
            mTvDepositType = (TextView) mView.findViewById(R.id.tv_depositType);
            mTvCardAlias = (TextView) mView.findViewById(R.id.tv_card_alias);
            mLayoutBalance = (LinearLayout) mView.findViewById(R.id.layout_balance);
            mTvBalance = (TextView) mView.findViewById(R.id.tv_balance);
            mImgCardAlpha = (ImageView) mView.findViewById(R.id.img_cardAlpha);
            mLayoutCard = (RelativeLayout) mView.findViewById(R.id.layout_card);
            mTvIsShowBalance = (ImageView) mView.findViewById(R.id.tv_isShowBalance);
            mBtnFixedTocurrent = (Button) mView.findViewById(R.id.btn_fixedTocurrent); //转为活期
            mBtnCardUnbind = (Button) mView.findViewById(R.id.btn_card_unbind);//解绑
            mBtnRedempte = (Button) mView.findViewById(R.id.btn_redempte);//赎回
            mLayoutOperateBtn = (LinearLayout) mView.findViewById(R.id.layout_operateBtn);
            line = mView.findViewById(R.id.line);
        }
    }

    /**
     * Footer views for adding an account and for the fast-query prompt.
     */
    public class AddViewHolder extends RecyclerView.ViewHolder {

        public final View mView;

        private LinearLayout mLayoutAddCards;
        private LinearLayout mLayoutFastQuery;
        private TextView mTvAddTip;
        private TextView mTvAdd;
        private TextView mTvFastQuery;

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
     * Carries an operation code and the row's model, and forwards both to
     * mListener.bankCardOperate only when a listener is set.
     */
    public class TZBankCardOperateBtnListener implements View.OnClickListener {

        private String mOperateType;
        private BankCardModel mBankCardModel;

        public TZBankCardOperateBtnListener(String operateType, BankCardModel bankCardModel) {
            this.mOperateType = operateType;
            this.mBankCardModel = bankCardModel;
        }

        @Override
        public void onClick(View v) {
            if (mListener != null) {
                mListener.bankCardOperate(mOperateType, mBankCardModel);
            }
        }
    }

    /**
     * Host callbacks: addTZBankCard from the footer, bankCardOperate with one of the three
     * operation codes, and setFastQuery from the dialog's second button.
     */
    public interface BankCardListener {
         void addTZBankCard();
         void bankCardOperate(final String operateType, final BankCardModel bankCardModel);
         void setFastQuery();
    }


}
