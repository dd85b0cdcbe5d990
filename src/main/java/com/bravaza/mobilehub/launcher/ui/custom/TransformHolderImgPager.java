/*
 * Binds an image carousel that loops. setData pads the entry list with a copy of the last entry in
 * front and of the first at the end, then gives it to an ImgPagerAdpter tagged with the view type.
 * A page-change listener jumps from a padding page to the matching real page when scrolling
 * settles. Paging starts on index 1, the first real entry.
 */
package com.bravaza.mobilehub.launcher.ui.custom;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.DataInfo;
import com.bravaza.mobilehub.launcher.ui.adapter.ImgPagerAdpter;
import com.bravaza.mobilehub.launcher.utils.Utils;

import java.util.List;

/**
 * 图片轮播
 */

public class TransformHolderImgPager extends RecyclerView.ViewHolder {

    private Context context;

    private ViewPager viewPager;
    /**
     * Once true, a rebound holder keeps the pager and list from its first setData call.
     */
    private boolean isLoad = false;


    public TransformHolderImgPager(View itemView) {
        super(itemView);
        context = itemView.getContext();

        viewPager = (ViewPager) itemView.findViewById(R.id.views_img);
    }

    /**
     * Same looping setup as TransformHolderSlidePager, but with a 5dp margin converted to pixels. It runs
     * once per holder, needs a non-empty list, and changes the caller's list in place.
     */
    public void setData(final List<DataInfo> list) {
        if (isLoad) {
            return;
        }
        // A null list returns before isLoad is set, so a later call with data can still load.
        if (null == list) {
            return;
        }
        viewPager.setPageMargin((int) Utils.dip2px(5.0F));
        viewPager.setOffscreenPageLimit(3);
        
        //把最后一项添加到最前面  把第一项添加到最后面
        list.add(0, list.get(list.size() - 1));
        // After the first insert, index 1 holds the original first entry, so a list [A, B, C]
        // becomes [C, A, B, C, A].
        list.add(list.get(1));

        ImgPagerAdpter adpter = new ImgPagerAdpter(list, context);
        adpter.setMoudleId(getItemViewType());
        viewPager.setAdapter(adpter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Last selected page. It stays -1 until a page is selected, which matches neither end.
            private int mPos = -1;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mPos = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // State 0 is the idle state. With five pages, settling on 0 jumps without
                // animation to 3 (the real C) and settling on 4 jumps to 1 (the real A).
                if (state == 0) {
                    //滚动的时候停止的时候获得当前页数
                    if (mPos == 0) {
                        //左滑到头了
                        viewPager.setCurrentItem(list.size() - 2,false);
                    } else if (mPos == list.size() - 1) {
                        viewPager.setCurrentItem(1,false);
                    }
                }
            }
        });
        //先实现第二项
        viewPager.setCurrentItem(1,false);
        isLoad = true;
    }

}
