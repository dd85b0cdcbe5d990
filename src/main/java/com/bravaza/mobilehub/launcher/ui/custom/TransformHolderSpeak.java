/*
 * Binds the home voice-assistant card. It shows the first content item's title in a
 * `MarqueeTextView`, its demo text with literal "\n" sequences turned into line breaks, and its
 * icon through Glide with a placeholder that depends on the theme. Tapping the icon opens
 * `AIVoiceActivity` and, once an item has been bound, logs the click with that item's title and
 * URL.
 */
package com.bravaza.mobilehub.launcher.ui.custom;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.ContentInfo;
import com.bravaza.mobilehub.launcher.model.DataInfo;
import com.bravaza.mobilehub.launcher.ui.activity.AIVoiceActivity;
import com.bravaza.mobilehub.launcher.utils.BehavorUtils;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;

public class TransformHolderSpeak extends RecyclerView.ViewHolder {
    private Context context;
    private MarqueeTextView home_voice_title_tv;
    private TextView home_voice_demo_tv;
    private CircleImageView iv;
    /**
     * Item bound by `setData` and read by the icon's click listener; it stays null until a
     * non-empty list has been bound.
     */
    private DataInfo dataInfo;
    public TransformHolderSpeak(View itemView) {
        super(itemView);
        this.context=itemView.getContext();
        ThemeUtils.getInstance().setNewHomeLayout(itemView.findViewById(R.id.home_ll_voice));
        LinearLayout linearLayout=itemView.findViewById(R.id.home_ll_voice);
        home_voice_title_tv=itemView.findViewById(R.id.home_voice_title_tv);
        home_voice_demo_tv=itemView.findViewById(R.id.home_voice_demo_tv);
        iv=itemView.findViewById(R.id.home_voice_iv);

        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Casts the item view's context to `Activity`, so the holder must be inflated with
                // an `Activity` context or the click throws `ClassCastException`.
                AIVoiceActivity.startAct((Activity)context);
                if (dataInfo!=null) {
                    BehavorUtils behavorUtils=new BehavorUtils();
                    // item中点击量统计
                    behavorUtils.blockClickBehavior(getItemViewType()+"", "", dataInfo.getTitle(), dataInfo.getOnclickUrl()).uploadAll();
                }
            }
        });

    }
    private void setIconThem(String imgUrl) {
        // The white theme uses the light placeholder; any other theme uses the dark one.
        if (ThemeUtils.isWhite()) {
            // 白色主题
            Glide.with(context).load(imgUrl).placeholder(R.drawable.home_kefu).into(iv);
        } else {
            // 黑色主题
            Glide.with(context).load(imgUrl).placeholder(R.drawable.home_black_kefu).into(iv);
        }
    }
    /*
     * 描述: 赋值
     */
    public  void setData( ContentInfo contentInfo){
        // `contentInfo` itself is dereferenced without a check, so callers must pass a non-null
        // value.
        if (contentInfo.getDataInfo()!=null&&!contentInfo.getDataInfo().isEmpty()){
            dataInfo=contentInfo.getDataInfo().get(0);
            home_voice_title_tv.setText(dataInfo.getTitle());
            String titleMessage=dataInfo.getTitleMessage();
            if (titleMessage!=null){
                // Replaces the two-character sequence backslash-n with a real newline. For
                // example, text sent as "Say hi\\nAsk weather" is shown on two lines.
                String demo=titleMessage.replace("\\n", "\n");
                home_voice_demo_tv.setText(demo);
            }
            setIconThem(dataInfo.getImageUrl());
        }
        else {
            // With no items, the icon is still given the themed placeholder, using an empty URL.
            setIconThem("");
        }

    }
}
