/*
 * Binds a list of message categories into RecyclerView rows, each showing a name, an optional
 * description, an unread-count badge and an icon. onCreateViewHolder inflates the row layout, and
 * BussNoticeHolder looks up its four views once. onBindViewHolder then fills them from the list
 * entry at each position. A listener given to setOnItemClickListener only reaches rows bound after
 * it is set, because binding attaches a click handler only when the listener is non-null.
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
import com.bravaza.mobilehub.launcher.model.SubMsgOrgNum;
import com.bravaza.mobilehub.launcher.ui.custom.OnItemClickListener;

import java.util.List;

public class BussNoticeSubAdapter extends RecyclerView.Adapter<BussNoticeSubAdapter.BussNoticeHolder> {
    private Context mContext;
    /**
     * Held by reference, not copied, so changes the caller makes to this list show up once the
     * adapter is notified.
     */
    private List<SubMsgOrgNum.SubMsgOrg> mList;
    private OnItemClickListener onItemClickListener;

    public BussNoticeSubAdapter(Context mContext, List<SubMsgOrgNum.SubMsgOrg> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }


    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(BussNoticeHolder holder, final int position) {
        final SubMsgOrgNum.SubMsgOrg bussNotice = mList.get(position);
        holder.tvName.setText(bussNotice.messageTypeName);
        // An empty or missing description hides the description view with GONE, so it takes no
        // space in the row instead of leaving a blank line.
        if (bussNotice != null && !TextUtils.isEmpty(bussNotice.messageTypeDesc)) {
            holder.tvContent.setVisibility(View.VISIBLE);
            holder.tvContent.setText(bussNotice.messageTypeDesc);
        } else {
            holder.tvContent.setVisibility(View.GONE);
        }
        // The badge is hidden when the count is "0". The length of the count string decides the
        // text, not its numeric value: "45" shows "45", while "100" or "120" shows "99+".
        if(bussNotice.messageNum.equals("0")){
            holder.tvCount.setVisibility(View.GONE);
        }else{
            holder.tvCount.setVisibility(View.VISIBLE);
            if(bussNotice.messageNum.length()>=3){
                holder.tvCount.setText("99+");
            }else{
                holder.tvCount.setText(bussNotice.messageNum);
            }
        }
        String messageIcomUrl=bussNotice.messageIcomUrl;
        // A remote icon URL takes precedence. Otherwise a bundled drawable is picked by matching
        // messageTypeName against fixed category names, and any unmatched name falls back to the
        // order icon.
        if (messageIcomUrl!=null && !messageIcomUrl.isEmpty()){
            Glide.with(mContext).load(bussNotice.messageIcomUrl).into(holder.ivIcon);
        }else{
            if (bussNotice.messageTypeName.equals("订单消息")){
                holder.ivIcon.setImageResource(R.drawable.icon_buss_order);
            }else if (bussNotice.messageTypeName.equals("发票消息")){
                holder.ivIcon.setImageResource(R.drawable.icon_buss_ticket);
            }else if (bussNotice.messageTypeName.equals("商品消息")){
                holder.ivIcon.setImageResource(R.drawable.icon_buss_good);
            }else if (bussNotice.messageTypeName.equals("用户消息")){
                holder.ivIcon.setImageResource(R.drawable.icon_buss_user);
            }else if (bussNotice.messageTypeName.equals("组织消息")){
                holder.ivIcon.setImageResource(R.drawable.icon_buss_group);
            }else if (bussNotice.messageTypeName.equals("审批消息")){
                holder.ivIcon.setImageResource(R.drawable.icon_buss_approve);
            }else {
                holder.ivIcon.setImageResource(R.drawable.icon_buss_order);
            }
        }

        // The click reports the position captured when this row was bound, not a position looked
        // up at click time.
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClickListener.onItemClick(view,position);
                }
            });
        }
    }

    @Override
    public BussNoticeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View v = inflater.inflate(R.layout.item_notice_sub, parent, false);
        return new BussNoticeHolder(v);
    }

    /**
     * Caches the row's icon, title, count and description views so binding does not repeat the
     * view lookups.
     */
    public class BussNoticeHolder extends RecyclerView.ViewHolder {
        private ImageView ivIcon;
        private TextView tvName;
        private TextView tvCount;
        private TextView tvContent;

        public BussNoticeHolder(View v) {
            super(v);
            tvCount = v.findViewById(R.id.tv_notice_count);
            tvName = v.findViewById(R.id.tv_notice_title);
            ivIcon = v.findViewById(R.id.iv_notice_icon);
            tvContent=v.findViewById(R.id.tv_notice_content);
        }
    }
}
