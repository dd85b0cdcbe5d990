/*
 * Binds a list of NewNotice records to RecyclerView rows: onCreateViewHolder inflates
 * item_new_notice, MyNoticeHolder caches its child views, and onBindViewHolder fills them from the
 * notice at that position. ThemeUtils decides whether the divider shows and which placeholder
 * Glide uses while loading the notice icon. A row only gets a click handler if the click listener
 * is already set when that row is bound.
 */
package com.bravaza.mobilehub.launcher.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.rpc.model.NewNotice;
import com.bravaza.mobilehub.launcher.ui.custom.OnItemClickListener;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;
import com.bravaza.mobilehub.launcher.utils.TimeFomatUtil;

import java.util.List;

public class MyNoticeAdapter extends RecyclerView.Adapter<MyNoticeAdapter.MyNoticeHolder> {

    private List<NewNotice> mList;
    private Context mContext;

    public MyNoticeAdapter(Context mContext, List<NewNotice> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, so the RecyclerView shows no rows instead of failing.
        return mList==null?0:mList.size();
    }

    /**
     * This is read each time a row is bound. Rows bound while it is null get no click handler from
     * this adapter.
     */
    public OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(MyNoticeAdapter.MyNoticeHolder holder, final int position) {
        NewNotice notice = mList.get(position);
        // The divider is hidden in the dark theme and shown otherwise. Both branches are set so a
        // recycled holder does not keep the previous state.
        if(ThemeUtils.isBlack()){
            holder.line.setVisibility(View.GONE);
        }else {
            holder.line.setVisibility(View.VISIBLE);
        }
        holder.tvTitle.setTextColor(ThemeUtils.getInstance().getColor33ToFF());
        holder.tvTime.setText(TimeFomatUtil.formate(notice.createDate));
        holder.tvTitle.setText(notice.messageDesc);
        holder.tvContent.setText(notice.messageContent);
        // Notices of type "kefu" use a fixed local drawable. All other notices load iconUrl
        // through Glide, with a placeholder that matches the theme.
        if("kefu".equals(notice.messageType)){
            holder.circleImageView.setImageResource(R.drawable.icon_fu);
        }else {
            if(ThemeUtils.isBlack()) {
                Glide.with(mContext).load(notice.iconUrl).placeholder(R.drawable.icon_notice_black).into(holder.circleImageView);
            }else {
                Glide.with(mContext).load(notice.iconUrl).placeholder(R.drawable.icon_notice).into(holder.circleImageView);
            }
        }

        // Unread badge: an empty value or "0" hides it. One or two characters are shown as they
        // are, for example "7" or "99". Three or more, for example "100", are shown as "...".
        if (TextUtils.isEmpty(notice.unreadCount) || "0".equals(notice.unreadCount)) {
            holder.tvCount.setVisibility(View.GONE);
        } else {
            if (notice.unreadCount.length() <= 2) {
                holder.tvCount.setVisibility(View.VISIBLE);
                holder.tvCount.setText(notice.unreadCount);
            } else {
                holder.tvCount.setVisibility(View.VISIBLE);
                holder.tvCount.setText("...");
            }
        }
        if (onItemClickListener != null) {
            //如果设置了回调，则设置点击事件
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the position captured when this row was bound, not a position looked
                    // up at click time.
                    onItemClickListener.onItemClick(v, position);
                }
            });
        }
    }

    @Override
    public MyNoticeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_new_notice, parent, false);
        return new MyNoticeHolder(v);
    }

    public class MyNoticeHolder extends RecyclerView.ViewHolder {
        public ImageView circleImageView;
        public TextView tvContent;
        public TextView tvTitle;
        public TextView tvTime;
        public TextView tvCount;
        public View line;

        /**
         * Looks up the six child views once per holder, so binding does not search the layout
         * again.
         */
        public MyNoticeHolder(View itemView) {
            super(itemView);
            circleImageView = (ImageView) itemView.findViewById(R.id.iv_item_notice);
            tvContent = (TextView) itemView.findViewById(R.id.content_item_notice);
            tvTitle = (TextView) itemView.findViewById(R.id.title_item_notice);
            tvTime = (TextView) itemView.findViewById(R.id.time_item_notice);
            tvCount = (TextView) itemView.findViewById(R.id.top_title_count);
            line = itemView.findViewById(R.id.line_notice);
        }
    }
}
