/*
 * Lists AMap PoiItem search results and marks one selected entry with a check icon. The first item
 * appears as a bold title with no address, and the others show title and snippet. A tap stores the
 * tapped item as the selection, reports it to SelectPoiItemListener and redraws every row so that
 * the check moves.
 */
package com.bravaza.mobilehub.launcher.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;

import java.util.List;

public class BusinessMapPoiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<PoiItem> mPoiList;
    /**
     * Matched against each row by title only, so all items that share a title appear as selected.
     */
    private PoiItem selectPoiItem;
    private SelectPoiItemListener mSelectPoiListener;

    public BusinessMapPoiAdapter(List<PoiItem> poiList, SelectPoiItemListener listener) {
        mPoiList = poiList;
        mSelectPoiListener = listener;
        if (selectPoiItem == null) {
            // Starts with the first item selected; poiList must hold at least one item or get(0)
            // throws.
            selectPoiItem = poiList.get(0);
        }
    }

    @Override
    public int getItemCount() {
        return mPoiList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            final PoiItem poiItem = mPoiList.get(position);
            // Both branches set visibility, text and bold state, because a reused row keeps
            // whatever its last binding left.
            if (position == 0) {
                itemHolder.mTvPoiName.setText(poiItem.getTitle());
                itemHolder.mTvPoiAddress.setVisibility(View.GONE);
                itemHolder.mTvPoiName.getPaint().setFakeBoldText(true);
            } else {
                itemHolder.mTvPoiAddress.setVisibility(View.VISIBLE);
                itemHolder.mTvPoiName.setText(poiItem.getTitle());
                itemHolder.mTvPoiAddress.setText(poiItem.getSnippet());
                itemHolder.mTvPoiName.getPaint().setFakeBoldText(false);
            }
            // getTitle() is called on each item, so a null title would throw here.
            if (poiItem.getTitle().equals(selectPoiItem.getTitle())) {
                itemHolder.mImgPoiSelect.setVisibility(View.VISIBLE);
                ThemeUtils.getInstance().setImageIcon(itemHolder.mImgPoiSelect,R.drawable.choose,R.drawable.choose_2);
            } else {
                itemHolder.mImgPoiSelect.setVisibility(View.GONE);
            }
            itemHolder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPoiItem = mPoiList.get(position);
                    mSelectPoiListener.selectPoiItemListener(poiItem);
                    // A full refresh is needed because the previously checked row must also lose
                    // its icon.
                    notifyDataSetChanged();
                }
            });

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_map_poi, parent, false);
        return new ItemViewHolder(view);
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        public final View mView;
        private TextView mTvPoiName;
        private TextView mTvPoiAddress;
        private ImageView mImgPoiSelect;

        public ItemViewHolder(View view) {
            super(view);
            mView = view;
            mTvPoiName = (TextView) mView.findViewById(R.id.tv_poiName);
            mTvPoiAddress = (TextView) mView.findViewById(R.id.tv_poiAddress);
            mImgPoiSelect = (ImageView) mView.findViewById(R.id.img_poiSelect);
        }
    }

    public void resetData(List<PoiItem> poiList) {
        mPoiList = poiList;
        // A new list resets the selection to its first item, under the same rule that the list
        // must not be empty.
        selectPoiItem = mPoiList.get(0);
        notifyDataSetChanged();
    }

    public interface SelectPoiItemListener {
        void selectPoiItemListener(PoiItem poiItem);
    }
}
