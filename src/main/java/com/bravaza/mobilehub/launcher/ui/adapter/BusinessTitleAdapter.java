/*
 * Draws a row of group titles, highlighting the selected group with a color and a visible
 * indicator view, based on the mTitleTag flag held in each group bean. Taps only report the
 * position through TitlerListener. The adapter never changes mTitleTag itself, so the listener's
 * owner must update the flags and refresh for the highlight to move.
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
import com.bravaza.mobilehub.launcher.model.BtnModel;

import java.util.List;

public class BusinessTitleAdapter extends RecyclerView.Adapter<BusinessTitleAdapter.ViewHolder> {

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView mTvTitle;
        View view;
        LinearLayout llItem;

        public ViewHolder(View view) {
            super(view);
            mTvTitle = view.findViewById(R.id.tv_title);
            this.view = view.findViewById(R.id.view);
            llItem = view.findViewById(R.id.ll_item);
        }
    }

    BusinessMenuSubAdapter adapter;

    public interface TitlerListener {
        void changeView(int position);
    }

    private TitlerListener listener;

    public void setItemListener(TitlerListener listener) {
        this.listener = listener;
    }

    private List<BtnModel.QueryResultArrayBean.ModulesBean.GroupsBean> mListData;
    private Context mContext;
    private LayoutInflater mLiLayoutInflater;

    public BusinessTitleAdapter(Context context, List<BtnModel.QueryResultArrayBean.ModulesBean.GroupsBean> mListData) {
        this.mListData = mListData;
        this.mContext = context;
        this.mLiLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return mListData == null ? 0 : mListData.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final BtnModel.QueryResultArrayBean.ModulesBean.GroupsBean groupsBean = mListData.get(position);
        holder.mTvTitle.setText(groupsBean.groupName);
        // Both branches set color and visibility so a recycled row drops an earlier highlight;
        // e.g. with tags false, true, false only position 1 shows the indicator.
        if (groupsBean != null && groupsBean.mTitleTag) {
            holder.mTvTitle.setTextColor(mContext.getResources().getColor(R.color.white_color_47bed3));
            holder.view.setVisibility(View.VISIBLE);
        } else {
            holder.mTvTitle.setTextColor(mContext.getResources().getColor(R.color.white_color_666666));
            holder.view.setVisibility(View.GONE);
        }
        // The position is captured at bind time and passed on unchanged; with no listener set the
        // tap does nothing.
        holder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.changeView(position);
                }
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mLiLayoutInflater.inflate(R.layout.business_item_title, parent, false));
    }
}
