/*
 * Shows a tappable list of DictItem entries and reports the tapped entry to a SelectListener given
 * at construction. dataReset swaps in a new list and redraws. Each row shows the item's text, and
 * the divider line is hidden on the first row only.
 */
package com.bravaza.mobilehub.launcher.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.DictItem;

import java.util.List;

public class BankAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    //声明接口
    public interface SelectListener{
        void SelectListener(DictItem dictItem);
    }

    private List<DictItem> mProfessionList;
    private SelectListener mListener;

    /**
     * The listener is called on every tap, so passing null makes any tap throw.
     */
    public BankAdapter(List<DictItem> professionList,SelectListener listener){
        this.mProfessionList=professionList;
        this.mListener=listener;
    }

    /**
     * Replaces the reference rather than copying, so the caller's list is read directly from then
     * on and must not be null.
     */
    public void dataReset(List<DictItem> cityList){
        this.mProfessionList=cityList;
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        return mProfessionList.size();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            final ItemViewHolder itemHolder = (ItemViewHolder) holder;
            // Captured as final so each click handler reports the item of its own position when it
            // was bound.
            final DictItem item = mProfessionList.get(position);
            itemHolder.mTvProfession.setText(item.text);
            itemHolder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.SelectListener(item);
                }
            });
            // Both branches set visibility, because recycled holders carry the state from their
            // previous position. Setting only GONE would leave later rows without a divider.
            if(position == 0){
                itemHolder.mViewLine.setVisibility(View.GONE);
            }
            else {
                itemHolder.mViewLine.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_profession, parent, false);
        return new ItemViewHolder(view);
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        private TextView mTvProfession;
        /**
         * Looked up here but not changed during binding, so it keeps the state defined in the
         * layout.
         */
        private ImageView mImgProfessionSelect;
        private View mViewLine;

        public ItemViewHolder(View itemView) {
            super(itemView);
            mView = itemView;
            mTvProfession = (TextView) mView.findViewById(R.id.tv_profession);
            mImgProfessionSelect = (ImageView) mView.findViewById(R.id.img_professionSelect);
            mViewLine = mView.findViewById(R.id.view_line);
        }
    }
}
