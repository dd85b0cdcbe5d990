/*
 * Shows a titled block of menu entries as a four-column grid. Every constructor inflates the same
 * layout and then calls init(), which binds the title, grid and background views and adds a shadow
 * background outside the black theme. refreshData hands a non-null block to setData. setData
 * writes the block name into the title. When the first content entry carries data, it installs a
 * new adapter, and item taps on it reach editToolInterface with their position and DataInfo.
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

import java.util.List;

/**
 * 带标题的菜单栏布局
 */
public class MenuWithTitleLayout extends ToolBlock {
    /**
     * Fields recyclerView, textView_title and layout are bound only by init(), which every
     * constructor calls.
     */
    private RecyclerView recyclerView;
    private TextView textView_title;
    private LinearLayout layout;
    private List<DataInfo> dataInfos;

    public MenuWithTitleLayout(Context context) {
        super(context);
        // The layout must be inflated before init(), since init() looks its views up among the
        // inflated children.
        LayoutInflater.from(context).inflate(R.layout.dispose_item_menu2, this);
        init();
    }

    public void init() {
        textView_title = (TextView) findViewById(R.id.home_financn_title_tv);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView_menu_1);
        // With nested scrolling off, an enclosing scrolling parent handles the drag rather than
        // the grid.
        recyclerView.setNestedScrollingEnabled(false);
        layout = (LinearLayout) findViewById(R.id.dispose_item_bg);
        // In the black theme the layout keeps its own background.
        if (!ThemeUtils.isBlack()) {
            layout.setBackgroundResource(R.drawable.bg_shadow);
        }
    }

    public MenuWithTitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.dispose_item_menu2, this);
        init();
    }

    public MenuWithTitleLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.dispose_item_menu2, this);
        init();
    }

    @Override
    public void refreshData(BlockInfo moduleInfo) {
        super.refreshData(moduleInfo);
        if (moduleInfo == null) {
            return;
        } else {
            // Only the first ContentInfo of the block is shown here; any others are ignored.
            // setData rebuilds the adapter so that it and the click handler share the same list.
            setData(moduleInfo);
        }
    }

    public void setData(BlockInfo moduleInfo) {
        String title = moduleInfo.getBlockName();
        // The template id is turned into a string for the adapter, e.g. 12 becomes "12".
        String moudleId = moduleInfo.getTemplateAutoId() + "";
        textView_title.setVisibility(View.VISIBLE);
        textView_title.setText(title);
        // Index 0 is read without a size check, so the block must hold at least one ContentInfo.
        ContentInfo contentInfo = moduleInfo.getContentInfo().get(0);
        if (contentInfo != null) {
            if (contentInfo.getDataInfo() != null && !contentInfo.getDataInfo().isEmpty()) {
                // Four columns: seven entries fill one row of four and a second row of three.
                recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
                dataInfos = contentInfo.getDataInfo();
                homeMenuAdapter = new FinanceListFunc2Adapter(dataInfos, getContext(), moudleId);
                homeMenuAdapter.setOnBottomClickLinster(new FinanceListFunc2Adapter.OnBottomClickLinster() {
                    @Override
                    public void onTagClicked(View v, int position) {
                        // editToolInterface, inherited from ToolBlock, may be unset, in which case
                        // taps are ignored.
                        if (editToolInterface != null) {
                            editToolInterface.bottomEdit(position, dataInfos.get(position));
                        }
                    }
                });
                recyclerView.setAdapter(homeMenuAdapter);
            }
        }
    }
}
