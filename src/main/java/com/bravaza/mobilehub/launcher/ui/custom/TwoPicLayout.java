/*
 * Shows a home-page block as a title over a left and a right image, each bound to one data item.
 * Clicking an image navigates to that item's target and uploads a click behaviour. All
 * constructors inflate one layout into this view and fetch the title and both images. setData
 * picks the title alignment from the template id, writes the block name, then binds the first two
 * items of the first content entry.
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
 * 主页二栏1模板
 */

public class TwoPicLayout extends LinearLayout {
    private TextView home_financn_title_tv;

    private ImageView imageView_left,imageView_right;
    public TwoPicLayout(Context context) {
        super(context);
        // Each constructor inflates and then calls init, so the fields are ready no matter which
        // constructor created the view.
        LayoutInflater.from(context).inflate(R.layout.dispose_item_menu_two_pic, this);
        init();
    }

    public TwoPicLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.dispose_item_menu_two_pic, this);
        init();
    }

    public TwoPicLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.dispose_item_menu_two_pic, this);
        init();
    }

    public void init() {
        home_financn_title_tv = (TextView) findViewById(R.id.home_financn_title_tv);
        imageView_left = (ImageView) findViewById(R.id.iv_dispose_item_left);
        imageView_right = (ImageView) findViewById(R.id.iv_dispose_item_right);
    }

    public void setData(final BlockInfo blockInfo) {
        int templeId = blockInfo.getTemplateAutoId();
        // Ids 6, 7 and 8 give left, centre and right alignment; for any other id the title keeps
        // the gravity it already had.
        if(templeId == 6) {
            home_financn_title_tv.setGravity(Gravity.LEFT);
        } else if(templeId == 7) {
            home_financn_title_tv.setGravity(Gravity.CENTER);
        } else if(templeId == 8) {
            home_financn_title_tv.setGravity(Gravity.RIGHT);
        }

        String blockName = blockInfo.getBlockName();
        // The name is written before the content checks, so it shows even when the block has no
        // content.
        home_financn_title_tv.setText(blockName);

        List<ContentInfo> contentInfoList = blockInfo.getContentInfo();
        // An early return here or below keeps images and listeners set by any earlier setData
        // call.
        if (contentInfoList == null || contentInfoList.isEmpty()) {
            return;
        }
        // Only the first content entry's items are read.
        final List<DataInfo> dataInfos = contentInfoList.get(0).getDataInfo();
        if (dataInfos == null) {
            return;
        }
        // Only indexes 0 and 1 are used; further items are passed over. A null item stops the
        // method: [null, b] binds nothing, [a, null] binds only the left image.
        for (int i = 0; i < dataInfos.size(); i++) {
            if (dataInfos.get(i) == null) {
                return;
            } else if (i == 0) {
                if (dataInfos.get(0) != null) {
                    Glide.with(getContext()).load(dataInfos.get(0).getImageUrl()).into(imageView_left);
                    // The list is captured and item 0 is read when the click happens; the cast
                    // requires the view's context to be an Activity.
                    imageView_left.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            NavigationUtils.navigationProcessing((Activity) getContext(), dataInfos.get(0));
                            BehavorUtils behavorUtils = new BehavorUtils();

                            // The uploaded record holds the template id as a string, the block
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
