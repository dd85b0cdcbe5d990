/*
 * Adapter for the picker grid that shows thumbnails, video durations and numbered check marks. It
 * keeps the selection in insertion order so each checked image shows its place in the order. Check
 * toggles rebind the whole grid and report the new count to the listener, and thumbnail taps are
 * forwarded to it as item clicks. The set can also be replaced from outside, for example after the
 * preview screen returns.
 */
package com.lorretec.imageselector;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorretec.imageselector.model.LocalSource;
import com.lorretec.imageselector.utils.DoubleClickUtils;
import com.lorretec.imageselector.utils.GlideUtil;
import com.lorretec.imageselector.utils.TimeUtils;
import com.lorretec.imageselector.view.CheckView;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class LocalResourceAdapter extends RecyclerView.Adapter<LocalResourceAdapter.LocalResourceItemViewHolder> {

    private Context context;
    private List<LocalSource> localSourceList;
    private OnLocalResourceItemActionListener onLocalResourceItemActionListener;
    /**
     * LinkedHashSet keeps insertion order, which checkedNumOf turns into 1-based order numbers;
     * equal items are stored once.
     */
    private Set<LocalSource> mSelectedCollection = new LinkedHashSet<>();
    private boolean isShowCheckView = false;
    private int maxSelect;

    public interface OnLocalResourceItemActionListener {

        void onItemClick(int position, LocalSource localMedia);

        void onCheckNumChange(int selectedNum);

    }

    public class LocalResourceItemViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivCover;
        private TextView tvSourceAttribute;
        private CheckView checkView;
        private View view;

        public LocalResourceItemViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            ivCover = (ImageView) view.findViewById(R.id.ivCover);
            tvSourceAttribute = (TextView) view.findViewById(R.id.tvSourceAttribute);
            checkView = (CheckView) view.findViewById(R.id.checkView);
        }
    }

    public LocalResourceAdapter(Context context, List<LocalSource> localSourceList, int maxSelect, OnLocalResourceItemActionListener onLocalResourceItemActionListener) {
        this.context = context;
        this.localSourceList = localSourceList;
        this.maxSelect = maxSelect;
        this.onLocalResourceItemActionListener = onLocalResourceItemActionListener;
    }

    /**
     * Checked items always stay enabled so they can be unchecked. Unchecked items are disabled
     * once the selection has reached maxSelect. With maxSelect 0 every unchecked item is disabled.
     */
    private void setCheckStatus(CheckView checkView, LocalSource localSource) {
        int num = checkedNumOf(localSource);
        if (num > 0) {
            checkView.setEnabled(true);
            checkView.setCheckedNum(num);
        } else {
            if (mSelectedCollection.size() >= maxSelect) {
                checkView.setEnabled(false);
                checkView.setCheckedNum(Integer.MIN_VALUE);
            } else {
                checkView.setEnabled(true);
                checkView.setCheckedNum(num);
            }
        }
    }

    /**
     * 检查当前图片是否被选中
     *
     * @param item
     * @return
     */
    public int checkedNumOf(LocalSource item) {
        // Copies the set to a list to get an index. With selections A, B, C, item B returns 2, and
        // an unselected item returns Integer.MIN_VALUE, the value used as "not checked".
        // Membership depends on LocalSource.equals.
        int index = new ArrayList<>(mSelectedCollection).indexOf(item);
        return index == -1 ? Integer.MIN_VALUE : index + 1;
    }

    @Override
    public int getItemCount() {
        return localSourceList.size();
    }

    public List<LocalSource> getLocalSourceList() {
        return localSourceList;
    }

    public Set<LocalSource> getSelectedCollection() {
        return mSelectedCollection;
    }

    public void setData(List<LocalSource> localSourceList) {
        this.localSourceList = localSourceList;
    }

    /**
     * Clears and refills the existing set instead of replacing it, so the reference returned by
     * getSelectedCollection stays current; duplicates in the list are dropped.
     */
    public void setSelectedCollection(List<LocalSource> mSelectedCollection) {
        this.mSelectedCollection.clear();
        this.mSelectedCollection.addAll(mSelectedCollection);
    }

    public void setShowCheckView(boolean showCheckView) {
        isShowCheckView = showCheckView;
    }

    @Override
    public void onBindViewHolder(LocalResourceItemViewHolder holder, final int pos) {
        // pos and localSource are captured by the click listeners, which are reattached on every
        // bind.
        final LocalSource localSource = localSourceList.get(pos);
        GlideUtil.loadLocalSmallRes(context, holder.ivCover, localSource.getPath());
        holder.ivCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DoubleClickUtils.isFastDoubleClick()) return;
                onLocalResourceItemActionListener.onItemClick(pos, localSource);
            }
        });
        // A non-zero duration is shown as a time label; zero hides the label.
        if (localSource.getDuration() != 0) {
            holder.tvSourceAttribute.setText(TimeUtils.timeParse(localSource.getDuration()));
            holder.tvSourceAttribute.setVisibility(View.VISIBLE);
        } else {
            holder.tvSourceAttribute.setVisibility(View.GONE);
        }
        if (isShowCheckView) {
            holder.checkView.setVisibility(View.VISIBLE);
            setCheckStatus(holder.checkView, localSource);
            holder.checkView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (DoubleClickUtils.isFastDoubleClick()) return;
                    int selectCount = checkedNumOf(localSource);
                    // Unchecked: adds only below maxSelect, so at the limit a click does nothing
                    // and no count is reported.
                    if (selectCount == Integer.MIN_VALUE) {
                        if (mSelectedCollection.size() < maxSelect) {
                            mSelectedCollection.add(localSource);
                            // Rebinds every item, not only this one, because adding or removing
                            // shifts the order numbers of later selections and can enable or
                            // disable the other check views.
                            notifyDataSetChanged();
                            onLocalResourceItemActionListener.onCheckNumChange(mSelectedCollection.size());
                        }
                    } else {
                        // Already checked: removing it renumbers the items selected after it, for
                        // example C goes from 3 to 2 when B is removed.
                        mSelectedCollection.remove(localSource);
                        notifyDataSetChanged();
                        onLocalResourceItemActionListener.onCheckNumChange(mSelectedCollection.size());
                    }
                }
            });
        } else {
            holder.checkView.setVisibility(View.GONE);
        }
    }

    @Override
    public LocalResourceItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_local_resource, parent, false);
        LocalResourceItemViewHolder vh = new LocalResourceItemViewHolder(v);
        return vh;
    }

}
