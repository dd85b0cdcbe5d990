package com.bravaza.mobilehub.launcher.ui.custom;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravaza.mobilehub.launcher.model.BlockInfo;
import com.bravaza.mobilehub.launcher.model.DataInfo;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;

import java.util.List;

/**
 * 首页模板 45：标题下逐行列出文字条目（标题 + 说明），点击按条目配置跳转。
 */
public class Block45Layout extends TemplateBlockLayout {

    public Block45Layout(Context context) {
        this(context, null);
    }

    public Block45Layout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(BlockInfo blockInfo) {
        showBlock(blockInfo);
    }

    @Override
    protected void addContent(List<DataInfo> list) {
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
