package com.bravaza.mobilehub.launcher.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Backs a fragment pager with two parallel lists given at construction: fragments by position and
 * tab titles by position. The page count comes only from the title list, so each index below the
 * title count must also exist in the fragment list, or getItem throws.
 */
public class MyCardAdapter extends FragmentPagerAdapter {

    private Context context;
    private List<String> list_title;
    private List<Fragment> fragmentList;

    public MyCardAdapter(FragmentManager fm, Context context,
                         List<Fragment> fragmentList, List<String> list_title) {
        super(fm);
        this.context = context;
        this.fragmentList = fragmentList;
        this.list_title = list_title;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (list_title != null) {
            return list_title.get(position);
        } else {
            return "";
        }

    }

    @Override
    public int getCount() {
        // With no title list, zero pages are reported and getItem is never asked for a page.
        if (list_title != null) {
            return list_title.size();
        }
        return 0;
    }

    @Override
    public Fragment getItem(int position) {
        if (fragmentList != null) {
            return fragmentList.get(position);
        }
        return null;
    }

}
