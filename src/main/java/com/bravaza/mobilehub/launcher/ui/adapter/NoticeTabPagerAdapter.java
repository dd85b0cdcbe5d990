package com.bravaza.mobilehub.launcher.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 消息中心的页签页面：按给定顺序放页签对应的 Fragment。
 */
public class NoticeTabPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> mFragments;

    public NoticeTabPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments == null ? 0 : mFragments.size();
    }
}
