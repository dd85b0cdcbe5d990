/*
 * Shows a titled vertical list of hot items taken from a BlockInfo. Each constructor inflates the
 * same layout into this view. init applies the theme background and gives the RecyclerView a
 * LinearLayoutManager, which is vertical by default. setData then sets the title and builds an
 * adapter from the first content entry only.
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
import com.bravaza.mobilehub.launcher.ui.adapter.NewHomeHotAdapter;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;

public class HotLayout extends LinearLayout {

    private TextView home_financn_title_tv;
    private RecyclerView recyclerView;
    public HotLayout(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.dispose_item_menu_hot, this);
        init();
    }

    public HotLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.dispose_item_menu_hot, this);
        init();
    }

    public HotLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.dispose_item_menu_hot, this);
        init();
    }
    private void init() {
        ThemeUtils.getInstance().setNewHomeLayout(findViewById(R.id.dispose_item_bg));
        home_financn_title_tv = findViewById(R.id.home_hot_title_tv);
        recyclerView = findViewById(R.id.home_hot);
        // Must be set before setData attaches an adapter, or the RecyclerView has nothing to lay
        // its rows out with.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    /**
     * A null or empty content list shows only the title. The adapter is rebuilt on every call, and
     * data is set only after the adapter is attached.
     */
    public void setData(BlockInfo blockInfo) {
        home_financn_title_tv.setText(blockInfo.getBlockName());
        if (blockInfo.getContentInfo() == null || blockInfo.getContentInfo().isEmpty()) {
            return;
        }
        ContentInfo contentInfo = blockInfo.getContentInfo().get(0);
        // Entries after index 0 are ignored, and a null data list leaves whatever adapter an
        // earlier call attached.
        if (contentInfo != null && contentInfo.getDataInfo() != null) {
            // The cast requires an Activity context and throws ClassCastException otherwise.
            NewHomeHotAdapter adapter = new NewHomeHotAdapter((Activity) getContext());
            // The block's template id is passed to the adapter as its module id.
            adapter.setMoudleId(blockInfo.getTemplateAutoId());
            recyclerView.setAdapter(adapter);
            adapter.setDatas(contentInfo.getDataInfo());
        }
    }
}
