/*
 * Block view that renders a BlockInfo's first content entry as a four-column icon grid and
 * forwards item taps to the edit callback inherited from ToolBlock. Each constructor inflates the
 * layout and runs init, which applies theme-dependent margins and background. refreshData passes
 * the block to ToolBlock and then to setData, which builds a new FinanceListFunc2Adapter each
 * time. The dataInfos field is shared between setData and the adapter's click listener.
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
 * 菜单1
 */
public class MenuOneLayout extends ToolBlock {
    private RecyclerView recyclerView;
    private FinanceListFunc2Adapter homeMenuAdapter;
    private List<DataInfo> dataInfos;

    private TextView textView_title;
    private LinearLayout layout;

    public MenuOneLayout(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.dispose_item_menu_1, this);
        init();
    }

    public MenuOneLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.dispose_item_menu_1, this);
        init();
    }

    public MenuOneLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.dispose_item_menu_1, this);
        init();
    }

    public void init() {
        textView_title = (TextView) findViewById(R.id.home_financn_title_tv);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView_menu_1);
        // With nested scrolling off, the grid does not scroll by itself inside an enclosing
        // scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);
        layout = (LinearLayout) findViewById(R.id.dispose_item_bg);
        // The dark theme uses 12dp side margins, an 8dp bottom margin and a dark grid background;
        // the light theme uses 15dp sides and a 5dp bottom. The new params take width and height
        // from the current ones, and dip2px results are truncated to whole pixels.
        if (ThemeUtils.isBlack()) {
            int bottom_margin = (int) Utils.dip2px(8);
            int x_margin = (int) Utils.dip2px(12);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(layout.getLayoutParams());
            layoutParams.setMargins(x_margin, 0, x_margin, bottom_margin);
            layout.setLayoutParams(layoutParams);
            recyclerView.setBackgroundResource(R.drawable.chuantongyewu_bg);
        } else {
            int bottom_margin = (int) Utils.dip2px(5);
            int x_margin = (int) Utils.dip2px(15);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(layout.getLayoutParams());
            layoutParams.setMargins(x_margin, 0, x_margin, bottom_margin);
            layout.setLayoutParams(layoutParams);

            recyclerView.setBackgroundResource(R.drawable.home_yewu_beijing);
        }

    }

    @Override
    public void refreshData(BlockInfo blockInfo) {
        super.refreshData(blockInfo);
        if (blockInfo == null) return;
        // Requires a non-null, non-empty content list, since get(0) runs before setData's
        // emptiness check; setData then reassigns dataInfos from the same entry.
        ContentInfo contentInfo0 = blockInfo.getContentInfo().get(0);
        dataInfos = contentInfo0.getDataInfo();
        setData(blockInfo);
    }

    /**
     * Each call replaces the layout manager and builds a new adapter, dropping the old adapter's
     * state. The template id reaches the adapter in string form, through concatenation with an
     * empty string.
     */
    public void setData(BlockInfo blockInfo) {
        if (blockInfo == null) return;
        // Lays items out in a 4-column grid. Returns early when the content list is null or empty,
        // leaving the adapter null.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        // The title is hidden on every call that gets past the null check, even when the content
        // list turns out empty.
        textView_title.setVisibility(GONE);
        if (blockInfo.getContentInfo() == null || blockInfo.getContentInfo().isEmpty()) return;
        ContentInfo contentInfo0 = blockInfo.getContentInfo().get(0);
        dataInfos = contentInfo0.getDataInfo();
        String templateAutoId = blockInfo.getTemplateAutoId() + "";
        homeMenuAdapter = new FinanceListFunc2Adapter(dataInfos, getContext(), templateAutoId);
        homeMenuAdapter.setOnBottomClickLinster(new FinanceListFunc2Adapter.OnBottomClickLinster() {

            @Override
            public void onTagClicked(View view, int position) {
                if (editToolInterface != null) {
                    // Reads from this view's dataInfos, the list the adapter was built from.
                    editToolInterface.bottomEdit(position, dataInfos.get(position));
                }
            }
        });
        recyclerView.setAdapter(homeMenuAdapter);
    }
}
