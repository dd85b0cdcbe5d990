/*
 * Renders a bank-card list in a RecyclerView. Each model's layoutType picks one of two rows: 1
 * gives an "add account" row, and any other value gives a card row. A card row shows a formatted
 * account number, the bank name, a logo from the assets bankLogo folder (or a fallback image) and
 * either a balance or a query prompt. Every click is forwarded to the OnItemOperateListener given
 * at construction. The query label's own text doubles as state, so a balance request is sent only
 * while that label still reads the prompt. The list is kept by reference, so the caller owns it
 * and must notify the adapter after changing it.
 */
package com.bravaza.mobilehub.launcher.ui.adapter;

import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.BankCardModel;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;
import com.bravaza.mobilehub.launcher.utils.Utils;

import java.util.List;

public class TZOtherAccountAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Operation codes passed as operateName to onOperateClick: GET_BALANCE comes from the query
     * label and TO_RECEIPT from the payment label.
     */
    public final String GET_BALANCE = "1000";
    public final String TO_RECEIPT = "1001";


    /**
     * Used only to reach its Activity, which loads the logo bitmaps from assets.
     */
    private Fragment mContext;
    private List<BankCardModel> listData;
    /**
     * Receives clicks from both row types; the add row and card background call it without a null
     * check, so it must be set whenever those rows can be clicked.
     */
    private OnItemOperateListener mOnItemClickListener;

    public TZOtherAccountAdapter(Fragment fragment, List<BankCardModel> list, OnItemOperateListener onItemOperateListener) {
        this.listData = list;
        mContext = fragment;
        mOnItemClickListener = onItemOperateListener;
    }

    @Override
    public int getItemCount() {
        return listData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the model's layoutType as it stands; onCreateViewHolder and
        // onBindViewHolder both test it against 1 to choose the add row.
        return listData.get(position).layoutType;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (getItemViewType(position) == 1) { // 添加他行账户
            // The instanceof checks ensure a holder is only cast to the class that matches its row
            // type.
            if (holder instanceof AddViewHolder) {
                ((AddViewHolder)holder).mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickListener.addTZBankCard();
                    }
                });
            }
        } else {  // 普通账户
            if (holder instanceof ItemViewHolder) {
                final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;

                final BankCardModel bankCardModel = listData.get(position);

                // Shows the account number as returned by Utils.getAcctNoEncryptCommon rather than
                // the raw acctNo.
                itemViewHolder.tvAcctNo.setText(Utils.getAcctNoEncryptCommon(bankCardModel.acctNo));
                itemViewHolder.tvBankName.setText(bankCardModel.bankName);


                // The logo name is appended to the assets folder, e.g. bankLogo "abc.png" gives
                // "bankLogo/abc.png"; a null bitmap from the helper puts the same fallback mipmap
                // in both the icon and the background.
                String assetFilePath = "bankLogo/" + bankCardModel.bankLogo;
                Bitmap bitmap = Utils.getImageFromAssetsFile(mContext.getActivity(), assetFilePath);
                if (bitmap == null) {
                    itemViewHolder.ivBankIcon.setImageResource(R.mipmap.icon_other_logo);
                    itemViewHolder.ivBankBg.setImageResource(R.mipmap.icon_other_logo);
                } else {
                    itemViewHolder.ivBankIcon.setImageBitmap(bitmap);
                    itemViewHolder.ivBankBg.setImageBitmap(bitmap);
                }

                String balance = bankCardModel.balance;
                // The balance text is shown when a balance is present; otherwise the query prompt
                // is shown.
                if (balance != null && !balance.isEmpty()) {
                    itemViewHolder.tvQuery.setText("余额:" + bankCardModel.getBalanceComma());
                } else {
                    itemViewHolder.tvQuery.setText("查询余额");
                }
                // The payment label is hidden on every card row here, even though a click listener
                // is still attached to it below.
                itemViewHolder.tvPayment.setVisibility(View.GONE);

                // 点击卡背景显示银行卡信息
                itemViewHolder.mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickListener.onShowBankCardInfo(bankCardModel);
                    }
                });
                // 查余额按钮
                itemViewHolder.tvQuery.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The label's current text picks the action: only the exact prompt "查询余额"
                        // sends GET_BALANCE, so once a balance is shown, clicks on it do nothing;
                        // position is the one captured at bind time.
                        String query = itemViewHolder.tvQuery.getText().toString();
                        if ("查询余额".equals(query)) {
                            if (mOnItemClickListener != null) {
                                mOnItemClickListener.onOperateClick(v, position, GET_BALANCE, bankCardModel);
                            }
                        }
                    }
                });
                // 支付按钮
                itemViewHolder.tvPayment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onOperateClick(v, position, TO_RECEIPT, bankCardModel);
                        }
                    }
                });
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Must agree with getItemViewType: type 1 inflates the add layout with a fixed hint
        // string, and every other type inflates the card layout.
        if (viewType == 1) {
            View mAddView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_hanging_account_add, parent, false);
            return new AddViewHolder(mAddView, "支持多家银行存款账户、信用卡账户");
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_hanging_account_other, parent, false);
            return new ItemViewHolder(view);
        }
    }


    /**
     * Looks up the card views once and applies theme colors and the background at creation;
     * onBindViewHolder never resets them, so a theme change reaches only holders created
     * afterwards.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final ImageView ivBankIcon;
        public final ImageView ivBankBg;
        public final TextView tvAcctNo;
        public final TextView tvBankName;
        public final TextView tvQuery;
        public final TextView tvPayment;

        public ItemViewHolder(View view) {
            super(view);
            mView = view;
            ivBankIcon = mView.findViewById(R.id.hangingAccountOtherItem_iv_bankIcon);
            ivBankBg = mView.findViewById(R.id.hangingAccountOtherItem_iv_bankBg);
            tvAcctNo = mView.findViewById(R.id.hangingAccountOtherItem_tv_acctNo);
            tvBankName = mView.findViewById(R.id.hangingAccountOtherItem_tv_bankName);
            tvQuery = mView.findViewById(R.id.hangingAccountOtherItem_tv_query);
            tvPayment = mView.findViewById(R.id.tv_payment);


            ThemeUtils.getInstance().setImageColorGray(ivBankBg);
            tvBankName.setTextColor(ThemeUtils.getInstance().getColor33ToFF());
            tvQuery.setTextColor(ThemeUtils.getInstance().getColorAccent());
            tvPayment.setTextColor(ThemeUtils.getInstance().getColorAccent());
            RelativeLayout relativeLayout = mView.findViewById(R.id.hangingAccountOtherItem_rl);
            relativeLayout.setBackgroundResource(ThemeUtils.getInstance().getBgShadowRadiusTo27262A());
            tvAcctNo.setTextColor(ThemeUtils.getInstance().getColorAccent());
        }
    }


    /**
     * onOperateClick carries one of the two codes above with the position and model,
     * onShowBankCardInfo fires on a card background tap, and addTZBankCard fires on the add row.
     */
    public interface OnItemOperateListener {
        void onOperateClick(View v, int position, String operateName, BankCardModel bankCardModel);

        void onShowBankCardInfo(BankCardModel bankCardModel);

        void addTZBankCard();
    }
}
