/*
 * Binds the home list's video-link card. The constructor finds the card's views, styles its
 * container for the current theme and sets a click handler. setData later fills the avatar, title
 * and message from the first DataInfo of a list. A click starts the video call through VideoUtils,
 * with HomeActivity's loading dialog shown around it, and then uploads a click behaviour only if
 * setData has stored an item. setData also writes the avatar URL into the shared static
 * AppConstants.customerServiceAvatar field.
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
import com.bravaza.mobilehub.launcher.constant.AppConstants;
import com.bravaza.mobilehub.launcher.model.DataInfo;
import com.bravaza.mobilehub.launcher.ui.activity.HomeActivity;
import com.bravaza.mobilehub.launcher.utils.BehavorUtils;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;
import com.bravaza.mobilehub.launcher.utils.Utils;
import com.bravaza.mobilehub.launcher.utils.VideoUtils;

import java.util.List;

/*视频连接的viewHolder*/
public class TransformHolderVideo extends RecyclerView.ViewHolder {

    private Context context;

    private TextView textViewName;

    private CircleImageView imageView;

    private TextView textViewContent;

    /**
     * Null until setData gets a non-empty list whose first element is non-null; a click before
     * then skips the behaviour upload.
     */
    private DataInfo dataInfo;

    public TransformHolderVideo(View itemView) {
        super(itemView);

        // The item view's context is kept for Glide and for the click handler's casts. Those casts
        // need it to be a HomeActivity, or a ClassCastException is thrown on click.
        context = itemView.getContext();

        LinearLayout tempLL = (LinearLayout) itemView.findViewById(R.id.home_live_ll);
        imageView = (CircleImageView) itemView.findViewById(R.id.home_service_avatar_iv);
        textViewContent = (TextView) itemView.findViewById(R.id.home_live_desc_tv);
        textViewName = (TextView) itemView.findViewById(R.id.home_live_title_tv);

        if(ThemeUtils.isBlack()){

            int horizontalMargin = (int)Utils.dip2px(12.0f);
            int bomMargin = (int)Utils.dip2px(8.0f);
            // Copying the current params keeps the container's width and height while only the
            // margins change: 12dp at the sides and 8dp below in the dark theme.
            LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(tempLL.getLayoutParams());
            llParams.setMargins(horizontalMargin, 0, horizontalMargin, bomMargin);

            tempLL.setLayoutParams(llParams);

            tempLL.setBackgroundResource(R.drawable.bg_border_fill_27262a);
        }else {
            tempLL.setBackgroundResource(R.drawable.bg_shadow_radius);
        }

        itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                VideoUtils videoUtils = new VideoUtils();

                // The call starts before the null check on dataInfo, so the video flow runs even
                // when setData never supplied an item.
                videoUtils.call((Activity) context, AppConstants.LIVE_LINK_TYPE_DEFAULT, new VideoUtils.VideoListener() {
                    @Override
                    public void preCall() {
                        ((HomeActivity)context).showDialogLoading();
                    }

                    @Override
                    public void postCall() {
                        ((HomeActivity)context).hideDialogLoading();
                    }
                });

                if (dataInfo == null) {
                    return;
                }

                BehavorUtils behavorUtils = new BehavorUtils();

                // The view type is turned into a string for the first argument and the second is
                // left empty; the title and click URL come from the stored item.
                behavorUtils.blockClickBehavior(""+getItemViewType(),
                        "",
                        dataInfo.getTitle(),
                        dataInfo.getOnclickUrl()).uploadAll();
            }
        });
    }

    public void setData(List<DataInfo> dataInfos) {

        if (dataInfos == null || dataInfos.isEmpty()) {
            // With no items only the placeholder avatar is set; the title and message texts and
            // the stored dataInfo keep whatever an earlier bind left.
            Glide.with(context).load("").placeholder(R.drawable.home_user).into(imageView);
            return;
        }

        // Only the first element is used. A null first element still replaces any earlier item, so
        // later clicks skip the upload, while the texts keep their old values.
        dataInfo = dataInfos.get(0);
        if(dataInfo == null){
            return;
        }

        Glide.with(context).load(dataInfo.getImageUrl()).placeholder(R.drawable.home_user).into(imageView);
        // The field is static, so the last item bound by any holder is what every reader of
        // customerServiceAvatar sees.
        AppConstants.customerServiceAvatar = dataInfo.getImageUrl();
        textViewName.setText(dataInfo.getTitle());
        textViewContent.setText(dataInfo.getTitleMessage());
    }
}
