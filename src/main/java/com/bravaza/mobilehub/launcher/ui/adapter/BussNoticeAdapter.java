/*
 * Lists enterprises with an unread-message badge, logo and name, forwarding row taps to an
 * optional OnItemClickListener. The badge text is derived from the messageNum string as text, not
 * from a parsed number.
 */
package com.bravaza.mobilehub.launcher.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.MsgOrgNum;
import com.bravaza.mobilehub.launcher.ui.custom.OnItemClickListener;

import java.util.List;

public class BussNoticeAdapter extends RecyclerView.Adapter<BussNoticeAdapter.BussNoticeHolder> {

    private Context mContext;

    private List<MsgOrgNum.MsgOrg> mList;

    private OnItemClickListener onItemClickListener;

    public BussNoticeAdapter(Context context, List<MsgOrgNum.MsgOrg> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public BussNoticeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_notice, parent, false);
        return new BussNoticeHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final BussNoticeHolder holder, final int position) {
        MsgOrgNum.MsgOrg msgOrg = mList.get(position);
        // A count of exactly "0" hides the badge; any other string shows it.
        if (msgOrg.messageNum.equals("0")) {
            holder.tvCount.setVisibility(View.GONE);
        } else {
            holder.tvCount.setVisibility(View.VISIBLE);
            // The cap is by string length: "120" has three characters and shows "99+", while "45"
            // is shown as it is.
            if (msgOrg.messageNum.length() >= 3) {
                holder.tvCount.setText("99+");
            } else {
                holder.tvCount.setText(msgOrg.messageNum);
            }
        }
        holder.tvName.setText(msgOrg.enterpriseName);

        // The placeholder shows while the logo loads, so a recycled row does not keep showing the
        // previous enterprise's logo.
        Glide.with(mContext).load(msgOrg.enterpriseLogo).placeholder(R.drawable.icon_group).into(holder.ivIcon);
        // The click reports the clicked view and the bind-time position; with no listener set the
        // tap does nothing.
        holder.itemView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(v, position);
                        }
                    }
                }
        );
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Can be set after rows are bound, since the handler reads the field at click time.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public class BussNoticeHolder extends RecyclerView.ViewHolder {
        private TextView tvName;
        private TextView tvCount;
        private ImageView ivIcon;

        public BussNoticeHolder(View itemView) {
            super(itemView);
            tvCount = (TextView) itemView.findViewById(R.id.tv_notice_count);
            tvName = (TextView) itemView.findViewById(R.id.tv_notice_name);
            ivIcon = (ImageView) itemView.findViewById(R.id.iv_notice_icon);
        }
    }
}
