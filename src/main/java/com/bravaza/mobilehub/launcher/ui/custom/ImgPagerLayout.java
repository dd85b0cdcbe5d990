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

import java.util.ArrayList;
import java.util.List;

/**
 * 首页模板 17：图片轮播，首尾各补一页做无限循环（与 TransformHolderImgPager 相同的做法）。
 */
public class ImgPagerLayout extends LinearLayout {

    private ViewPager viewPager;

    public ImgPagerLayout(Context context) {
        this(context, null);
    }

    public ImgPagerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.dispose_item_viewpager, this);
        viewPager = (ViewPager) findViewById(R.id.views_img);
    }

    public void setData(BlockInfo blockInfo) {
        if (blockInfo.getContentInfo() == null || blockInfo.getContentInfo().isEmpty()) {
            return;
        }
        // Only the first content's data list is shown. An empty block leaves the pager untouched.
        List<DataInfo> data = blockInfo.getContentInfo().get(0).getDataInfo();
        if (data == null || data.isEmpty()) {
            return;
        }
        // 复制一份再补首尾，不改动区块自己的数据
        final List<DataInfo> list = new ArrayList<>(data);
        // Example: A,B,C becomes C,A,B,C,A. The outer copies let a swipe past either end animate
        // normally.
        list.add(0, data.get(data.size() - 1));
        list.add(data.get(0));

        viewPager.setPageMargin((int) Utils.dip2px(5.0F));
        viewPager.setOffscreenPageLimit(3);
        ImgPagerAdpter adpter = new ImgPagerAdpter(list, getContext());
        adpter.setMoudleId(blockInfo.getTemplateAutoId());
        viewPager.setAdapter(adpter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Stays -1 until a page is selected, so an idle event before that jumps nowhere.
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
                // Jumps wait until the scroll settles, so the swipe animation finishes first.
                // Landing on index 0 moves without animation to size-2, the real last item.
                // Landing on size-1 moves to 1, the real first item.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    if (mPos == 0) {
                        viewPager.setCurrentItem(list.size() - 2, false);
                    } else if (mPos == list.size() - 1) {
                        viewPager.setCurrentItem(1, false);
                    }
                }
            }
        });
        // Starts on the first real item, not on its copy at index 0.
        viewPager.setCurrentItem(1, false);
    }
}
