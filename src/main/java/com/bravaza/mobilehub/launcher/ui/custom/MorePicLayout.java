/*
 * Shows a titled, vertical list of picture entries for the first content entry of a block. Each
 * constructor inflates the same layout and calls init(), which binds the title and list and gives
 * the list a vertical LinearLayoutManager before any data arrives. setData sets the title. When
 * there is data, it creates a fresh MorePicFinanceAdapter, gives it the template id, attaches it,
 * and only then hands it the list.
 */
package com.bravaza.mobilehub.launcher.ui.custom;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.BlockInfo;
import com.bravaza.mobilehub.launcher.model.ContentInfo;
import com.bravaza.mobilehub.launcher.model.DataInfo;
import com.bravaza.mobilehub.launcher.ui.adapter.MorePicFinanceAdapter;

import java.util.List;

/**
 * 更多功能 Layout
 */
public class MorePicLayout extends LinearLayout {
    private RecyclerView recyclerView;
    private TextView textView_title;

    private MorePicFinanceAdapter morePicFinanceAdapter;

    public MorePicLayout(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.dispose_item_pic_rc_more, this);
        init();
    }

    public MorePicLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.dispose_item_pic_rc_more, this);
        init();
    }

    public MorePicLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.dispose_item_pic_rc_more, this);
        init();
    }

    public void init() {
        textView_title = (TextView) findViewById(R.id.home_hot_title_tv);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView_menu_gv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    public void setData(BlockInfo moduleInfo) {
        // A null or empty content list returns before the title is set, so the previous title and
        // adapter stay.
        if (moduleInfo.getContentInfo() == null || moduleInfo.getContentInfo().isEmpty()) {
            return;
        }

        ContentInfo contentInfo = moduleInfo.getContentInfo().get(0);
        textView_title.setText(moduleInfo.getBlockName());
        if (contentInfo != null) {
            List<DataInfo> dataInfos = contentInfo.getDataInfo();
            // With no data the title is updated, but the old adapter, if any, keeps showing its
            // items.
            if (dataInfos != null && !dataInfos.isEmpty()) {
                // 热门推荐
                morePicFinanceAdapter = new MorePicFinanceAdapter((Activity) getContext());
                morePicFinanceAdapter.setMoudleId(moduleInfo.getTemplateAutoId());
                recyclerView.setAdapter(morePicFinanceAdapter);
                morePicFinanceAdapter.setDatas(contentInfo.getDataInfo());
            }
        }
    }
}
