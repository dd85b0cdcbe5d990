/*
 * Block view that shows a BlockInfo's first content entry as a four-column grid and forwards taps
 * to ToolBlock's edit callback. Each constructor inflates its own layout and runs init for theme
 * styling. refreshData hands the block to ToolBlock and then to setData, which checks the content
 * list, its first entry and that entry's data before touching the grid.
 */
package com.bravaza.mobilehub.launcher.ui.custom;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.BlockInfo;
import com.bravaza.mobilehub.launcher.model.ContentInfo;
import com.bravaza.mobilehub.launcher.model.DataInfo;
import com.bravaza.mobilehub.launcher.ui.adapter.FinanceListFunc2Adapter;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;
import com.bravaza.mobilehub.launcher.utils.Utils;

import java.util.List;

/**
 * 菜单2
 */
public class MenuTwoLayout extends ToolBlock {
    private RecyclerView recyclerView;
    private FinanceListFunc2Adapter homeMenuAdapter;
    private List<DataInfo> dataInfos;
    private LinearLayout layout;
    private TextView textView_title;

    public MenuTwoLayout(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.dispose_item_menu2, this);
        init();
    }

    public MenuTwoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.dispose_item_menu2, this);
        init();
    }

    public MenuTwoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.dispose_item_menu2, this);
        init();
    }

    public void init() {
        textView_title = (TextView) findViewById(R.id.home_financn_title_tv);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView_menu_1);
        recyclerView.setNestedScrollingEnabled(false);
        layout = (LinearLayout) findViewById(R.id.dispose_item_bg);
        // The dark theme sets zero side margins, an 8dp bottom margin and a dark filled
        // background. The light theme only swaps in a shadow background and leaves the inflated
        // layout params as they are.
        if (ThemeUtils.isBlack()) {
            int bottom_margin = (int) Utils.dip2px(8);
            int x_margin = (int) Utils.dip2px(0);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(layout.getLayoutParams());
            layoutParams.setMargins(x_margin, 0, x_margin, bottom_margin);
            layout.setLayoutParams(layoutParams);
            layout.setBackgroundResource(R.drawable.bg_border_fill_27262a);
        } else {
            layout.setBackgroundResource(R.drawable.bg_shadow);
        }
    }

    @Override
    public void refreshData(BlockInfo blockInfo) {
        super.refreshData(blockInfo);
        // The null check comes after super.refreshData, so ToolBlock still receives a null block.
        if (blockInfo == null) return;
        setData(blockInfo);
    }

    /**
     * A null or empty content list, or an empty first item's data list, leaves the adapter as it
     * was.
     */
    public void setData(BlockInfo blockInfo) {
        // blockInfo must be non-null here, since this public method has no null check of its own
        // and reads the template id first.
        final String templateAutoId = blockInfo.getTemplateAutoId() + "";
        textView_title.setVisibility(GONE);
        if (blockInfo.getContentInfo() == null || blockInfo.getContentInfo().isEmpty()) {
            return;
        }
        ContentInfo info0 = blockInfo.getContentInfo().get(0);
        if (info0 == null || info0.getDataInfo() == null || info0.getDataInfo().isEmpty()) {
            return;
        }
        // The layout manager is set only once the data is known to be non-empty, so an empty block
        // leaves the previous grid and adapter showing.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        dataInfos = info0.getDataInfo();
        homeMenuAdapter = new FinanceListFunc2Adapter(dataInfos, getContext(), templateAutoId);
        homeMenuAdapter.setOnBottomClickLinster(new FinanceListFunc2Adapter.OnBottomClickLinster() {

            @Override
            public void onTagClicked(View view, int position) {
                if (editToolInterface != null) {
                    // dataInfos is read when the tap happens, so it indexes the list from the
                    // latest setData, which is the same list the current adapter holds.
                    editToolInterface.bottomEdit(position, dataInfos.get(position));
                }
            }
        });
        recyclerView.setAdapter(homeMenuAdapter);
    }

}
