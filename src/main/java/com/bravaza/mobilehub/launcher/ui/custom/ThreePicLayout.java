/*
 * Shows a block of three images under an optional title, filled from the first content entry of a
 * BlockInfo. init must run after inflation to find the child views that setData writes to. setData
 * first sets the title's visibility and alignment from the template id, then loads the first three
 * data items into the top, left and right images. Each image's click navigates to its item and
 * records the click with the block and item details.
 */
package com.bravaza.mobilehub.launcher.ui.custom;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.BlockInfo;
import com.bravaza.mobilehub.launcher.model.ContentInfo;
import com.bravaza.mobilehub.launcher.model.DataInfo;
import com.bravaza.mobilehub.launcher.utils.BehavorUtils;
import com.bravaza.mobilehub.launcher.utils.NavigationUtils;

public class ThreePicLayout extends LinearLayout {

    /**
     * Found by init in the inflated layout; setData needs them to be set.
     */
    private ImageView iv_left;
    private ImageView iv_right;
    private ImageView iv_top;
    private TextView tv_title;

    public ThreePicLayout(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.dispose_item_menu_three_pic2, this);
        init();
    }

    public ThreePicLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.dispose_item_menu_three_pic2, this);
        init();
    }

    public ThreePicLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.dispose_item_menu_three_pic2, this);
        init();
    }

    public void init() {
        iv_left = (ImageView) findViewById(R.id.iv_left);
        iv_right = (ImageView) findViewById(R.id.iv_right);
        iv_top = (ImageView) findViewById(R.id.iv_top);
        tv_title = (TextView) findViewById(R.id.title_tv);
    }



    /**
     * Returns without any change when the block has no content or the first content entry is null.
     */
    public void setData(final BlockInfo blockInfo) {
        if (blockInfo.getContentInfo() == null || blockInfo.getContentInfo()
                .isEmpty()) {
            return;
        }

        ContentInfo contentInfo = blockInfo.getContentInfo()
                .get(0);

        if (contentInfo == null) {
            return;
        }


        // Template 20 hides the title; otherwise it shows the block name, aligned right for 23,
        // centered for 22, and left for 21 or any other id. Example: id 22 gives a centered title.
        if (blockInfo.getTemplateAutoId() == 20) {
            tv_title.setVisibility(GONE);
        } else {
            tv_title.setText(blockInfo.getBlockName());
            tv_title.setVisibility(VISIBLE);
            if (blockInfo.getTemplateAutoId() == 21) {
                tv_title.setGravity(Gravity.LEFT);
            } else if (blockInfo.getTemplateAutoId() == 22) {
                tv_title.setGravity(Gravity.CENTER);

            } else if (blockInfo.getTemplateAutoId() == 23) {
                tv_title.setGravity(Gravity.RIGHT);

            } else {
                tv_title.setGravity(Gravity.LEFT);
            }
        }

        // The title is already updated at this point, so a block with no data still gets its title
        // while the images keep whatever they showed before.
        if (contentInfo.getDataInfo() == null || contentInfo.getDataInfo() == null || contentInfo.getDataInfo()
                .isEmpty()) {
            return;
        }

        // Index 0 fills the top image, 1 the left and 2 the right; items after the third are
        // ignored.
        for (int i = 0; i < contentInfo.getDataInfo()
                .size(); i++) {

            // Final so that the click listener below can capture this item.
            final DataInfo dataInfo = contentInfo.getDataInfo()
                    .get(i);

            // A null item ends setData, not just this pass; with null at index 1, the left and
            // right images are left as they were.
            if (dataInfo == null) {
                return;
            }

            if (i == 0) {
                Glide.with(getContext()).load(dataInfo.getImageUrl())
                        .into(iv_top);
                iv_top.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The view's context must be an Activity, or this cast throws
                        // ClassCastException on click.
                        NavigationUtils.navigationProcessing((Activity) getContext(), dataInfo);
                        // The template id is turned into a string by concatenation; the record
                        // carries the block name, item title and click URL before uploadAll is
                        // called.
                        new BehavorUtils().blockClickBehavior(blockInfo.getTemplateAutoId() + "", blockInfo.getBlockName(), dataInfo.getTitle(), dataInfo.getOnclickUrl())
                                .uploadAll();
                    }
                });
            } else if (i == 1) {
                Glide.with(getContext()).load(dataInfo.getImageUrl())
                        .into(iv_left);
                iv_left.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NavigationUtils.navigationProcessing((Activity) getContext(), dataInfo);
                        new BehavorUtils().blockClickBehavior(blockInfo.getTemplateAutoId() + "", blockInfo.getBlockName(), dataInfo.getTitle(), dataInfo.getOnclickUrl())
                                .uploadAll();
                    }
                });
            } else if (i == 2) {
                Glide.with(getContext()).load(dataInfo.getImageUrl())
                        .into(iv_right);
                iv_right.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NavigationUtils.navigationProcessing((Activity) getContext(), dataInfo);
                        new BehavorUtils().blockClickBehavior(blockInfo.getTemplateAutoId() + "", blockInfo.getBlockName(), dataInfo.getTitle(), dataInfo.getOnclickUrl())
                                .uploadAll();
                    }
                });
            }
        }

    }

}
