/*
 * Shows a swipeable image pager with a row of dot indicators. setData builds an ImgPagerAdpter
 * over the list and creates one dot per item, and a page-change listener marks the dot of the
 * selected page. Binding happens once per holder, guarded by isLoad.
 */
package com.bravaza.mobilehub.launcher.ui.custom;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.DataInfo;
import com.bravaza.mobilehub.launcher.ui.adapter.ImgPagerAdpter;
import com.bravaza.mobilehub.launcher.utils.Utils;

import java.util.List;

public class TransformHolderPicRcH extends RecyclerView.ViewHolder {

    private Context context;
    private ViewPager viewPager;
    private LinearLayout mLlDot;
    private  boolean isLoad = false; // 是否完成加载

    public TransformHolderPicRcH(View itemView) {
        super(itemView);
        this.context = itemView.getContext();

        viewPager = itemView.findViewById(R.id.views_img);
        mLlDot = itemView.findViewById(R.id.ll_dot);
    }

    /**
     * Clears the old dots first so repeated calls do not pile up. With size 3 it adds three dot
     * views and marks the first as selected; with 0 it adds none.
     */
    private void setOvalLayout(int size) {
        mLlDot.removeAllViews();
        for (int i = 0; i < size; i++) {
            View point = LayoutInflater.from(context).inflate(R.layout.dot, null);
            mLlDot.addView(point);
        }
        if (size > 0) {
            mLlDot.getChildAt(0).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.dot_selected);
        }
    }

    public void setData(final List<DataInfo> list) {
        // Later calls are ignored even if the list differs. A null list leaves isLoad false, so a
        // later call can still bind.
        if(isLoad){
            return;
        }
        if (list != null) {
            viewPager.setPageMargin((int) Utils.dip2px(5)); // 设置两个view的间距
            viewPager.setOffscreenPageLimit(3); // 设置左右预加载数

            ImgPagerAdpter adpter = new ImgPagerAdpter(list,context);
            // The row's view type is handed to the adapter as its module id.
            adpter.setMoudleId(getItemViewType());
            setOvalLayout(list.size());
            viewPager.setAdapter(adpter);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {

                    // Walks every dot and marks only the one at the selected position. This relies
                    // on the dot count equalling list.size(), which setOvalLayout set up from the
                    // same list.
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
