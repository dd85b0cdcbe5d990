/*
 * Shows customer info as a list mixing key/value rows with divider rows, where each item's
 * itemViewType field picks its layout. Only default rows are bound with data, and divider rows are
 * shown as inflated. setNewData replaces the contents of the list given to the constructor and
 * redraws every row.
 */
package com.bravaza.mobilehub.launcher.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.LiveOpenCustomerInfoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播间开通客户信息适配器
 */
public class LiveOpenAdapter extends RecyclerView.Adapter{
    private List<LiveOpenCustomerInfoModel> mData;
    private final LayoutInflater mInflater;

    /**
     * The values an item's itemViewType is expected to hold; onCreateViewHolder builds a holder
     * for each of these two.
     */
    public final static int itemViewTypeDefault = 0;
    public final static int itemViewTypeDivide = 1;

    public LiveOpenAdapter(List<LiveOpenCustomerInfoModel> data, Context context) {
        mData = data;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemViewType(int position) {
        return mData.get(position).itemViewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == itemViewTypeDefault) {
            View itemView = mInflater.inflate(R.layout.rv_item_live_open_default, parent, false);
            return new DefaultViewHolder(itemView);
        } else if (viewType == itemViewTypeDivide) {
            View itemView = mInflater.inflate(R.layout.rv_item_live_open_divide, parent, false);
            return new DivideViewHolder(itemView);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Divider holders carry nothing to fill, so only DefaultViewHolder is bound.
        if (holder instanceof DefaultViewHolder) {
            setDefaultBindViewHolder((DefaultViewHolder)holder, position);
        }
    }

    /**
     * Reads key and value from the same item that getItemViewType reported as a default row.
     */
    private void setDefaultBindViewHolder(final DefaultViewHolder viewHolder, final int position) {
        viewHolder.tvKey.setText(mData.get(position).key);
        viewHolder.tvValue.setText(mData.get(position).value);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * 设置新的数据，并刷新列表
     * @param datas 新数据List
     */
    public void setNewData(List<LiveOpenCustomerInfoModel> datas) {
        // Clears and refills the list given to the constructor from a copy, so passing that same
        // list in keeps its items.
        List<LiveOpenCustomerInfoModel> copy = new ArrayList<LiveOpenCustomerInfoModel>(datas);
        this.mData.clear();
        this.mData.addAll(copy);
        notifyDataSetChanged();
    }

    /**
     * An inner class, so each instance needs an adapter; creating it inside onCreateViewHolder
     * supplies one.
     */
    class DefaultViewHolder extends RecyclerView.ViewHolder {
        public TextView tvKey;
        public TextView tvValue;

        public DefaultViewHolder(View itemView) {
            super(itemView);
            tvKey = (TextView)itemView.findViewById(R.id.tv_key);
            tvValue = (TextView)itemView.findViewById(R.id.tv_value);
        }
    }

    /**
     * Holds no views of its own; the divider layout needs no binding.
     */
    class DivideViewHolder extends RecyclerView.ViewHolder {
        public DivideViewHolder(View itemView) {
            super(itemView);
        }
    }
}
