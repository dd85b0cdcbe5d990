/*
 * Shows a block's title and its images in a ViewPager with a row of page dots. Each constructor
 * inflates the layout, and init finds the title view, the dot container and the pager. setData
 * reads the first content entry's data list, sets the title to the block name, builds one dot per
 * item, gives the pager an image adapter tagged with the template id and adds a page listener.
 * That listener marks the dot matching the selected page and resets all the others.
 */
package com.bravaza.mobilehub.launcher.ui.custom;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.BlockInfo;
import com.bravaza.mobilehub.launcher.model.DataInfo;
import com.bravaza.mobilehub.launcher.ui.adapter.ImgPagerAdpter;
import com.bravaza.mobilehub.launcher.utils.Utils;

import java.util.List;

public class PicRcMoreLayout extends LinearLayout {

    private TextView home_hot_title_tv;
    private LinearLayout mLlDot;
    private ViewPager viewPager;

    /**
     * Held as a field so the page listener, registered in setData, reads the list whose size also
     * set the number of dots.
     */
    private List<DataInfo> list;


    public PicRcMoreLayout(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.dispose_item_30, this);
        init();
    }

    public PicRcMoreLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.dispose_item_30, this);
        init();
    }

    public PicRcMoreLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.dispose_item_30, this);
        init();
    }

    /**
     * Clears existing dots before adding new ones, so the dot count always equals the size of the
     * latest list.
     */
    private void setOvalLayout(int size) {
        mLlDot.removeAllViews();
        for (int i = 0; i < size; i++) {
            mLlDot.addView(LayoutInflater.from(getContext()).inflate(R.layout.dot, null));
        }
        // Highlights the first dot; an empty data list has no child 0, so nothing is highlighted.
        if (size > 0) {
            mLlDot.getChildAt(0).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.dot_selected);
        }
    }

    public void init() {
        home_hot_title_tv = (TextView) findViewById(R.id.home_hot_title_tv);
        mLlDot = (LinearLayout) findViewById(R.id.ll_dot);
        viewPager = (ViewPager) findViewById(R.id.recyclerView_menu_gv);
    }

    public void setData(BlockInfo blockInfo) {
        if (blockInfo.getContentInfo() == null || blockInfo.getContentInfo().isEmpty()) {
            return;
        }

        list = blockInfo.getContentInfo().get(0).getDataInfo();
        if (list == null) {
            return;
        }
        // The title is only set once both checks have passed, so a block without usable content
        // leaves the previous title.
        home_hot_title_tv.setText(blockInfo.getBlockName());
        // The 5 dp gap is converted to pixels; up to three pages on each side of the current one
        // stay alive while swiping.
        viewPager.setPageMargin((int) Utils.dip2px(5.0F));
        viewPager.setOffscreenPageLimit(3);
        ImgPagerAdpter adpter = new ImgPagerAdpter(list, getContext());
        adpter.setMoudleId(blockInfo.getTemplateAutoId());
        setOvalLayout(list.size());
        viewPager.setAdapter(adpter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


            }

            @Override
            public void onPageSelected(int position) {
                // The loop runs over every index, resetting all other dots, so exactly one dot is
                // selected after each page change.
                for (int i = 0; i < list.size(); i++) {
                    if (i == position) {
                        mLlDot.getChildAt(i).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.dot_selected);
                    } else {
                        mLlDot.getChildAt(i).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.dot_normal_block);
                    }

                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
