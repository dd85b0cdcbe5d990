/*
 * Binds each CurrentAccountModel to an inflated card row: onCreateViewHolder inflates the layout,
 * ItemViewHolder looks up its views once, and onBindViewHolder fills in the name, alias, masked
 * number, account-level label and card-type label. Whether the number is shown or masked depends
 * on the model's isShowCreditRepay flag, which the eye icon flips on the model itself. Row taps go
 * to the optional OnItemClickListener together with the model and its position.
 */
package com.bravaza.mobilehub.launcher.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.CurrentAccountModel;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;
import com.bravaza.mobilehub.launcher.utils.Utils;

import java.util.List;

/**
 * Adapter that renders one card row per CurrentAccountModel; the list is held by reference, so changes
 * to it show only after a notify call.
 */
public class TZBankCards02Adapter extends RecyclerView.Adapter<TZBankCards02Adapter.ItemViewHolder> {


    /**
     * Item count and row positions come straight from this list, so list indexes and adapter
     * positions match.
     */
    private List<CurrentAccountModel> bankCardsList;
    /**
     * May be null; the row click handler checks for null before calling it.
     */
    private OnItemClickListener onItemClickListener;


    public TZBankCards02Adapter(List<CurrentAccountModel> bankCardsList, OnItemClickListener onItemClickListener) {
        this.bankCardsList = bankCardsList;
        this.onItemClickListener = onItemClickListener;
    }


    @Override
    public int getItemCount() {
        return bankCardsList.size();
    }



    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int position) {

        // Backgrounds and icons are set again on every bind because a recycled holder may still
        // carry another row's state.
        holder.mLayoutCard.setBackgroundResource(ThemeUtils.getInstance().getBgShadowRadiusToBg27262a());

        final CurrentAccountModel model = bankCardsList.get(position);
        holder.mTvCardName.setText("北辰金融");
        holder.mTvCardAlias.setText(model.getAcctAlias());
        ThemeUtils.getInstance().setImageColorGray(holder.mImgCardAlpha);
        holder.mImgCardAlpha.setImageResource(R.mipmap.icon_tzb_logo);
        // The number text is masked through Utils.getAcctNoEncryptCommon on bind; only the eye
        // icon's click handler sets the unmasked number.
        holder.mTvCardNum.setText(Utils.getAcctNoEncryptCommon(model.getAcctNo()));
        holder.ivShowCardNum.setImageResource(model.isShowCreditRepay?ThemeUtils.getInstance().getBgShowAcctNo():ThemeUtils.getInstance().getBgCloseAcctNo());
        holder.mTvAccountType.setVisibility(View.VISIBLE);
            // Level "3" and level "2" get their own labels, and any other value falls through to
            // the first-class label. getAcctLevel must be non-null because equals is called on it
            // directly.
            if(model.getAcctLevel().equals("3")){
                holder.mTvAccountType.setText("Ⅲ类账户");
            }else if(model.getAcctLevel().equals("2")){
                holder.mTvAccountType.setText("Ⅱ类账户");
            }else{
                holder.mTvAccountType.setText("I类账户");
            }

        // A null card account type, or any value other than "0", shows the 借记卡 label; only "0"
        // shows the 存折 label.
        if(model.getCardAcctType() == null || !model.getCardAcctType().equals("0")) {
            holder.mTvCardType.setText("借记卡");
        }else {
            holder.mTvCardType.setText("存折");
        }
        holder.mTvCardType.setBackgroundResource(ThemeUtils.getInstance().getBgHuoqi());


        // The listener captures this bind's model and position and is replaced on every bind, so a
        // recycled view does not keep an earlier row's model.
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onItemClickListener != null){
                    onItemClickListener.onItemClick(model, position);
                }
            }
        });

        holder.ivShowCardNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is flipped on the model itself, so a later rebind of this position
                // keeps the choice. The icon and text are updated directly, without a notify call.
                model.isShowCreditRepay = !model.isShowCreditRepay;
                holder.ivShowCardNum.setImageResource(model.isShowCreditRepay?ThemeUtils.getInstance().getBgShowAcctNo():ThemeUtils.getInstance().getBgCloseAcctNo());
                if(model.isShowCreditRepay) {
                    holder.mTvCardNum.setText(model.getAcctNo());
                }else {
                    holder.mTvCardNum.setText(Utils.getAcctNoEncryptCommon(model.getAcctNo()));
                }
            }
        });
    }


    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_tzbank_card_02, parent, false);
        return new ItemViewHolder(view);
    }


    public class ItemViewHolder extends RecyclerView.ViewHolder{

        public final View mView;

        private TextView mTvCardName;
        private TextView mTvCardNum;
        private TextView mTvCardType;
        private TextView mTvAccountType;
        private TextView mTvCardAlias;
        private ImageView mImgCardAlpha;
        private RelativeLayout mLayoutCard;
        private ImageView ivShowCardNum;

        public ItemViewHolder(View view) {
            super(view);
            mView = view;

            // Views are looked up once per inflated row and then reused across binds.
            mTvCardName = (TextView) mView.findViewById(R.id.tv_tzbank_name);
            mTvCardNum = (TextView) mView.findViewById(R.id.tv_card_num);
            mTvCardType = (TextView) mView.findViewById(R.id.tv_card_type);
            mTvAccountType = (TextView) mView.findViewById(R.id.tv_account_type);
            mTvCardAlias = (TextView) mView.findViewById(R.id.tv_card_alias);
            mImgCardAlpha = (ImageView) mView.findViewById(R.id.img_cardAlpha);
            mLayoutCard = (RelativeLayout) mView.findViewById(R.id.layout_card);
            ivShowCardNum=mView.findViewById(R.id.ivShowCardNum);
        }
    }

    /**
     * The model arrives as Object, so a caller that needs CurrentAccountModel must cast it.
     */
    public interface OnItemClickListener{
        void onItemClick(Object model, int position);
    }


}
