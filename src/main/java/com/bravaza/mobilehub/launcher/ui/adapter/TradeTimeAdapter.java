/*
 * Shows a list of time strings, each row with a delete icon that reports its string back through
 * TradeTimeListener. The adapter keeps the caller's list by reference and never removes items
 * itself. After a delete, the caller changes that list and notifies the adapter.
 */
package com.bravaza.mobilehub.launcher.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravaza.mobilehub.launcher.R;

import java.util.List;

public class TradeTimeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private TradeTimeListener mListener;
    private List<String> mTimeList;
    private Context mContext;

    public TradeTimeAdapter(List<String> timeList, Context context, TradeTimeListener tradeTimeListener) {
        mTimeList = timeList;
        mContext = context;
        mListener = tradeTimeListener;

    }

    @Override
    public int getItemCount() {
        return mTimeList.size();
    }


    public class ItemViewHolder extends RecyclerView.ViewHolder {

        public final View mView;
        private TextView mTvTimeStart;
        private TextView mTvTimeEnd;
        private ImageView mImgTimeDelete;

        public ItemViewHolder(View view) {
            super(view);
            mView = view;
            mTvTimeStart = (TextView) mView.findViewById(R.id.tv_time_start);
            mTvTimeEnd = (TextView) mView.findViewById(R.id.tv_time_end);
            mImgTimeDelete = (ImageView) mView.findViewById(R.id.img_time_delete);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only ever creates an ItemViewHolder, so this check passes for every
        // holder this adapter makes.
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            final String time = mTimeList.get(position);
            itemViewHolder.mTvTimeStart.setText(time);
            // The start and end labels both show the same string.
            itemViewHolder.mTvTimeEnd.setText(time);
            itemViewHolder.mImgTimeDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener receives the captured string rather than the position, so equal
                    // times in the list cannot be told apart by it.
                    mListener.TradeTimeDeleteListener(time);
                }
            });

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_trade_time, parent, false);
        return new ItemViewHolder(view);
    }

    /**
     * Callback for the delete icon, invoked from the view's click listener on the UI thread.
     */
    public interface TradeTimeListener {
        void TradeTimeDeleteListener(String time);
    }

}
