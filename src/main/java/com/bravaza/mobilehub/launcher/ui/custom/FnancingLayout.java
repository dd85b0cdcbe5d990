/*
 * Home-page card showing a titled vertical list of finance items. Each constructor inflates the
 * card layout into this view and calls init, which sets the background for the theme and binds the
 * title and a vertical RecyclerView. setData builds a fresh adapter for each block, sets the block
 * name as the title and gives the adapter the items of the block's first content entry.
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
import com.bravaza.mobilehub.launcher.ui.adapter.NewHomeFinanceAdapter;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;

import java.util.List;

public class FnancingLayout extends LinearLayout {

    private RecyclerView recyclerView;

    private TextView textView_title;

    private NewHomeFinanceAdapter homeMenuAdapter;

    public FnancingLayout(Context context) {
        super(context);
        // The layout is attached to this view, so findViewById in init finds its children.
        LayoutInflater.from(context).inflate(R.layout.dispose_item_financing, this);
        init();
    }

    public FnancingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.dispose_item_financing, this);
        init();
    }

    public FnancingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.dispose_item_financing, this);
        init();
    }

    private void init(){
        // The theme is read once, at construction.
        if(ThemeUtils.isBlack()){
            FnancingLayout.this.setBackgroundResource(R.drawable.home_black_qinsonglicai_beijing);
        }else{
            FnancingLayout.this.setBackgroundResource(R.drawable.bg_shadow_radius);
        }
        textView_title = (TextView) findViewById(R.id.home_financn_title_tv);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView_menu_1);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
    }

    public void setData(BlockInfo data){
        // The cast needs the view's context to be an Activity, otherwise it throws
        // ClassCastException.
        homeMenuAdapter = new NewHomeFinanceAdapter((Activity) getContext());
        homeMenuAdapter.setModelId(data.getTemplateAutoId());
        // The adapter is attached before the data checks, so a block with no usable content still
        // replaces the previous list with an empty one.
        recyclerView.setAdapter(homeMenuAdapter);

        textView_title.setText(data.getBlockName());
        // A null or empty content list leaves the new adapter with no data.
        if (data.getContentInfo() == null || data.getContentInfo().isEmpty()) {
            return;
        }
        // Only the first content entry is used, and a null entry or empty item list leaves the
        // adapter empty.
        ContentInfo contentInfo = data.getContentInfo().get(0);
        if (contentInfo != null) {
            List<DataInfo> list = contentInfo.getDataInfo();
            if (list != null && !list.isEmpty()) {
                homeMenuAdapter.setDatas(list);
            }
        }
    }
}
