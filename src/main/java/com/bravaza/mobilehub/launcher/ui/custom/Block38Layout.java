package com.bravaza.mobilehub.launcher.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.BlockInfo;
import com.bravaza.mobilehub.launcher.model.DataInfo;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;

import java.util.List;

/**
 * 首页模板 38：标题下按每行四个排宫格入口（图标 + 名称），点击按入口配置跳转。
 */
public class Block38Layout extends TemplateBlockLayout {

    public Block38Layout(Context context) {
        this(context, null);
    }

    public Block38Layout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBlock(BlockInfo blockInfo) {
        showBlock(blockInfo);
    }

    @Override
    protected void addContent(List<DataInfo> list) {
        LinearLayout row = null;
        for (int i = 0; i < list.size(); i++) {
            if (i % 4 == 0) {
                row = addRow();
            }
            DataInfo dataInfo = list.get(i);
            LinearLayout item = new LinearLayout(getContext());
            item.setOrientation(VERTICAL);
            item.setGravity(Gravity.CENTER_HORIZONTAL);
            ImageView icon = new ImageView(getContext());
            int size = (int) (36 * density);
            item.addView(icon, new LayoutParams(size, size));
            Glide.with(getContext()).load(dataInfo.getImageUrl()).placeholder(R.drawable.icon_hold_image).into(icon);
            TextView name = new TextView(getContext());
            name.setText(dataInfo.getTitle());
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            name.setGravity(Gravity.CENTER);
            name.setTextColor(ThemeUtils.getInstance().getColor33333ToCEAA60());
            item.addView(name);
            bindClick(item, dataInfo);
            row.addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // 最后一行不足四个时补空位，保持等宽
        while (row != null && row.getChildCount() < 4) {
            row.addView(new View(getContext()), new LayoutParams(0, 0, 1));
        }
    }
}
