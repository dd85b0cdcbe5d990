/*
 * ViewPager adapter in which each page is one sublist of DataInfo, shown in a vertical
 * RecyclerView that does not scroll by itself and is backed by NewHomeMessagAdapter. The module id
 * set by setMoudleId goes only to pages instantiated after the call, because it is copied into
 * each page's adapter when that page is created.
 */
package com.bravaza.mobilehub.launcher.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.DataInfo;

import java.util.List;

public class TopPagerAdpter extends PagerAdapter {

    private Context mContext;

    private int moudleId = 0;

    private List<List<DataInfo>> mList;

    public TopPagerAdpter(List<List<DataInfo>> list, Context context) {
        mContext = context;
        mList = list;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        List<DataInfo> list = mList.get(position);
        // A fresh page view and adapter are built on every call; mContext must be an Activity
        // because it is cast for the inner adapter.
        View view = LayoutInflater.from(mContext).inflate(R.layout.fragment_top, null);
        RecyclerView recyclerView = view.findViewById(R.id.home_message_rv);
        NewHomeMessagAdapter adapter = new NewHomeMessagAdapter((Activity) mContext, list);
        adapter.setMoudleId(moudleId);
        // Vertical scrolling is turned off so the inner list never scrolls by itself inside the
        // page.
        LinearLayoutManager manager = new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        // The page view itself is returned as the page key, which is why isViewFromObject compares
        // by identity and destroyItem removes it directly.
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        return view;
    }

    public void setMoudleId(int moudleId) {
        this.moudleId = moudleId;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
