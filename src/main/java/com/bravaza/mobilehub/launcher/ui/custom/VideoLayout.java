/*
 * Home-screen block showing one video-call entry: the avatar, title and description of a
 * BlockInfo's first data item. Each constructor inflates the item layout into this view, and init
 * then finds the children and styles the card for the dark or light theme. setData fills the views
 * and sets a click handler that starts a call through VideoUtils, with HomeActivity's loading
 * dialog shown and hidden around it, and then uploads a click record through BehavorUtils. The
 * avatar URL is also written to a static AppConstants field.
 */
package com.bravaza.mobilehub.launcher.ui.custom;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.constant.AppConstants;
import com.bravaza.mobilehub.launcher.model.BlockInfo;
import com.bravaza.mobilehub.launcher.model.ContentInfo;
import com.bravaza.mobilehub.launcher.model.DataInfo;
import com.bravaza.mobilehub.launcher.ui.activity.HomeActivity;
import com.bravaza.mobilehub.launcher.utils.BehavorUtils;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;
import com.bravaza.mobilehub.launcher.utils.Utils;
import com.bravaza.mobilehub.launcher.utils.VideoUtils;

/**
 * 视频模块
 */
public class VideoLayout extends LinearLayout {

    private CircleImageView imageView;
    private TextView textViewName,textViewContent;

    public VideoLayout(Context context) {
        super(context);
        // Inflating with this as the root attaches the layout's children here, and init's
        // findViewById calls depend on that.
        LayoutInflater.from(context).inflate(R.layout.dispose_item_menu_video, this);
        init();
    }

    public VideoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.dispose_item_menu_video, this);
        init();
    }

    public VideoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.dispose_item_menu_video, this);
        init();
    }

    public void init(){
        LinearLayout linearLayout=findViewById(R.id.home_live_ll);
        imageView=findViewById(R.id.home_service_avatar_iv);
        textViewName=findViewById(R.id.home_live_title_tv);
        textViewContent=findViewById(R.id.home_live_desc_tv);
        // In the dark theme the card gets 12dp side margins, an 8dp bottom margin and a filled
        // border background. Otherwise it only gets a shadowed rounded background.
        if(ThemeUtils.isBlack()){
            int paddingLeft=(int) Utils.dip2px(12);
            int paddingBottom=(int) Utils.dip2px(8);
            // Copying the current params keeps their width and height while the margins are
            // replaced.
            LayoutParams layoutParams=new LayoutParams(linearLayout.getLayoutParams());
            layoutParams.setMargins(paddingLeft,0,paddingLeft,paddingBottom);
            linearLayout.setLayoutParams(layoutParams);
            linearLayout.setBackgroundResource(R.drawable.bg_border_fill_27262a);
        }else linearLayout.setBackgroundResource(R.drawable.bg_shadow_radius);
    }

    public void setData(final BlockInfo blockInfo) {
        // The check covers each level that is indexed: a null or empty content list, or a first
        // content whose data is null or empty, goes to the placeholder branch. Only the first
        // content's first data item is shown.
        if (blockInfo.getContentInfo() != null && !blockInfo.getContentInfo().isEmpty() && (blockInfo.getContentInfo().get(0).getDataInfo() != null &&
                !blockInfo.getContentInfo().get(0).getDataInfo().isEmpty())) {
            final DataInfo dataInfo = blockInfo.getContentInfo().get(0).getDataInfo().get(0);
            Glide.with(getContext()).load(dataInfo.getImageUrl()).placeholder(R.drawable.home_user).into(imageView);
            // This static field is shared state, and it holds the avatar URL of the last block
            // that had data.
            AppConstants.customerServiceAvatar = dataInfo.getImageUrl();
            textViewName.setText(dataInfo.getTitle());
            textViewContent.setText(dataInfo.getTitleMessage());
            // The listener captures this blockInfo and dataInfo, so each setData call with data
            // replaces it with one bound to the new item.
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Both casts require the view to live in a HomeActivity; any other context
                    // throws ClassCastException on click. preCall and postCall show and hide the
                    // loading dialog around the call.
                    new VideoUtils().call((Activity) getContext(), AppConstants.LIVE_LINK_TYPE_DEFAULT, new VideoUtils.VideoListener() {
                        @Override
                        public void preCall() {
                            ((HomeActivity) getContext()).showDialogLoading();
                        }

                        @Override
                        public void postCall() {
                            ((HomeActivity) getContext()).hideDialogLoading();
                        }
                    });
                    // The click is recorded once VideoUtils.call returns, and the template id
                    // becomes a string by concatenation.
                    new BehavorUtils().blockClickBehavior(blockInfo.getTemplateAutoId() +"", blockInfo.getBlockName(), dataInfo.getTitle(), dataInfo.getOnclickUrl()).uploadAll();
                }
            });
        } else {
            // With no data item, only the avatar gets the placeholder request; the texts and any
            // earlier click handler are left as they were.
            Glide.with(getContext()).load("").placeholder(R.drawable.home_user).into(imageView);
        }
    }
}
