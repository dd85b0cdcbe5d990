/*
 * Shows POI search results as rows of name and address and acts as a picker. Tapping a row hands
 * the chosen PoiItem back to whoever started the hosting activity and closes that activity.
 * resetData swaps in a new result list and redraws every row.
 */
package com.bravaza.mobilehub.launcher.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.bravaza.mobilehub.launcher.R;

import java.util.List;

public class BusinessPoiSearchListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        public final View mView;
        private TextView mTvPoiName;
        private TextView mTvPoiAddress;

        public ItemViewHolder(View view) {
            super(view);
            mView = view;
            mTvPoiName = mView.findViewById(R.id.tv_poiName);
            mTvPoiAddress = mView.findViewById(R.id.tv_poiAddress);
        }
    }

    private List<PoiItem> mPoiList;
    /**
     * Used on click to build the result; setResult only reaches a caller that started this
     * activity for a result.
     */
    private Activity mActivity;

    public BusinessPoiSearchListAdapter(List<PoiItem> poiItemList, Activity activity) {
        mPoiList = poiItemList;
        mActivity = activity;
    }

    @Override
    public int getItemCount() {
        return mPoiList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_map_poi, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder1, int position) {
        if (holder1 instanceof ItemViewHolder) {
            ItemViewHolder holder = (ItemViewHolder) holder1;
            final PoiItem poiItem = mPoiList.get(position);
            holder.mTvPoiName.setText(poiItem.getTitle());
            holder.mTvPoiAddress.setText(poiItem.getSnippet());
            holder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The activity's own launching intent is reused as the result, so any extras
                    // it arrived with go back along with the PoiItem under the key "PoiItem"; the
                    // caller matches on result code 1001.
                    Intent intent = mActivity.getIntent();
                    intent.putExtra("PoiItem", poiItem);
                    mActivity.setResult(1001, intent);
                    mActivity.finish();
                }
            });
        }
    }

    /**
     * Replaces the reference rather than copying, and must not be given null since getItemCount
     * calls size() on it.
     */
    public void resetData(List<PoiItem> poiItemList) {
        mPoiList = poiItemList;
        notifyDataSetChanged();
    }
}
