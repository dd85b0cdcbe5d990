/*
 * Shows a list of text entries and passes the tapped entry's text to an ItemListener. The backing
 * LinkedList is created lazily by addData or setData, which copy the given items into it and
 * refresh the whole list; until one of them runs, the item count is zero.
 */
package com.bravaza.mobilehub.launcher.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravaza.mobilehub.launcher.R;

import java.util.LinkedList;

public class TextHistoryAdapter extends RecyclerView.Adapter<TextHistoryAdapter.ItemViewHolder> {
    private LinkedList<String> mListData;

    private Context mContext;

    private ItemListener mListener;

    public TextHistoryAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Appends to the current entries; a null argument still creates the list and triggers a
     * refresh.
     */
    public void addData(LinkedList<String> data) {
        if (mListData == null) {
            mListData = new LinkedList<>();
        }
        if (data != null) {
            mListData.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Returns 0 while the list has not been created, so onBindViewHolder is never called with
        // a null list.
        return mListData != null && !mListData.isEmpty() ? mListData.size() : 0;
    }

    /**
     * Replaces all entries with a copy of data; passing null simply empties the list.
     */
    public void setData(LinkedList<String> data) {
        if (mListData == null) {
            mListData = new LinkedList<>();
        }
        mListData.clear();
        if (data != null) {
            mListData.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void setItemListener(ItemListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int position) {
        // A null or empty entry keeps its row but hides the text, and tapping that row still sends
        // the null or empty value.
        if (mListData.get(position) == null || mListData.get(position).equals("")) {
            holder.tvName.setVisibility(View.GONE);
        } else {
            holder.tvName.setVisibility(View.VISIBLE);
            holder.tvName.setText(mListData.get(position));
        }
        holder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    // Reads the entry at the bound position at click time; LinkedList.get walks
                    // the list to reach that index.
                    mListener.sendText(mListData.get(position));
                }
            }
        });
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_history_item, parent, false);
        return new ItemViewHolder(itemLayoutView);
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName;
        public LinearLayout llItem;

        public ItemViewHolder(View itemView) {
            super(itemView);
            this.tvName = itemView.findViewById(R.id.tv_content);
            this.llItem = itemView.findViewById(R.id.ll_root);
        }
    }

    public interface ItemListener {
        void sendText(String text);
    }
}
