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
 * 首页模板 45：标题下逐行列出文字条目（标题 + 说明），点击按条目配置跳转。
 */
public class Block45Layout extends LinearLayout {

    private final float density;

    public Block45Layout(Context context) {
        this(context, null);
    }

    public Block45Layout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (12 * density);
        setPadding(padding, padding, padding, padding);
    }

    public void setData(BlockInfo blockInfo) {
        removeAllViews();
        if (blockInfo == null) {
            return;
        }
        if (!TextUtils.isEmpty(blockInfo.getBlockName())) {
            TextView title = new TextView(getContext());
            title.setText(blockInfo.getBlockName());
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            title.setTextColor(ThemeUtils.getInstance().getColor33333ToCEAA60());
            addView(title);
        }
        if (blockInfo.getContentInfo() == null) {
            return;
        }
        for (ContentInfo contentInfo : blockInfo.getContentInfo()) {
            if (contentInfo.getDataInfo() != null && !contentInfo.getDataInfo().isEmpty()) {
                addContent(contentInfo.getDataInfo());
            }
        }
    }

    private void bindClick(View view, final DataInfo dataInfo) {
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getContext() instanceof Activity) {
                    NavigationUtils.navigationProcessing((Activity) getContext(), dataInfo);
                }
            }
        });
    }

    private void addContent(List<DataInfo> list) {
        for (DataInfo dataInfo : list) {
            LinearLayout item = new LinearLayout(getContext());
            item.setOrientation(VERTICAL);
            item.setPadding(0, (int) (8 * density), 0, (int) (8 * density));
            TextView title = new TextView(getContext());
            title.setText(dataInfo.getTitle());
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            title.setTextColor(ThemeUtils.getInstance().getColor33333ToCEAA60());
            item.addView(title);
            if (!TextUtils.isEmpty(dataInfo.getTitleMessage())) {
                TextView message = new TextView(getContext());
                message.setText(dataInfo.getTitleMessage());
                message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                item.addView(message);
            }
            bindClick(item, dataInfo);
            addView(item);
        }
    }
}
