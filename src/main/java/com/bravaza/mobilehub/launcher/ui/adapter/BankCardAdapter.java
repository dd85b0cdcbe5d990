/*
 * Supplies the pages of a view pager from a list of fragments and a matching list of titles. The
 * page count comes from the titles. Entry i of each list describes the same page, so both lists
 * must line up by index and the fragment list must be at least as long as the title list.
 */
package com.bravaza.mobilehub.launcher.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class BankCardAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragmentList;
    private List<String> list_title;
    private Context context;
    
    public BankCardAdapter(FragmentManager fm, Context context, List<Fragment> list,List<String> list_title) {
        super(fm);
        this.context=context;
        this.fragmentList=list;
        this.list_title=list_title;
    }

    @Override
    public int getCount() {
        // Counts titles, not fragments. A null title list gives zero pages.
        return list_title != null ? list_title.size() : 0;
    }

    @Override
    public Fragment getItem(int position) {
        // Indexed by the count from the title list, so a position past the fragment list's end
        // throws.
        return fragmentList != null ? fragmentList.get(position) : null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return list_title != null ? list_title.get(position) : "";
    }

}
