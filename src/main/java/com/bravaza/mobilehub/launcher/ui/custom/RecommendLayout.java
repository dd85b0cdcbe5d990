/*
 * Shows a titled card with up to three recommendation images taken from a block's first content
 * list. Each constructor inflates the layout, and init finds the title and the three image views
 * and applies a theme background to the card container. setData sets the title to the block name
 * and, for entries at indexes 0 to 2, loads the image into the matching view. Each view also gets
 * a click handler that navigates to its entry and uploads a home-page click record with one fixed
 * label.
 */
package com.bravaza.mobilehub.launcher.ui.custom;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.bumptech.glide.Glide;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.BlockInfo;
import com.bravaza.mobilehub.launcher.model.ContentInfo;
import com.bravaza.mobilehub.launcher.model.DataInfo;
import com.bravaza.mobilehub.launcher.utils.BehavorUtils;
import com.bravaza.mobilehub.launcher.utils.NavigationUtils;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;

import java.util.List;

public class RecommendLayout extends LinearLayout {
    private TextView title;
    ImageView couponImageView;
    ImageView couponImageViewTwo;
    ImageView couponImageViewThree;

    /**
     * Stored before any check, so it holds the last block passed in even when setData returns
     * early.
     */
    private BlockInfo blockInfo;

    public RecommendLayout(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.layout_recommend, this);
        init();
    }

    public RecommendLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_recommend, this);
        init();
    }

    public RecommendLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_recommend, this);
        init();
    }

    private void init() {
        title = (TextView) findViewById(R.id.home_coupon_title_tv);
        couponImageView = (ImageView) findViewById(R.id.iv_home_coupon_one);
        couponImageViewTwo = (ImageView) findViewById(R.id.iv_home_coupon_two);
        couponImageViewThree = (ImageView) findViewById(R.id.iv_home_coupon_three);
        // ThemeUtils chooses between the white and the black card drawable for the container.
        ThemeUtils.getInstance().setLayoutBackgroundDrawable(findViewById(R.id.home_coupon_ll), R.drawable.bg_home_shape_white, R.drawable.bg_home_shape_black);
    }


    public void setData(BlockInfo blockInfo) {
        this.blockInfo = blockInfo;
        if (blockInfo.getContentInfo() == null || blockInfo.getContentInfo().isEmpty()) {
            return;
        }
        // The title changes only when the content list is present and non-empty.
        title.setText(blockInfo.getBlockName());
        List<ContentInfo> contentInfoList = blockInfo.getContentInfo();
        List<DataInfo> dataInfoList = contentInfoList.get(0).getDataInfo();
        // A null data list leaves the images and click handlers as they were; an empty one skips
        // the loop.
        if (dataInfoList != null) {
            for (int i = 0; i < dataInfoList.size(); i++) {
                // Each pass captures its own final entry, so each slot's click handler navigates
                // with the entry loaded into that slot.
                final DataInfo dataInfo = dataInfoList.get(i);

                // Index 0 goes to the first image view, 1 to the second and 2 to the third; later
                // entries are ignored.
                if (i == 0) {
                    // Glide is given the application context, so the load is tied to the
                    // application's lifecycle rather than this view's.
                    Glide.with(LauncherApplicationAgent.getInstance().getApplicationContext().getApplicationContext()).load(dataInfo.getImageUrl())
                            .into(couponImageView);
                    couponImageView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Navigation casts the view's context, so this view must sit in an
                            // Activity.
                            NavigationUtils.navigationProcessing((Activity) getContext(), dataInfo);
                            // All three slots upload the same fixed label; the clicked entry
                            // itself is not part of the record.
                            new BehavorUtils().pageHomeClickBehavior("\u4e3a\u4f60\u63a8\u8350").uploadAll();

                        }
                    });
                }
                if (i == 1) {
                    Glide.with(LauncherApplicationAgent.getInstance().getApplicationContext().getApplicationContext()).load(dataInfo.getImageUrl())
                            .into(couponImageViewTwo);
                    couponImageViewTwo.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NavigationUtils.navigationProcessing((Activity) getContext(), dataInfo);
                            new BehavorUtils().pageHomeClickBehavior("\u4e3a\u4f60\u63a8\u8350").uploadAll();

                        }
                    });
                }
                if (i == 2) {
                    Glide.with(LauncherApplicationAgent.getInstance().getApplicationContext().getApplicationContext()).load(dataInfo.getImageUrl())
                            .into(couponImageViewThree);
                    couponImageViewThree.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NavigationUtils.navigationProcessing((Activity) getContext(), dataInfo);
                            new BehavorUtils().pageHomeClickBehavior("\u4e3a\u4f60\u63a8\u8350").uploadAll();

                        }
                    });
                }
            }
        }
    }

}
