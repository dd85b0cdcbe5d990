/*
 * Shows only coupon titles, one per item, from a list the caller passes in. setNewData refills
 * that same list in place and ignores null.
 */
package com.bravaza.mobilehub.launcher.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.BusinessCircleInfo;

import java.util.List;

public class TradeCircleCouponTagAdapter extends RecyclerView.Adapter<TradeCircleCouponTagAdapter.ItemViewHolder> {

    private Context mContext;
    private List<BusinessCircleInfo.PAListBean> mListData;


    public TradeCircleCouponTagAdapter(Context context, List<BusinessCircleInfo.PAListBean> list) {
        this.mContext = context;
        this.mListData = list;
    }

    @Override
    public int getItemCount() {
        return mListData.size();
    }

    /**
     * Clears and then copies, so passing the very list the adapter holds would leave it empty.
     */
    public void setNewData(List<BusinessCircleInfo.PAListBean> list){
        if (list!=null){
            mListData.clear();
            mListData.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int position) {
        // Only the title is bound, since the holder has a single text view.
        holder.tvActivityName.setText(mListData.get(position).getActivityTitle());
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_trade_circle_coupon_tag, parent, false);
        return new ItemViewHolder(view);
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView tvActivityName;

        public ItemViewHolder(View itemView) {
            super(itemView);
            this.tvActivityName = itemView.findViewById(R.id.tv_activityName);
        }
    }
}
