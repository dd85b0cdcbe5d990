/*
 * Shows one banner image taken from the first data item of the block's first content entry, loaded
 * with Glide into imageView_big. Tapping it hands that item to NavigationUtils. It then reports a
 * block click built from the template id, block name, item title and onclick URL.
 */
package com.bravaza.mobilehub.launcher.ui.custom;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.BlockInfo;
import com.bravaza.mobilehub.launcher.model.ContentInfo;
import com.bravaza.mobilehub.launcher.model.DataInfo;
import com.bravaza.mobilehub.launcher.utils.BehavorUtils;
import com.bravaza.mobilehub.launcher.utils.NavigationUtils;

public class BigPicLayout extends LinearLayout {

    private ImageView mImageView;

    public BigPicLayout(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.dispose_item_big_pic, this);
        init();
    }

    public BigPicLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.dispose_item_big_pic, this);
        init();
    }

    public BigPicLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.dispose_item_big_pic, this);
        init();
    }

    public void init() {
        mImageView = (ImageView) findViewById(R.id.imageView_big);
    }

    /**
     * Returns early when the content list, its first entry, that entry's data list or the first
     * data item is null or empty. In that case any image and click listener set by an earlier call
     * stay in place.
     */
    public void setData(final BlockInfo blockInfo) {
        if (blockInfo.getContentInfo() == null || blockInfo.getContentInfo().isEmpty()) {
            return;
        }
        final ContentInfo contentInfo = blockInfo.getContentInfo().get(0);
        if (contentInfo == null || contentInfo.getDataInfo() == null || contentInfo.getDataInfo().isEmpty()) {
            return;
        }
        if (contentInfo.getDataInfo().get(0) == null) {
            return;
        }
        Glide.with(getContext()).load(contentInfo.getDataInfo().get(0).getImageUrl()).into(mImageView);
        // The listener reads get(0) again at click time, and the cast requires this view's context
        // to be an Activity.
        mImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationUtils.navigationProcessing((Activity) getContext(), contentInfo.getDataInfo().get(0));
                //上报点击行为
                new BehavorUtils().blockClickBehavior("" + blockInfo.getTemplateAutoId(), blockInfo.getBlockName(), contentInfo.getDataInfo().get(0).getTitle(), contentInfo.getDataInfo().get(0).getOnclickUrl()).uploadAll();
            }
        });
    }
}
