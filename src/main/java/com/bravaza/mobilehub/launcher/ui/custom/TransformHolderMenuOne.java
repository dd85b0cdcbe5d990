/*
 * Shows one titled menu section of the home list as a four-column grid backed by
 * NewHomeMenuAdapter. The constructor styles the section for the current theme and builds the grid
 * once. setData then gives the adapter the bound module id, toggles the title and passes on the
 * section's DataInfo list.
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
import com.bravaza.mobilehub.launcher.model.DataInfo;
import com.bravaza.mobilehub.launcher.ui.adapter.NewHomeMenuAdapter;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;
import com.bravaza.mobilehub.launcher.utils.Utils;

import java.util.List;

public class TransformHolderMenuOne extends RecyclerView.ViewHolder {

    private RecyclerView recyclerView;
    private Context context;
    private NewHomeMenuAdapter homeMenuAdapter;
    private TextView textView_title;

    public TransformHolderMenuOne(View itemView) {
        super(itemView);
        context = itemView.getContext();
        View view = itemView.findViewById(R.id.dispose_item_bg);
        textView_title = (TextView) itemView.findViewById(R.id.home_financn_title_tv);
        recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView_menu_1);
        // Dark theme: side margins of 12dp and a bottom margin of 8dp, with the background on the
        // grid itself. Light theme: side margins of 15dp and a bottom margin of 5dp. Values go
        // through dip2px because setMargins takes pixels.
        if (ThemeUtils.isBlack()) {
            int margin = (int) Utils.dip2px(8f);
            int padding = (int) Utils.dip2px(12f);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(view.getLayoutParams());
            layoutParams.setMargins(padding, 0, padding, margin);
            view.setLayoutParams(layoutParams);

            recyclerView.setBackgroundResource(R.drawable.chuantongyewu_bg);
        } else {
            int margin = (int) Utils.dip2px(5f);
            int padding = (int) Utils.dip2px(15f);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(view.getLayoutParams());
            layoutParams.setMargins(padding, 0, padding, margin);
            view.setLayoutParams(layoutParams);

            recyclerView.setBackgroundResource(R.drawable.home_yewu_beijing);

        }
        init();
    }

    private void init() {
        // Four columns per row; the adapter is created once per holder and reused across binds.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4);
        recyclerView.setLayoutManager(gridLayoutManager);
        homeMenuAdapter  = new NewHomeMenuAdapter(context);
        // getItemViewType is read during construction, before the holder is bound; setData then
        // passes the bound module on.
        homeMenuAdapter.setMoudleId(getItemViewType());
        recyclerView.setAdapter(homeMenuAdapter);
    }
    public void setData(String title, int module, ContentInfo contentInfo) {
        homeMenuAdapter.setMoudleId(module);
        // Module 1 and any null title hide the title; other modules show the given text.
        if (module == 1 || title == null) {
            textView_title.setVisibility(View.GONE);
        } else {
            textView_title.setVisibility(View.VISIBLE);
            textView_title.setText(title);
        }
        if (contentInfo != null) {
            List<DataInfo> dataInfo = contentInfo.getDataInfo();

            // A null or empty list leaves the adapter's earlier items in place, so a recycled
            // holder keeps showing its previous entries.
            if (dataInfo != null && !dataInfo.isEmpty()) {
                homeMenuAdapter.setDatas(dataInfo);
            }
        }
    }
}
