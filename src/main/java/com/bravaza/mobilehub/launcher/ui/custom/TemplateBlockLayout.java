package com.bravaza.mobilehub.launcher.ui.custom;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravaza.mobilehub.launcher.model.BlockInfo;
import com.bravaza.mobilehub.launcher.model.ContentInfo;
import com.bravaza.mobilehub.launcher.model.DataInfo;
import com.bravaza.mobilehub.launcher.utils.NavigationUtils;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;

import java.util.List;

/**
 * 首页模板 38、42、45 的共同部分：可选的标题，再按每个内容的数据列表排入口，点击按入口配置跳转。
 */
public abstract class TemplateBlockLayout extends LinearLayout {

    protected final float density;

    /**
     * Only the XML constructor exists. Padding is 12dp on every side.
     */
    public TemplateBlockLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (12 * density);
        setPadding(padding, padding, padding, padding);
    }

    protected void showBlock(BlockInfo blockInfo) {
        // Clears previous views, so calling showBlock again rebinds instead of appending. A null
        // block leaves the layout empty.
        removeAllViews();
        if (blockInfo == null) {
            return;
        }
        if (!TextUtils.isEmpty(blockInfo.getBlockName())) {
            TextView title = new TextView(getContext());
            title.setText(blockInfo.getBlockName());
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            // The color is read at bind time, so rebinding picks up a theme change.
            title.setTextColor(ThemeUtils.getInstance().getColor33333ToCEAA60());
            addView(title);
        }
        if (blockInfo.getContentInfo() == null) {
            return;
        }
        for (ContentInfo contentInfo : blockInfo.getContentInfo()) {
            // Contents with a null or empty list are skipped, so addContent never gets an empty
            // list.
            if (contentInfo.getDataInfo() != null && !contentInfo.getDataInfo().isEmpty()) {
                addContent(contentInfo.getDataInfo());
            }
        }
    }

    protected abstract void addContent(List<DataInfo> list);

    /**
     * Appends a horizontal row with 8dp top spacing to this layout. Subclasses fill it with
     * entries.
     */
    protected LinearLayout addRow() {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        row.setPadding(0, (int) (8 * density), 0, 0);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return row;
    }

    protected void bindClick(View view, final DataInfo dataInfo) {
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation needs an Activity. If the view's context is only a wrapper or the
                // application, clicks do nothing.
                if (getContext() instanceof Activity) {
                    NavigationUtils.navigationProcessing((Activity) getContext(), dataInfo);
                }
            }
        });
    }
}
