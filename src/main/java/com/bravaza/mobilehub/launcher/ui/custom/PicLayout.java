/*
 * Fills three fixed image slots, left, right and bottom, from the first three entries of a block's
 * first content list. Each constructor inflates the layout and init looks up the three ImageViews.
 * setData loads each entry's image with Glide, rounding its corners with RoundTransformation, and
 * gives the slot a click handler. The handler navigates to that entry and uploads a click record
 * built from the block's template id and name and the entry's title and click URL.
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
import com.bravaza.mobilehub.launcher.model.DataInfo;
import com.bravaza.mobilehub.launcher.utils.BehavorUtils;
import com.bravaza.mobilehub.launcher.utils.NavigationUtils;

import java.util.List;

public class PicLayout extends LinearLayout {

    private ImageView imageView_left;
    private ImageView imageView_right;
    private ImageView imageView_bottom;


    public PicLayout(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.dispose_item_menu_pic, this);
        init();
    }

    public PicLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.dispose_item_menu_pic, this);
        init();
    }

    public PicLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.dispose_item_menu_pic, this);
        init();
    }

    public void init() {
        imageView_bottom = (ImageView) findViewById(R.id.imageView_bottom);
        imageView_left = (ImageView) findViewById(R.id.imageView_left);
        imageView_right = (ImageView) findViewById(R.id.imageView_right);

    }

    public void setData(final BlockInfo blockInfo) {
        // A block with null or empty content info shows nothing, like one with an empty data
        // list.
        if (blockInfo.getContentInfo() == null || blockInfo.getContentInfo().isEmpty()) {
            return;
        }
        // Only the first content entry is read; any further entries are ignored.
        final List<DataInfo> list = blockInfo.getContentInfo().get(0).getDataInfo();
        if (list == null || list.isEmpty()) {
            return;
        }

        // Entry i fills the slot with the same index; entries beyond index 2 match no branch, so a
        // list of five fills three slots.
        for (int i = 0; i < list.size(); i++) {
            // A null entry ends the whole method, not just this step: for [a, null, c] only the
            // left slot is set, and the right and bottom slots keep whatever they showed before.
            if (list.get(i) == null) {
                return;
            }
            if (i == 0) {
                // The radius of 5 goes to RoundTransformation and is used as the corner radius in
                // pixels of the loaded bitmap.
                Glide.with(getContext())
                        .load(list.get(i).getImageUrl())
                        .bitmapTransform(new RoundTransformation(getContext(), 5))
                        .into(imageView_left);
                imageView_left.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The handler reads the captured list when clicked, and the cast needs
                        // this view's context to be an Activity.
                        NavigationUtils.navigationProcessing((Activity) getContext(), list.get(0));
                        // Prefixing "" turns the numeric template id into the string the click
                        // record expects, so id 7 is sent as "7".
                        new BehavorUtils().blockClickBehavior("" + blockInfo.getTemplateAutoId(), blockInfo.getBlockName(),
                                list.get(0).getTitle(), list.get(0).getOnclickUrl()).uploadAll();
                    }
                });
            } else if (i == 1) {
                Glide.with(getContext())
                        .load(list.get(i).getImageUrl())
                        .bitmapTransform(new RoundTransformation(getContext(), 5))
                        .into(imageView_right);
                imageView_right.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NavigationUtils.navigationProcessing((Activity) getContext(), list.get(1));
                        new BehavorUtils().blockClickBehavior("" + blockInfo.getTemplateAutoId(), blockInfo.getBlockName(),
                                list.get(1).getTitle(), list.get(1).getOnclickUrl()).uploadAll();
                    }
                });
            } else if (i == 2) {
                Glide.with(getContext())
                        .load(list.get(i).getImageUrl())
                        .bitmapTransform(new RoundTransformation(getContext(), 5))
                        .into(imageView_bottom);
                imageView_bottom.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NavigationUtils.navigationProcessing((Activity) getContext(), list.get(2));
                        new BehavorUtils().blockClickBehavior("" + blockInfo.getTemplateAutoId(), blockInfo.getBlockName(),
                                list.get(2).getTitle(), list.get(2).getOnclickUrl()).uploadAll();
                    }
                });
            }
        }

    }

}
