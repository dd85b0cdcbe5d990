/*
 * Shows a titled, swipeable image pager with dot indicators. setData sets the heading text, builds
 * an ImgPagerAdpter over the list, adds one dot per item and keeps the selected page's dot
 * highlighted. It binds only once per holder, guarded by isLoad, and a null list skips binding
 * entirely, title included.
 */
package com.bravaza.mobilehub.launcher.ui.custom;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.DataInfo;
import com.bravaza.mobilehub.launcher.ui.adapter.ImgPagerAdpter;
import com.bravaza.mobilehub.launcher.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class TransformHolderPicRcMore extends RecyclerView.ViewHolder {

    private Context mContext;
    private ViewPager viewPager;
    private TextView home_hot_title_tv;
    private LinearLayout mLlDot;
    private List<DataInfo> lists = new ArrayList<>();
    private  boolean isLoad = false; // 是否完成加载

    public TransformHolderPicRcMore(View itemView) {
        super(itemView);
        this.mContext = itemView.getContext();
        home_hot_title_tv = itemView.findViewById(R.id.home_hot_title_tv);
        mLlDot = itemView.findViewById(R.id.ll_dot);
        viewPager =  itemView.findViewById(R.id.recyclerView_menu_gv);
    }

    /**
     * Rebuilds the dot row from scratch: with 4 items it adds four dots and selects the first;
     * with 0 it leaves the row empty.
     */
    private void setOvalLayout(int size) {
        mLlDot.removeAllViews();
        for (int i = 0; i < size; i++) {
            View point = LayoutInflater.from(mContext).inflate(R.layout.dot, null);
            mLlDot.addView(point);
        }
        if (size > 0) {
            mLlDot.getChildAt(0).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.dot_selected);
        }
    }

    public void setData(String title,final List<DataInfo> list) {
        // After the first successful bind, new titles and lists are ignored.
        if (isLoad){
            return;
        }
        if (list != null) {
            home_hot_title_tv.setText(title);

            viewPager.setPageMargin((int) Utils.dip2px(5)); // 设置两个view的间距
            viewPager.setOffscreenPageLimit(3); // 设置左右预加载数

            ImgPagerAdpter adpter = new ImgPagerAdpter(list,mContext);
            // The row's view type is passed to the adapter as its module id.
            adpter.setMoudleId(getItemViewType());
            setOvalLayout(list.size());
            viewPager.setAdapter(adpter);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {

                    // Selecting page 2 of 4 marks dot 2 as selected and dots 0, 1 and 3 as normal.
                    // The loop bound is the list size, which matches the number of dots added.
                    for (int index = 0; index < list.size(); index++) {
                        if (index == position) {
                            mLlDot.getChildAt(index).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.dot_selected);
                        } else {
                            mLlDot.getChildAt(index).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.dot_normal);
                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            isLoad = true;
        }
    }
}
