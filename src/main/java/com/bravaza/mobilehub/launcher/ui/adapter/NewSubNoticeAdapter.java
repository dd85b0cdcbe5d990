/*
 * Lists notices in one of two row layouts, and the message type code passed at construction picks
 * the layout for the whole list. Code "15" uses the enterprise layout, filled from each notice's
 * extended info; any other code uses the standard title, time and content layout. onBindViewHolder
 * applies the dark or light theme from ThemeUtils, fills the row, shows an unread dot based on a
 * status field, and wires a delete button inside a swipe menu plus a tap on the row body. Both
 * actions go to the optional OnClickListener with the row position.
 */
package com.bravaza.mobilehub.launcher.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.rpc.model.NewSubExtendInfo;
import com.bravaza.mobilehub.launcher.rpc.model.NewSubNoticeModel;
import com.bravaza.mobilehub.launcher.ui.custom.SwipeMenuLayout;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 通知list
 */

public class NewSubNoticeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Notices to show, kept as the caller's list object; a null list shows no rows.
     */
    private List<NewSubNoticeModel.NewSubNotice> mList;
    private Context mContext;
    private OnClickListener onClickListener;
    /**
     * Message type code. It decides the row layout and, for the standard layout, how many content
     * lines show.
     */
    private String messageType;

    public NewSubNoticeAdapter(Context context, List<NewSubNoticeModel.NewSubNotice> list, String messageType) {
        this.mContext = context;
        this.mList = list;
        this.messageType = messageType;
    }

    /**
     * Holder for the standard layout; ivRead is the unread dot and bgSubtitle is the tappable row
     * body inside the swipe menu.
     */
    public class NewSubNoticeHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle, tvTime, tvContent;
        private LinearLayout bgSubtitle;
        private SwipeMenuLayout swipeMenuLayout;
        private Button deleteButton;
        private ImageView ivRead;

        public NewSubNoticeHolder(View itemView) {
            super(itemView);

            tvTitle = itemView.findViewById(R.id.title_sub_notice);
            tvTime = itemView.findViewById(R.id.time_sub_notice);
            tvContent = itemView.findViewById(R.id.content_sub_notice);
            bgSubtitle = itemView.findViewById(R.id.bg_subtitle);
            deleteButton = itemView.findViewById(R.id.btnDelete);
            swipeMenuLayout = itemView.findViewById(R.id.swipeMenuLayout_notice);
            ivRead = itemView.findViewById(R.id.iv_isRead);
        }
    }
    /**
     * Holder for the enterprise layout, which has amount and handler-name fields in place of
     * content.
     */
    public class NewSubNoticeEnterpriseHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle, tvTime, tvMoney,tvByName;
        private LinearLayout bgSubtitle;
        private SwipeMenuLayout swipeMenuLayout;
        private Button deleteButton;
        private ImageView ivRead;

        public NewSubNoticeEnterpriseHolder(View itemView) {
            super(itemView);

            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvTime = itemView.findViewById(R.id.tvTime);
            tvMoney = itemView.findViewById(R.id.tvMoney);
            tvByName = itemView.findViewById(R.id.tvByName);
            bgSubtitle = itemView.findViewById(R.id.bg_subtitle);
            deleteButton = itemView.findViewById(R.id.btnDelete);
            swipeMenuLayout = itemView.findViewById(R.id.swipeMenuLayout_notice);
            ivRead = itemView.findViewById(R.id.ivIsRead);
        }
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }
    @Override
    public int getItemViewType(int position) {

        // Depends only on messageType, so all rows share one type: "15" gives 2 and anything else
        // gives 1, the same numbers onCreateViewHolder checks.
        return messageType.equals("15")?2:1;
    }
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder mHolder, final int position) {
        // Uses the same check as getItemViewType, so the cast below matches the holder inflated
        // for this type.
        if (getItemViewType(position)==1){
            final NewSubNoticeHolder holder = (NewSubNoticeHolder) mHolder;
            // Background and dot image are set on every bind, so a recycled row picks up the
            // current theme.
            if (ThemeUtils.isBlack()){
                holder.bgSubtitle.setBackgroundResource(R.drawable.home_service_black_bg);
                holder.ivRead.setImageResource(R.drawable.bg_oval_b59452);
            }else{
                holder.bgSubtitle.setBackgroundResource(R.drawable.bg_finger);
                holder.ivRead.setImageResource(R.drawable.blue_circle);
            }

            // Worked example: "01" shows the content in up to ten lines, "3" and "02" hide it, and
            // any other code shows one line. Max lines are reset on each bind because holders are
            // reused.
            if ("01".equals(messageType)) {
                holder.tvContent.setMaxLines(10);
                holder.tvContent.setVisibility(View.VISIBLE);
            } else if ("3".equals(messageType) || "02".equals(messageType)){
                holder.tvContent.setVisibility(View.GONE);
                holder.tvContent.setMaxLines(1);
            } else {
                holder.tvContent.setVisibility(View.VISIBLE);
                holder.tvContent.setMaxLines(1);
            }
            // Formats with the device's default locale and time zone.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            holder.tvTitle.setTextColor(ThemeUtils.getInstance().getColor33ToFF());
            final NewSubNoticeModel.NewSubNotice notice = mList.get(position);
            // Stored content marks line breaks with the token "#%*", which is turned into a
            // newline here; null content shows as blank.
            holder.tvContent.setText(notice.messageContent == null ? "" : notice.messageContent.replace("#%*", "\n"));
            holder.tvTitle.setText(notice.newsTitle);
            String messageStatus = notice.messageStatus;
            // The dot is hidden when the status is null or "1", and shown for any other value.
            if (messageStatus == null) {
                holder.ivRead.setVisibility(View.GONE);
            } else if ("1".equals(messageStatus)) {
                holder.ivRead.setVisibility(View.GONE);
            } else {
                holder.ivRead.setVisibility(View.VISIBLE);
            }
            // createDate holds epoch milliseconds as a string. Empty or null shows no time, and a
            // non-numeric value makes Long.parseLong throw NumberFormatException.
            if (TextUtils.isEmpty(notice.createDate))
                holder.tvTime.setText("");
            else
                holder.tvTime.setText(format.format(new Date(Long.parseLong(notice.createDate))));
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a listener the tap does nothing, not even closing the swipe menu;
                    // with a listener, the menu closes before onDelete runs.
                    if (onClickListener != null) {
                        holder.swipeMenuLayout.smoothClose();
                        onClickListener.onDelete(v, position);
                    }
                }
            });
            holder.bgSubtitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickListener != null) {
                        onClickListener.onClicked(v, position);
                    }
                }
            });
        }else{
            final NewSubNoticeEnterpriseHolder holder = (NewSubNoticeEnterpriseHolder) mHolder;
            if (ThemeUtils.isBlack()){
                holder.bgSubtitle.setBackgroundResource(R.drawable.home_service_black_bg);
                holder.ivRead.setImageResource(R.drawable.bg_oval_b59452);
            }else{
                holder.bgSubtitle.setBackgroundResource(R.drawable.bg_finger);
                holder.ivRead.setImageResource(R.drawable.blue_circle);
            }

            // All four text colours come from the theme on each bind.
            holder.tvTime.setTextColor(ThemeUtils.getInstance().getColor33ToFF());
            holder.tvMoney.setTextColor(ThemeUtils.getInstance().getColor33ToFF());
            holder.tvTitle.setTextColor(ThemeUtils.getInstance().getColor33ToFF());
            holder.tvByName.setTextColor(ThemeUtils.getInstance().getColor33ToFF());

            final NewSubNoticeModel.NewSubNotice notice = mList.get(position);
            // Enterprise rows take time, amount, handler name and handled status from the notice's
            // extended info.
            final NewSubExtendInfo newSubExtendInfo = mList.get(position).getNewSubExtendInfo();
            // An empty value or the literal text "null" shows as blank; the amount below follows
            // the same rule.
            if (TextUtils.isEmpty(newSubExtendInfo.getTranTime()) || newSubExtendInfo.getTranTime().equals("null")) {
                holder.tvTime.setText("");
            }else {
                holder.tvTime.setText(newSubExtendInfo.getTranTime());
            }
            holder.tvTitle.setText(notice.getNewsTitle());
            if (TextUtils.isEmpty(newSubExtendInfo.getAmt()) || newSubExtendInfo.getAmt().equals("null")){
                holder.tvMoney.setText("");
            }else {
                holder.tvMoney.setText(newSubExtendInfo.getAmt());
            }
            // Prefixes the handler's name with a fixed label.
            holder.tvByName.setText("经办人：" + newSubExtendInfo.getAppName());
            // Here the dot depends on whetherHandleStatus rather than messageStatus: "1" hides it,
            // and empty, null or any other value shows it.
            if (!TextUtils.isEmpty(newSubExtendInfo.getWhetherHandleStatus())&&newSubExtendInfo.getWhetherHandleStatus().equals("1")) {
                holder.ivRead.setVisibility(View.GONE);
            }else {
                holder.ivRead.setVisibility(View.VISIBLE);

            }
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickListener != null) {
                        holder.swipeMenuLayout.smoothClose();
                        onClickListener.onDelete(v, position);
                    }
                }
            });
            holder.bgSubtitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickListener != null) {
                        onClickListener.onClicked(v, position);
                    }
                }
            });
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 2 inflates the enterprise layout and any other value the standard one, with
        // attachToRoot false so RecyclerView attaches the view.
        if (viewType==2){
            return new NewSubNoticeEnterpriseHolder(LayoutInflater.from(mContext).inflate(R.layout.item_sub_notice_enterprise, parent, false));
        }else{
            return new NewSubNoticeHolder(LayoutInflater.from(mContext).inflate(R.layout.item_sub_notice, parent, false));

        }
    }

    /**
     * Can be set after binding, since each click reads this field when it fires.
     */
    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Row callbacks: onClicked for a tap on the row body and onDelete for the swipe-menu delete
     * button. Both receive the tapped view and the bound position.
     */
    public interface OnClickListener {
        void onClicked(View view, int position);

        void onDelete(View view, int position);
    }

}
