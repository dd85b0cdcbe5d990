/*
 * Shows business order messages as rows, each with a title, a body text, a relative time label, an
 * icon and an unread dot. Binding colors in red every match of each comma-separated keyword from
 * highlightValue. It turns createDate, epoch milliseconds held as a string, into a label through
 * CaTime. It loads the shared icon URL or falls back to a bundled drawable, and hides the dot when
 * messageStatus is "1". Row clicks go to the OnItemClickListener registered through
 * setOnItemClickListener, with the row's bound position.
 */
package com.bravaza.mobilehub.launcher.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.BussMessageDetial;
import com.bravaza.mobilehub.launcher.ui.custom.OnItemClickListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OrderNoticeAdapter extends RecyclerView.Adapter<OrderNoticeAdapter.OrderNoticeHolder> {
    private Context mContext;
    private List<BussMessageDetial.BussMessage> messageList;
    private OnItemClickListener onItemClickListener;
    /**
     * One icon URL for every row; null or empty selects R.drawable.icon_buss_order instead.
     */
    private String icon;

    public OrderNoticeAdapter(Context context, List<BussMessageDetial.BussMessage> list, String icon) {
        this.mContext = context;
        this.messageList = list;
        this.icon = icon;
    }

    /**
     * Turns an epoch-millisecond timestamp into a label based on its age. Under a minute it shows
     * the full "yyyy-MM-dd HH:mm" date. Under an hour it shows whole minutes, from 1 to 24 hours
     * whole hours, and from 1 to 7 days whole days. From 7 to 183 days it shows the full date
     * again. From 183 to 365 days it shows a fixed half-year label, and anything older a fixed
     * one-year label.
     */
    public String CaTime(Long times) {
        long time = System.currentTimeMillis() - times;
        String cTime;
        // The 1000L operand keeps the whole product in long arithmetic; the 365-day bound is
        // 31,536,000,000 ms, which would overflow an int.
        if (time < 1000L * 60 * 60) {//小于1小时
            // Integer division truncates, so 59 min 59 s gives 59; a result of 0 means less than a
            // minute, and the absolute date is shown instead of "0 minutes".
            time = time / 60 / 1000;
            if (time == 0) {
                Date date = new Date(times);
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                cTime = simpleDateFormat.format(date);
            } else {
                cTime = time + "分钟前";
            }
        } else if (time >= 1000L * 60 * 60 && time < 1000L * 60 * 60 * 24) {//大于1小时小于24小时
            // Example: a message 150 minutes old has 9,000,000 ms of age; 9,000,000 / 3,600,000
            // truncates to 2, shown as 2 hours.
            time = time / 1000 / 60 / 60;
            cTime = time + "小时前";
        } else if (time >= 1000L * 60 * 60 * 24 && time < 1000L * 60 * 60 * 24 * 7) {//大于1天小于7天
            time = time / 1000 / 60 / 60 / 24;
            cTime = time + "天前";
        } else if (time >= 1000L * 60 * 60 * 24 * 7 && time < 1000L * 60 * 60 * 24 * 183) {//大于7天小于183天
            // Between one week and about half a year the exact date replaces a count.
            Date date = new Date(times);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            cTime = simpleDateFormat.format(date);
        } else if (time >= 1000L * 60 * 60 * 24 * 183 && time < 1000L * 60 * 60 * 24 * 365) {//大于183天小于365天
            cTime = "半年前";
        } else {
            cTime = "1年前";
        }
        return cTime;
    }

    @Override
    public int getItemCount() {
        // messageList must be non-null; an empty list shows no rows.
        return messageList.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(OrderNoticeHolder holder, final int position) {
        BussMessageDetial.BussMessage bussMessage = messageList.get(position);
        holder.tvTitle.setText(bussMessage.title);
        // A null or empty highlightValue shows the body as plain text with no spans.
        if (bussMessage.highlightValue == null || bussMessage.highlightValue.isEmpty()) {
            holder.tvContent.setText(bussMessage.messageBody);
        } else {
            // 需要设置显示值的字符串
            SpannableString spannableInfo = new SpannableString(bussMessage.messageBody);
            // Keywords are separated by commas; each one is searched across the whole body, so a
            // keyword appearing several times is colored at every match.
            String[] strings = bussMessage.highlightValue.split(",");
            for (int i = 0; i < strings.length; i++) {
                String valueString = strings[i];
                if (bussMessage.highlightValue.contains(valueString)) {
                    //这段代码是设置出现多次高亮关键词
                    Pattern pattern = Pattern.compile(Pattern.quote(valueString));
                    Matcher matcher = pattern.matcher(bussMessage.messageBody);
                    while (matcher.find()) {
                        int start = matcher.start();
                        // The span runs from the match start for the keyword's length, which
                        // equals the match length because the pattern is literal.
                        spannableInfo.setSpan(new ForegroundColorSpan(Color.parseColor("#EC1D1D")),
                                start, start + valueString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
            // 设置文本
            holder.tvContent.setText(spannableInfo);
        }
        // createDate must be a decimal millisecond count; Long.parseLong throws
        // NumberFormatException on null or any other text.
        holder.tvTime.setText(CaTime(Long.parseLong(bussMessage.createDate)));
        // 绑定点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, position);
                }
            }
        });
        // 绑定icon
        if (icon != null && !icon.isEmpty()) {
            Glide.with(mContext).load(icon).into(holder.ivIcon);
        } else {
            holder.ivIcon.setImageResource(R.drawable.icon_buss_order);
        }
        // 设置小红点
        if ("1".equals(bussMessage.messageStatus)) {
            holder.redCircle.setVisibility(View.GONE);
        } else {
            holder.redCircle.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public OrderNoticeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false keeps the row's XML layout params
        // without attaching it twice.
        return new OrderNoticeHolder(LayoutInflater.from(mContext).inflate(R.layout.item_notice_order, parent, false));
    }

    /**
     * Looks up each row's views once when the holder is created.
     */
    public class OrderNoticeHolder extends RecyclerView.ViewHolder {
        private ImageView ivIcon;
        private TextView tvTitle;
        private TextView tvTime;
        private TextView tvContent;
        private TextView tvDetial;
        private View redCircle;

        public OrderNoticeHolder(View itemView) {
            super(itemView);
            ivIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);
            tvDetial = (TextView) itemView.findViewById(R.id.tv_detail);
            redCircle = itemView.findViewById(R.id.red_circle);
        }


    }
}
