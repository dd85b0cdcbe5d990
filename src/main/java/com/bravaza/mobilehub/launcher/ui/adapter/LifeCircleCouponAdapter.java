/*
 * Lists coupon label strings as text rows, one per string. LifeMerchantsAdapter uses it for the
 * nested list in each merchant row. A null or empty string keeps its row but hides the label.
 */
package com.bravaza.mobilehub.launcher.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravaza.mobilehub.launcher.R;

import java.util.List;

public class LifeCircleCouponAdapter extends RecyclerView.Adapter<LifeCircleCouponAdapter.ItemViewHolder> {

    private Context mContext;
    private List<String> mListData;
    public LifeCircleCouponAdapter(Context mContext, List<String> mListData) {
        this.mContext = mContext;
        // Held by reference, not copied. getItemCount and onBindViewHolder read it directly, so it
        // must be non-null.
        this.mListData = mListData;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rv_life_coupon_item, parent, false);
        return new ItemViewHolder(view);
    }


    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        // Visibility is set in both branches because holders are recycled. For example, if a
        // holder that showed "5 off" is reused for "", the label is hidden rather than left
        // showing the old text.
        if(mListData.get(position) != null && !mListData.get(position).equals("")){
            holder.tvName.setVisibility(View.VISIBLE);
            holder.tvName.setText(mListData.get(position));
        } else {
            holder.tvName.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mListData.size();
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder{
        public TextView tvName;
        public ItemViewHolder(View itemView) {
            super(itemView);
            // The label is found once per holder and kept public so binds can reach it directly.
            tvName = (TextView) itemView.findViewById(R.id.tv_coupon_lable);

        }
    }
}
