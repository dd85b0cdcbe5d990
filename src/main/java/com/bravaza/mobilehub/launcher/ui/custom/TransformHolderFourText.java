/*
 * Binds a text carousel block. setData sets the title and its alignment from the style, builds a
 * FourTextPagerAdpter from the whole BlockInfo and, when the first content has entries, adds one
 * indicator dot per entry. The dots follow the pager through a page-change listener that moves the
 * selected drawable from curIndex to the new position. After a non-null BlockInfo has been bound
 * once, later calls change nothing.
 */
package com.bravaza.mobilehub.launcher.ui.custom;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.BlockInfo;
import com.bravaza.mobilehub.launcher.model.DataInfo;
import com.bravaza.mobilehub.launcher.ui.adapter.FourTextPagerAdpter;

import java.util.ArrayList;
import java.util.List;

/**
 * 文字轮播
 */

public class TransformHolderFourText extends RecyclerView.ViewHolder {

    private Context context;

    private ViewPager viewPager;
    private TextView mTvtitle;
    private LinearLayout mLlDot;
    /**
     * Becomes true only once a non-null BlockInfo has been bound, and then stops every later
     * setData call at its first line.
     */
    private boolean isLoad = false;
    /**
     * Index of the dot currently drawn as selected. It starts at 0 to match the dot that
     * setOvalLayout marks first.
     */
    private int curIndex = 0;
    List<DataInfo> lists = new ArrayList<DataInfo>();

    public TransformHolderFourText(View itemView) {
        super(itemView);
        context = itemView.getContext();

        viewPager = (ViewPager) itemView.findViewById(R.id.vp_four_text);
        mTvtitle = (TextView) itemView.findViewById(R.id.home_financn_title_tv);
        mLlDot = (LinearLayout) itemView.findViewById(R.id.ll_dot);

    }

    /**
     * Rebuilds the indicator row with one inflated dot per entry. size must be at least 1 for the
     * first dot to exist, which the caller checks.
     */
    private void setOvalLayout(int size) {
        mLlDot.removeAllViews();
        for (int i = 0; i < size; i++) {
            //循环加入圆点
            mLlDot.addView(LayoutInflater.from(context).inflate(R.layout.dot, null));
        }
        // 默认为第一选中
        mLlDot.getChildAt(0).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.dot_selected);
        //滑动更改导航和页面
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Uses the page position directly as the dot index, so moving from page 0 to page 2
            // turns dot 0 normal and dot 2 selected.
            @Override
            public void onPageSelected(int position) {

                //把上一个点设置未选中
                mLlDot.getChildAt(curIndex).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.dot_normal);
                //设置现在的点被选中
                mLlDot.getChildAt(position).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.dot_selected);
                //同时赋值给当前值
                curIndex = position;

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }


    public void setData(String title, int style, BlockInfo blockInfo) {
        if (isLoad) {
            return;
        }

        // A null title keeps the text already in the view.
        if (title != null) {
            mTvtitle.setText(title);
        }
        // Styles 27, 28 and 29 align the title left, center and right; any other style keeps the
        // current gravity.
        if (style == 27) {
            mTvtitle.setGravity(Gravity.LEFT);
        } else if (style == 28) {
            mTvtitle.setGravity(Gravity.CENTER);
        } else if (style == 29) {
            mTvtitle.setGravity(Gravity.RIGHT);
        }

        if (null != blockInfo) {
            // Only the first ContentInfo supplies the entries counted for dots. When it has none,
            // lists stays the empty initial list and no dots are added.
            if (blockInfo.getContentInfo() != null && !blockInfo.getContentInfo().isEmpty() && blockInfo.getContentInfo().get(0).getDataInfo() != null && !blockInfo.getContentInfo().get(0).getDataInfo().isEmpty()) {
                lists = blockInfo.getContentInfo().get(0).getDataInfo();
            }
            // The pager adapter gets the style and the whole BlockInfo, not the extracted list.
            FourTextPagerAdpter pagerAdpter = new FourTextPagerAdpter(style, blockInfo, context);
            viewPager.setAdapter(pagerAdpter);
            if (lists != null && !lists.isEmpty()) {
                setOvalLayout(lists.size());
            }

            isLoad = true;
        }

    }


}
