/*
 * Binds a sliding image carousel that wraps around. setData runs once per holder, pads the given
 * list with an extra copy at each end, and shows it through an ImgPagerAdpter carrying the view
 * type. A listener swaps a padding page for its real twin when scrolling stops. The list passed in
 * is changed in place and kept by the listener, whose bounds use its padded size.
 */
package com.bravaza.mobilehub.launcher.ui.custom;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.DataInfo;
import com.bravaza.mobilehub.launcher.ui.adapter.ImgPagerAdpter;

import java.util.List;

/**
 * 平移图片轮播
 */

public class TransformHolderSlidePager extends RecyclerView.ViewHolder {

    private Context context;


    private ViewPager viewPager;
    private boolean isLoad = false;

    public TransformHolderSlidePager(View itemView) {
        super(itemView);
        context = itemView.getContext();

        viewPager = (ViewPager) itemView.findViewById(R.id.views_img);
    }


    public void setData(final List<DataInfo> list) {
        if (isLoad) {
            return;
        }
        if (null == list) {
            return;
        }

        // The margin between pages is 30 raw pixels, so its on-screen width varies with screen
        // density.
        viewPager.setPageMargin(30);
        viewPager.setOffscreenPageLimit(3);
        
        // An empty list fails here, since list.get(-1) throws. A one-entry list [A] becomes [A, A,
        // A].
        list.add(0, list.get(list.size() - 1));
        list.add(list.get(1));

        ImgPagerAdpter adpter = new ImgPagerAdpter(list, context);
        adpter.setMoudleId(getItemViewType());
        viewPager.setAdapter(adpter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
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
                // With [C, A, B, C, A], resting on page 0 moves to page 3 and resting on page 4
                // moves to page 1, both without animation, so swiping seems endless.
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

        // Starts on page 1, the first real entry, so the padding page on the left can be reached
        // by swiping back.
        viewPager.setCurrentItem(1,false);
        isLoad = true;
    }
}
