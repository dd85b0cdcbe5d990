/*
 * Shows a block's images in a paging view with a row of dots marking the current page. Each
 * constructor inflates the layout, and init finds the pager and the dot container. setData takes
 * the first content entry's data list, builds one dot per item, gives the pager an image adapter
 * tagged with the template id, and adds a page listener. That listener highlights the dot whose
 * index matches the selected page, which relies on the dots and the list having the same length.
 */
package com.bravaza.mobilehub.launcher.ui.custom;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.BlockInfo;
import com.bravaza.mobilehub.launcher.model.DataInfo;
import com.bravaza.mobilehub.launcher.ui.adapter.ImgPagerAdpter;
import com.bravaza.mobilehub.launcher.utils.Utils;

import java.util.List;

public class PicRcHLayout extends LinearLayout {

    /**
     * Kept as a field so the page listener reads the same list the dots were built from.
     */
    private List<DataInfo> list;
    private CustomViewPager viewPager;
    private LinearLayout mLlDot;


    public PicRcHLayout(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.dispose_item_pic_rc_h, this);
        init();
    }

    public PicRcHLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.dispose_item_pic_rc_h, this);
        init();
    }

    public PicRcHLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.dispose_item_pic_rc_h, this);
        init();
    }

    private void init() {
        viewPager = (CustomViewPager) findViewById(R.id.views_img);
        mLlDot = (LinearLayout) findViewById(R.id.ll_dot);

    }

    /**
     * Rebuilds the dots from scratch, one inflated dot view per item, so repeated setData calls do
     * not stack old dots.
     */
    private void setOvalLayout(int size) {
        mLlDot.removeAllViews();
        for (int i = 0; i < size; i++) {
            mLlDot.addView(LayoutInflater.from(getContext()).inflate(R.layout.dot, null));
        }
        // Highlights the first dot when there is one.
        if (size > 0) {
            mLlDot.getChildAt(0).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.dot_selected);
        }
    }

    public void setData(final BlockInfo blockInfo) {

        if (blockInfo.getContentInfo() == null || blockInfo.getContentInfo().isEmpty()) {
            return;
        }

        list = blockInfo.getContentInfo().get(0).getDataInfo();

        // An empty list is not rejected: it yields no dots and an adapter with nothing to show.
        if (list == null) {
            return;
        }


        // 5 dp is converted to pixels so the gap between pages looks the same on any screen
        // density.
        viewPager.setPageMargin((int) Utils.dip2px(5.0F));
        // Keeps up to three pages on each side of the current one alive instead of recreating them
        // on every swipe.
        viewPager.setOffscreenPageLimit(3);
        ImgPagerAdpter adpter = new ImgPagerAdpter(list, getContext());
        adpter.setMoudleId(blockInfo.getTemplateAutoId());
        // Dots are built before the adapter and listener go in, so each index the listener uses
        // already has a dot.
        setOvalLayout(list.size());
        viewPager.setAdapter(adpter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


            }

            @Override
            public void onPageSelected(int position) {
                // With four items and page 2 selected, dot 2 gets the selected drawable and dots
                // 0, 1 and 3 the normal one.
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
