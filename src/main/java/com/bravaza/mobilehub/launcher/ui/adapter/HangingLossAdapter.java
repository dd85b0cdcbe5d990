/*
 * Lists bank cards as rows showing the masked account number, a loss-type label and a status text.
 * Tapping a row starts the change screen for a result. That call carries the card and its list
 * position, so the caller can tell which row the result belongs to. Theme colours are applied
 * once, when each row holder is created.
 */
package com.bravaza.mobilehub.launcher.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.BankCardModel;
import com.bravaza.mobilehub.launcher.ui.activity.HangingLossChangeActivity;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;

import java.util.List;

/**
 * 银行卡挂失
 */

public class HangingLossAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The context is cast to Activity on row clicks, so it has to be one.
     */
    private Context mContext;
    private List<BankCardModel> listData;

    public HangingLossAdapter(Context mContext, List<BankCardModel> listData) {
        this.listData = listData;
        this.mContext = mContext;
    }

    @Override
    public int getItemCount() {
        // The list is read directly, so it must not be null.
        return listData.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Only this adapter's own holder type is bound; any other holder is left untouched.
        if (holder instanceof HangingLossAdapter.ItemViewHolder) {
            final BankCardModel bankCardModel = listData.get(position);
            HangingLossAdapter.ItemViewHolder viewHolder = (HangingLossAdapter.ItemViewHolder) holder;
            // Builds the status label from the card's loss flag: 挂失 when the card is reported
            // lost, 正常 otherwise, followed by 状态.
            viewHolder.mTvStatus.setText((bankCardModel.isLoss() ? "挂失" : "正常") + "状态");
            viewHolder.mTvChange.setText(bankCardModel.getLossTypeName());
            viewHolder.mTvAcctNo.setText(bankCardModel.getAcctNoEncrypt());
            viewHolder.linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle extras = new Bundle();
                    // The card travels as a Serializable under the key BankCardModel, together
                    // with the row position under the key position.
                    extras.putSerializable("BankCardModel", bankCardModel);
                    // The position is the one captured when the row was bound.
                    extras.putInt("position", position);
                    HangingLossChangeActivity.startActForResult((Activity)mContext, extras);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_hanging_loss, parent, false);
        return new HangingLossAdapter.ItemViewHolder(view);
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        private TextView mTvAcctNo, mTvChange, mTvStatus;
        private RelativeLayout linearLayout;

        public ItemViewHolder(View view) {
            super(view);
            mView = view;
            mTvAcctNo = (TextView) mView.findViewById(R.id.hangingLoss_tv_acctNo);
            mTvChange = (TextView) mView.findViewById(R.id.hangingLossItem_tv_change);
            mTvStatus = (TextView) mView.findViewById(R.id.hangingLossItem_tv_status);
            linearLayout = (RelativeLayout) mView.findViewById(R.id.ll_item);
            // The background is chosen from the current theme when the holder is created, so rows
            // already on screen do not restyle if the theme changes later.
            linearLayout.setBackgroundResource(ThemeUtils.getInstance().getBgShadowToBg27262a());
            ImageView iv_bankIcon_bg = (ImageView) mView.findViewById(R.id.iv_bankIcon_bg);
            ThemeUtils.getInstance().setImageColorGray(iv_bankIcon_bg);
        }
    }
}
