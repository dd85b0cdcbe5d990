/*
 * Lists business-circle entries, each showing name, primary business, hours, address and phone,
 * plus a horizontal list of that entry's coupons. The call label opens the phone dialer with the
 * entry's number, and the nav label forwards the entry to an OnNavClickListener if one is set.
 * setAddData appends and setNewData replaces; both change, in place, the list passed to the
 * constructor and ignore null.
 */
package com.bravaza.mobilehub.launcher.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.BusinessCircleInfo;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;

import java.util.List;

public class TradeCircleAdapter extends RecyclerView.Adapter<TradeCircleAdapter.ItemViewHolder> {

    private Context mContext;
    /**
     * Shared with the caller and changed in place by setAddData and setNewData, so it must be
     * non-null and mutable.
     */
    private List<BusinessCircleInfo> mListData;
    private OnNavClickListener onNavClickListener;


    public TradeCircleAdapter(Context context, List<BusinessCircleInfo> list) {
        this.mContext = context;
        this.mListData = list;
    }

    @Override
    public int getItemCount() {
        return mListData.size();
    }

    public void setAddData(List<BusinessCircleInfo> list) {
        if (list != null) {
            mListData.addAll(list);
            notifyDataSetChanged();
        }
    }

    public void setNewData(List<BusinessCircleInfo> list) {
        if (list != null) {
            mListData.clear();
            mListData.addAll(list);
            notifyDataSetChanged();
        }
    }

    public void setOnNavClickListener(OnNavClickListener onNavClickListener) {
        this.onNavClickListener = onNavClickListener;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int position) {
        // A new layout manager and coupon adapter are built on every bind because holders are
        // reused across entries; the entry's pAList is handed over as is.
        holder.mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        final BusinessCircleInfo businessCircleInfo = mListData.get(position);
        TradeCircleCouponAdapter adapter = new TradeCircleCouponAdapter(mContext, businessCircleInfo.pAList);
        holder.mRecyclerView.setAdapter(adapter);
        holder.tvMobile.setText(businessCircleInfo.mobile);
        holder.tvName.setText(businessCircleInfo.businessName);
        holder.tvBusinessPrimary.setText(businessCircleInfo.businessPrimary);
        // Start and end are joined with a hyphen, e.g. "09:00" and "21:00" give "09:00-21:00"; a
        // null part appears as the text "null".
        holder.tvTime.setText(businessCircleInfo.startTime + "-" + businessCircleInfo.endTime);
        holder.tvAddress.setText(businessCircleInfo.businessAddress);

        holder.tvCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mobile string is used exactly as stored, with no cleanup.
                callPhone(businessCircleInfo.mobile);
            }
        });
        holder.tvNav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onNavClickListener != null) {
                    onNavClickListener.onClick(v, position, businessCircleInfo);
                }
            }
        });
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_trade_circle, parent, false);
        return new ItemViewHolder(view);
    }

    /**
     * 拨打电话
     */
    private void callPhone(String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phone);
        intent.setData(data);
        mContext.startActivity(intent);
    }

    /**
     * The text views are found once here; the four label icons are themed at creation with
     * ThemeUtils.setImageIcon, each given two drawables.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public RecyclerView mRecyclerView;
        public TextView tvCall;
        public TextView tvMobile;
        public TextView tvNav;
        public TextView tvName;
        public TextView tvBusinessPrimary;
        public TextView tvTime;
        public TextView tvAddress;


        public ItemViewHolder(View itemView) {
            super(itemView);
            this.mRecyclerView = itemView.findViewById(R.id.tradeCircleItem_recyclerView);
            this.tvCall = itemView.findViewById(R.id.tv_call);
            this.tvMobile = itemView.findViewById(R.id.tv_mobile);
            this.tvNav = itemView.findViewById(R.id.tv_nav);
            this.tvName = itemView.findViewById(R.id.tv_businessName);
            this.tvBusinessPrimary = itemView.findViewById(R.id.tv_businessPrimary);
            this.tvTime = itemView.findViewById(R.id.tv_time);
            this.tvAddress = itemView.findViewById(R.id.tv_address);

            ImageView iv_businessPrimary = itemView.findViewById(R.id.iv_businessPrimary);
            ImageView iv_time = itemView.findViewById(R.id.iv_time);
            ImageView iv_mobile = itemView.findViewById(R.id.iv_mobile);
            ImageView iv_address = itemView.findViewById(R.id.iv_address);

            ThemeUtils.getInstance().setImageIcon(iv_businessPrimary, R.drawable.yeyingfanwei, R.drawable.fanwei_2);
            ThemeUtils.getInstance().setImageIcon(iv_time, R.drawable.shijian, R.drawable.shijian_2);
            ThemeUtils.getInstance().setImageIcon(iv_mobile, R.drawable.trade_phone, R.drawable.trade_phone_2);
            ThemeUtils.getInstance().setImageIcon(iv_address, R.drawable.dizhi, R.drawable.dizhi_2);
        }
    }

    /**
     * Receives the tapped view, the position captured at bind time and that position's entry.
     */
    public interface OnNavClickListener {
        void onClick(View view, int position, BusinessCircleInfo info);
    }
}
