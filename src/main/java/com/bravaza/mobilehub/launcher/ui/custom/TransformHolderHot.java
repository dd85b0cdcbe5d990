/*
 * Binds a titled card whose vertical list is driven by a NewHomeHotAdapter, which the constructor
 * creates from the item view's Activity context. setData sets the title, refreshes the adapter's
 * module id from the bound view type and passes on the ContentInfo entries.
 */
package com.bravaza.mobilehub.launcher.ui.custom;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.ContentInfo;
import com.bravaza.mobilehub.launcher.ui.adapter.NewHomeHotAdapter;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;

/**
 * 热点推荐
 */

public class TransformHolderHot extends RecyclerView.ViewHolder {

    private TextView home_financn_title_tv;


    private RecyclerView recyclerView;
    private NewHomeHotAdapter homeHotAdapter;



    public TransformHolderHot(View itemView) {
        super(itemView);

        View dispose_item_bg = itemView.findViewById(R.id.dispose_item_bg);
        ThemeUtils.getInstance().setNewHomeLayout(dispose_item_bg);

        home_financn_title_tv = (TextView) itemView.findViewById(R.id.home_hot_title_tv);
        recyclerView = (RecyclerView) itemView.findViewById(R.id.home_hot);
        recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
        homeHotAdapter = new NewHomeHotAdapter((Activity) itemView.getContext());
        // Set again in setData, because the view type read here is taken before the holder is
        // bound.
        homeHotAdapter.setMoudleId(getItemViewType());
        recyclerView.setAdapter(homeHotAdapter);
    }


    public void setData(String title, ContentInfo contentInfo) {
        home_financn_title_tv.setText(title);
        homeHotAdapter.setMoudleId(getItemViewType());
        // Unlike the finance card, an empty list is still passed on. Only a null ContentInfo or
        // list keeps the adapter's previous entries.
        if (null != contentInfo && contentInfo.getDataInfo() != null) {
            homeHotAdapter.setDatas(contentInfo.getDataInfo());
        }
    }

}
