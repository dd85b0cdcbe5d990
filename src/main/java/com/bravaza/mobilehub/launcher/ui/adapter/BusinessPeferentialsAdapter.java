/*
 * Lists promotional activity entries in swipeable rows, each with modify and delete buttons behind
 * the swipe plus a content area. One isSwipeClickEnable switch both sets swiping on each bound row
 * and gates all three click handlers. Every accepted click is forwarded, with the entry and its
 * bind-time position, to the PeferentialListener given at construction.
 */
package com.bravaza.mobilehub.launcher.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.BusinessCircleInfo;
import com.bravaza.mobilehub.launcher.ui.custom.SwipeMenuLayout;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;

import java.util.List;

public class BusinessPeferentialsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        public final View mView;
        private TextView mTvPeferentialTitle;
        private TextView mTvPeferentialDetail;
        private TextView mTvPeferentialTime;
        private Button mBtnModify;
        private Button mBtnDelete;
        private SwipeMenuLayout mSwipeMenuLayout;
        private LinearLayout mLayoutContent;

        public ItemViewHolder(View view) {
            super(view);
            mView = view;
            mTvPeferentialTitle = mView.findViewById(R.id.tv_peferential_title);
            mTvPeferentialDetail = mView.findViewById(R.id.tv_peferential_detail);
            mTvPeferentialTime = mView.findViewById(R.id.tv_peferential_time);
            mBtnModify = mView.findViewById(R.id.btnModify);
            mBtnDelete = mView.findViewById(R.id.btnDelete);
            mSwipeMenuLayout = mView.findViewById(R.id.swipeMenuLayout);
            mLayoutContent = mView.findViewById(R.id.content);
        }
    }

    private List<BusinessCircleInfo.PAListBean> mPeferentialsList;

    private PeferentialListener mListener;

    /**
     * Read at click time by the handlers but applied to SwipeMenuLayout only while binding, so
     * after a change clicks react at once while swipe enablement follows on the next rebind.
     */
    private boolean isSwipeClickEnable = true;

    public void setSwipeClickEnable(boolean isSwipeClickEnable) {
        this.isSwipeClickEnable = isSwipeClickEnable;
    }

    /**
     * The list and listener are used without null checks, so both must be non-null.
     */
    public BusinessPeferentialsAdapter(List<BusinessCircleInfo.PAListBean> peferentialList, PeferentialListener listener) {
        mPeferentialsList = peferentialList;
        mListener = listener;
    }

    @Override
    public int getItemCount() {
        return mPeferentialsList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_business_peferential, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder1, final int position) {
        if (holder1 instanceof ItemViewHolder) {
            final ItemViewHolder holder = (ItemViewHolder) holder1;
            final BusinessCircleInfo.PAListBean mPeferentialInfo = mPeferentialsList.get(position);
            holder.mTvPeferentialTitle.setText(mPeferentialInfo.getActivityTitle());
            holder.mTvPeferentialDetail.setText(mPeferentialInfo.activityDetail);
            holder.mTvPeferentialTime.setText(mPeferentialInfo.getLongLimitTime());
            holder.mSwipeMenuLayout.setSwipeEnable(isSwipeClickEnable);
            // Background and time color come from ThemeUtils at bind time, so a theme change
            // reaches a row only once it is rebound.
            holder.mLayoutContent.setBackgroundColor(ThemeUtils.getInstance().getColorF8ToTransF8());
            holder.mTvPeferentialTime.setTextColor(ThemeUtils.getInstance().getColor47ToB3B3B3());
            holder.mBtnModify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(!isSwipeClickEnable)
                        return;
                    // The swipe menu is told to close before the listener is called, so the row is
                    // reset before the listener reacts.
                    holder.mSwipeMenuLayout.quickClose();
                    mListener.modifyPeferential(mPeferentialInfo, position);
                }
            });

            holder.mBtnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(!isSwipeClickEnable)
                        return;
                    holder.mSwipeMenuLayout.quickClose();
                    mListener.deletePeferential(mPeferentialInfo, position);
                }
            });

            // Tapping the content starts the same modify callback as the modify button, without
            // closing the swipe menu first.
            holder.mLayoutContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(!isSwipeClickEnable)
                        return;
                    mListener.modifyPeferential(mPeferentialInfo, position);
                }
            });
        }
    }

    public interface PeferentialListener {
        void deletePeferential(BusinessCircleInfo.PAListBean mPeferentialInfo, int position);

        void modifyPeferential(BusinessCircleInfo.PAListBean mPeferentialInfo, int position);
    }
}
