/*
 * Shows a fixed list of ready-made views as pager pages, one view per position. The same view
 * object is added, used as the page key and removed again.
 */
package com.bravaza.mobilehub.launcher.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 引导界面适配器
 */
public class GuideViewPagerAdapter extends PagerAdapter {
    /**
     * A null list gives a count of zero.
     */
    private List<View> views = null;


    public GuideViewPagerAdapter(List<View> views) {
        super();
        this.views = views;
    }

    @Override
    public void destroyItem(ViewGroup view, int position, Object object) {
        ((ViewPager) view).removeView(views.get(position));
    }

    @Override
    public int getCount() {
        if (views != null) {
            return views.size();
        }
        return 0;
    }

    @Override
    public Object instantiateItem(ViewGroup view, int position) {
        ((ViewPager) view).addView(views.get(position), 0);
        // Returns the view itself, which is why isViewFromObject compares by identity.
        return views.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
