/*
 * Shows category labels and reports which one was tapped. A model's isSelected flag picks the
 * accent color; otherwise the normal text color is used. The adapter never changes those flags, so
 * the caller must update them and refresh the list, for instance through setNewData.
 */
package com.bravaza.mobilehub.launcher.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.TradeCircleClassModel;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;

import java.util.List;

public class TradeCircleClassAdapter extends RecyclerView.Adapter<TradeCircleClassAdapter.ItemViewHolder> {

    private Context mContext;
    private List<TradeCircleClassModel> listData;
    private OnItemClickListener onItemClickListener;


    public TradeCircleClassAdapter(Context context, List<TradeCircleClassModel> list) {
        this.listData = list;
        this.mContext = context;
    }

    @Override
    public int getItemCount() {
        return listData.size();
    }

    /**
     * Clears and then copies, so list must be non-null and must not be the same instance the
     * adapter holds, or the result is empty.
     */
    public void setNewData(List<TradeCircleClassModel>list){
        listData.clear();
        listData.addAll(list);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int position) {
        if (listData.get(position).isSelected) {
            holder.textView.setTextColor(ThemeUtils.getInstance().getColorAccent());
        } else {
            holder.textView.setTextColor(ThemeUtils.getInstance().getColor33ToFF());
        }
        holder.textView.setText(listData.get(position).categoryName);
        // A listener is attached only when one is already set at bind time; setting it later
        // affects only rows bound after that.
        if (onItemClickListener != null) {
            holder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(v,position);
                }
            });
        }
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_trade_circle_class, parent, false);
        return new ItemViewHolder(view);
    }


    static class ItemViewHolder extends RecyclerView.ViewHolder {
        View mView;
        TextView textView;

        public ItemViewHolder(View view) {
            super(view);
            this.mView = view;
            this.textView = view.findViewById(R.id.tradeCircleItem_textView);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
