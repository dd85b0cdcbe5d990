/*
 * Shows a home-page block as a title above two images. Each image opens the navigation target of
 * one data item and uploads a click behaviour. The constructors inflate the same layout into this
 * view and look up the three child views. setData then aligns the title by template id, sets the
 * block name and binds the first two items of the block's first content entry.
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

import java.util.List;

/**
 * 主页二栏2模板
 */

public class TwoPic2Layout extends LinearLayout {
    private TextView home_financn_title_tv;

    private ImageView imageView_left,imageView_right;
    public TwoPic2Layout(Context context) {
        super(context);
        // Every constructor inflates the layout and then calls init, so the three fields are set
        // whichever constructor is used.
        LayoutInflater.from(context).inflate(R.layout.dispose_item_menu_two_pic2, this);
        init();
    }

    public TwoPic2Layout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.dispose_item_menu_two_pic2, this);
        init();
    }

    public TwoPic2Layout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.dispose_item_menu_two_pic2, this);
        init();
    }

    public void init() {
        home_financn_title_tv = (TextView) findViewById(R.id.home_financn_title_tv);
        imageView_left = (ImageView) findViewById(R.id.iv_dispose_item_left);
        imageView_right = (ImageView) findViewById(R.id.iv_dispose_item_right);
    }

    public void setData(final BlockInfo blockInfo) {
        // Template ids 14, 15 and 16 align the title left, centre and right; any other id keeps
        // the gravity from the layout or an earlier bind.
        int templeId = blockInfo.getTemplateAutoId();
        if(templeId == 14) {
            home_financn_title_tv.setGravity(Gravity.LEFT);
        } else if(templeId == 15) {
            home_financn_title_tv.setGravity(Gravity.CENTER);
        } else if(templeId == 16) {
            home_financn_title_tv.setGravity(Gravity.RIGHT);
        }

        String blockName = blockInfo.getBlockName();
        // The title is set before the content checks, so a block without content still shows its
        // name.
        home_financn_title_tv.setText(blockName);

        List<ContentInfo> contentInfoList = blockInfo.getContentInfo();
        // Returning early here or below leaves images and listeners from an earlier setData call
        // in place.
        if (contentInfoList == null || contentInfoList.isEmpty()) {
            return;
        }
        // Only the first content entry is read; any further entries are ignored.
        final List<DataInfo> dataInfos = contentInfoList.get(0).getDataInfo();
        if (dataInfos == null) {
            return;
        }
        // Only indexes 0 and 1 are bound, and longer lists just have their extra items skipped. A
        // null item ends the whole method: with [null, b] neither image changes, and with [a,
        // null] only the left one is bound.
        for (int i = 0; i < dataInfos.size(); i++) {
            if (dataInfos.get(i) == null) {
                return;
            } else if (i == 0) {
                if (dataInfos.get(0) != null) {
                    Glide.with(getContext()).load(dataInfos.get(0).getImageUrl()).into(imageView_left);
                    // The listener captures the final list and reads item 0 at click time; the
                    // navigation call needs the view's context to be an Activity for the cast.
                    imageView_left.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            NavigationUtils.navigationProcessing((Activity) getContext(), dataInfos.get(0));
                            BehavorUtils behavorUtils = new BehavorUtils();

                            // The behaviour record carries the template id as a string, the block
                            // name, and the clicked item's title and click URL.
                            behavorUtils.blockClickBehavior(""+blockInfo.getTemplateAutoId(),
                                    blockInfo.getBlockName(),
                                    dataInfos.get(0).getTitle(),
                                    dataInfos.get(0).getOnclickUrl()).uploadAll();
                        }
                    });
                }
            } else if (i == 1) {

                if (dataInfos.get(1) != null) {
                    Glide.with(getContext()).load(dataInfos.get(1).getImageUrl()).into(imageView_right);
                    imageView_right.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            NavigationUtils.navigationProcessing((Activity) getContext(), dataInfos.get(1));
                            BehavorUtils behavorUtils = new BehavorUtils();

                            behavorUtils.blockClickBehavior(""+blockInfo.getTemplateAutoId(),
                                    blockInfo.getBlockName(),
                                    dataInfos.get(1).getTitle(),
                                    dataInfos.get(1).getOnclickUrl()).uploadAll();
                        }
                    });
                }
            }
        }
    }
}
