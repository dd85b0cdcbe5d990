/*
 * Shows a titled four-column menu grid with a divider line, backed by NewHomeMenuAdapter. The
 * constructor builds the grid and then styles the section by theme. setData sets the adapter's
 * module id, shows or hides the title and divider together, and passes on non-empty data.
 */
package com.bravaza.mobilehub.launcher.ui.custom;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.ContentInfo;
import com.bravaza.mobilehub.launcher.ui.adapter.NewHomeMenuAdapter;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;
import com.bravaza.mobilehub.launcher.utils.Utils;

public class TransformHolderMenuTwo extends RecyclerView.ViewHolder {

    private RecyclerView recyclerView;
    private NewHomeMenuAdapter homeMenuAdapter;
    private TextView textView_title;
    private View view;
    private View line;

    public TransformHolderMenuTwo(View itemView) {
        super(itemView);
        view = itemView.findViewById(R.id.dispose_item_bg);
        textView_title = (TextView) itemView.findViewById(R.id.home_financn_title_tv);
        recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView_menu_1);
        line = itemView.findViewById(R.id.view_line);
        init(itemView.getContext());
        // Dark theme: no side margins, a bottom margin of dip2px(8) pixels and a dark filled
        // border background. Light theme: the layout params are left as they are, the divider is
        // dimmed to 20% opacity and the shadow background is used.
        if (ThemeUtils.isBlack()) {
            int margin = (int) Utils.dip2px(8f);
            int padding = (int) Utils.dip2px(0f);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(view.getLayoutParams());
            layoutParams.setMargins(padding, 0, padding, margin);
            view.setLayoutParams(layoutParams);

            view.setBackgroundResource(R.drawable.bg_border_fill_27262a);
        } else {
            line.setAlpha(0.2f);
            view.setBackgroundResource(R.drawable.bg_shadow);

        }
    }

    private void init(Context context) {
        // Four columns per row; the adapter lives as long as the holder.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4);
        recyclerView.setLayoutManager(gridLayoutManager);
        homeMenuAdapter  = new NewHomeMenuAdapter(context);
        // The item view type is not known before binding; setData sets the module id then.
        homeMenuAdapter.setMoudleId(getItemViewType());
        recyclerView.setAdapter(homeMenuAdapter);
    }

    public void setData(String title, int moudleId, ContentInfo contentInfo) {
        homeMenuAdapter.setMoudleId(moudleId);
        // Module 2 and any null title hide both the divider and the title; otherwise both show,
        // with the given text.
        if (moudleId == 2 || title == null) {
            line.setVisibility(View.GONE);
            textView_title.setVisibility(View.GONE);
        } else {
            line.setVisibility(View.VISIBLE);
            textView_title.setVisibility(View.VISIBLE);
            textView_title.setText(title);
        }
        // Null or empty data leaves the adapter's previous items unchanged.
        if (contentInfo != null && contentInfo.getDataInfo() != null && !contentInfo.getDataInfo().isEmpty()) {
            homeMenuAdapter.setDatas(contentInfo.getDataInfo());
        }
    }
}
