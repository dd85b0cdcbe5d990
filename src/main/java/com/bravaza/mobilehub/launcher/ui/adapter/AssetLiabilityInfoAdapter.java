/*
 * Adapter for a list of strings, each shown as a row inflated from listitem_asset_info. The item
 * count is the size of the list passed in. Each row's holder looks up a type view and an amount
 * view once, when it is created.
 */
package com.bravaza.mobilehub.launcher.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravaza.mobilehub.launcher.R;

import java.util.List;

public class AssetLiabilityInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<String> mAssetLiabilityInfoList;

    /**
     * Keeps the caller's list by reference. A non-null list is needed, because getItemCount calls
     * size() on it.
     */
    public AssetLiabilityInfoAdapter(List<String> assetLiabilityInfoList) { this.mAssetLiabilityInfoList = assetLiabilityInfoList; }

    @Override
    public int getItemCount() { return mAssetLiabilityInfoList.size(); }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            final ItemViewHolder itemHolder = (ItemViewHolder) holder;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_asset_info, parent, false);
        return new ItemViewHolder(view);
    }

    /**
     * Finds the views once per holder so binding does not repeat findViewById.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        private TextView mTvAssetType;
        private TextView mTvAssetAmount;

        public ItemViewHolder(View itemView) {
            super(itemView);
            mView = itemView;
            mTvAssetType = (TextView) mView.findViewById(R.id.tv_asset_type);
            mTvAssetAmount = (TextView) mView.findViewById(R.id.tv_asset_amount);
        }
    }
}
