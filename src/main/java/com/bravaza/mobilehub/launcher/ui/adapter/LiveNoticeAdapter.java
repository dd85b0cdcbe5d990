/*
 * Renders live-room chat messages as either a left-side bubble or a right-side bubble with an
 * avatar, chosen by each message's fromType. Content is parsed with Html.fromHtml, and the time
 * string is shown as given. Theme colors, bubble backgrounds and the avatar are applied once per
 * holder in its constructor from ThemeUtils.isBlack(), so a theme change only reaches holders
 * created after it.
 */
package com.bravaza.mobilehub.launcher.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.LiveNotice;
import com.bravaza.mobilehub.launcher.ui.custom.CircleImageView;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;

import java.util.List;

/**
 * Description: 直播间的内容适配器
 */
public class LiveNoticeAdapter extends RecyclerView.Adapter<LiveNoticeAdapter.LiveNoticeHolder> {
    private Context mContext;
    private List<LiveNotice.LiveMsgModel> mList;

    /**
     * Keeps the given list object; the adapter never calls any notify method itself, so a caller
     * that changes the list must notify the adapter.
     */
    public LiveNoticeAdapter(Context context , List<LiveNotice.LiveMsgModel> mList){
        this.mContext = context;
        this.mList = mList;
    }

    @Override
    public LiveNoticeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates from mContext rather than the parent's context, so layout resources resolve
        // against the context given to the constructor.
        return new LiveNoticeHolder(LayoutInflater.from(mContext).inflate(R.layout.item_live_notice, parent, false));
    }

    @Override
    public void onBindViewHolder(LiveNoticeHolder holder, int position) {
        LiveNotice.LiveMsgModel model = mList.get(position);
        // fromType "0" selects the left layout and any other value the right. Both branches set
        // the visibility of both layouts because a recycled holder may last have shown the other
        // side.
        if(model.fromType.equals("0")){
            holder.rlRight.setVisibility(View.GONE);
            holder.llLeft.setVisibility(View.VISIBLE);
            holder.tvContentLeft.setText(Html.fromHtml(model.chatContent));
            holder.tvTimeLeft.setText(model.chatTime);

        }else{
            holder.llLeft.setVisibility(View.GONE);
            holder.rlRight.setVisibility(View.VISIBLE);
            holder.tvContentRight.setText(Html.fromHtml(model.chatContent));
            holder.tvTimeRight.setText(model.chatTime);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are bound.
        return mList == null ? 0 : mList.size();
    }

    /**
     * Declared as a non-static inner class so its constructor can read the adapter's mContext for
     * colors.
     */
    public class LiveNoticeHolder extends RecyclerView.ViewHolder {
        private TextView tvContentLeft;
        private TextView tvTimeLeft;
        private TextView tvContentRight;
        private TextView tvTimeRight;
        private LinearLayout llLeft;
        private RelativeLayout rlRight;
        private CircleImageView rightImage;
        public LiveNoticeHolder(View itemView) {
            super(itemView);
            tvContentLeft = (TextView)itemView.findViewById(R.id.contentLeft);
            tvTimeLeft = (TextView)itemView.findViewById(R.id.timeLeft);
            tvContentRight = (TextView)itemView.findViewById(R.id.contentRight);
            tvTimeRight = (TextView)itemView.findViewById(R.id.timeRight);
            llLeft = (LinearLayout)itemView.findViewById(R.id.content_left);
            rlRight = (RelativeLayout)itemView.findViewById(R.id.live_right);
            rightImage = (CircleImageView)itemView.findViewById(R.id.rightImage);
            // The black theme uses the black_color_FFFFFF text color, the black bubble drawables
            // and icon_personal_head_2. Otherwise the white_color_333333 color, the plain bubbles
            // and icon_personal_head are used.
            if (ThemeUtils.isBlack()){
                tvContentLeft.setTextColor(mContext.getResources().getColor(R.color.black_color_FFFFFF));
                tvTimeLeft.setTextColor(mContext.getResources().getColor(R.color.black_color_FFFFFF));
                tvContentRight.setTextColor(mContext.getResources().getColor(R.color.black_color_FFFFFF));
                tvTimeRight.setTextColor(mContext.getResources().getColor(R.color.black_color_FFFFFF));
                tvContentLeft.setBackgroundResource(R.drawable.black_dialog_box_left);
                tvContentRight.setBackgroundResource(R.drawable.black_dialog_box_right);
                rightImage.setImageResource(R.mipmap.icon_personal_head_2);
            }else {
                tvContentLeft.setTextColor(mContext.getResources().getColor(R.color.white_color_333333));
                tvTimeLeft.setTextColor(mContext.getResources().getColor(R.color.white_color_333333));
                tvContentRight.setTextColor(mContext.getResources().getColor(R.color.white_color_333333));
                tvTimeRight.setTextColor(mContext.getResources().getColor(R.color.white_color_333333));
                tvContentLeft.setBackgroundResource(R.drawable.dialog_box_left);
                tvContentRight.setBackgroundResource(R.drawable.dialog_box_right);
                rightImage.setImageResource(R.mipmap.icon_personal_head);
            }
        }
    }
}
