/*
 * Shows ProfessionInfo rows in a RecyclerView with the name, a selection mark when isSelect is
 * set, and a divider above every row but the first. onCreateViewHolder builds the rows and
 * onBindViewHolder fills them. A tap hands the row's ProfessionInfo to the
 * SelectProfessionListener given at construction. The adapter never changes isSelect itself, so
 * the caller updates the flags and then calls dataReset to redraw.
 */
package com.bravaza.mobilehub.launcher.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.ProfessionInfo;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;

import java.util.List;

/**
 * 职业列表
 */
public class ProfessionListAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds the caller's list by reference, not a copy; it must be non-null because getItemCount
     * reads its size directly.
     */
    private List<ProfessionInfo> mProfessionList;
    private SelectProfessionListener mListener;

    public ProfessionListAdapter(List<ProfessionInfo> items, SelectProfessionListener mListener) {
        mProfessionList = items;
        this.mListener = mListener;
    }

    /**
     * Swaps in a new list and redraws every row; later edits to the old list no longer show.
     */
    public void dataReset(List<ProfessionInfo> items) {
        mProfessionList = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mProfessionList.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof ItemViewHolder) {
            ItemViewHolder holder = (ItemViewHolder) viewHolder;
            final ProfessionInfo mProfession = mProfessionList.get(position);
            holder.mTvProfession.setText(mProfession.occupationName);

            // The mark is set to GONE instead of being left alone because holders are reused, and
            // a recycled row that once showed a selection must hide it again.
            if (mProfession.isSelect){
                holder.mImgProfessionSelect.setVisibility(View.VISIBLE);
                ThemeUtils.getInstance().setImageIcon(holder.mImgProfessionSelect, R.drawable.choose, R.drawable.choose_2);
            } else {
                holder.mImgProfessionSelect.setVisibility(View.GONE);
            }

            holder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.SelectProfessionListener(mProfession);
                }
            });

            // Hides the divider only for the top row; the else branch restores it on a recycled
            // holder that earlier sat at position 0.
            if (position == 0){
                holder.mViewLine.setVisibility(View.GONE);
            } else {
                holder.mViewLine.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.listitem_profession, parent, false);
        return new ItemViewHolder(view);
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        public final View mView;
        private TextView mTvProfession;
        private ImageView mImgProfessionSelect;
        private View mViewLine;

        public ItemViewHolder(View view) {
            super(view);
            mView = view;
            mTvProfession = (TextView) mView.findViewById(R.id.tv_profession);
            mImgProfessionSelect = (ImageView) mView.findViewById(R.id.img_professionSelect);
            mViewLine = mView.findViewById(R.id.view_line);

        }
    }

    /**
     * Receives the tapped item itself, not its position.
     */
    public interface SelectProfessionListener{
        void SelectProfessionListener(ProfessionInfo mProfession);
    }
}
