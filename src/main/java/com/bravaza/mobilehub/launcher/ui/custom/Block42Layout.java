package com.bravaza.mobilehub.launcher.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.BlockInfo;
import com.bravaza.mobilehub.launcher.model.DataInfo;

import java.util.List;

/**
 * 首页模板 42：标题下一行并排的图片（每项等宽），点击按图片配置跳转。
 */
public class Block42Layout extends TemplateBlockLayout {

    public Block42Layout(Context context) {
        this(context, null);
    }

    public Block42Layout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(BlockInfo blockInfo) {
        showBlock(blockInfo);
    }

    @Override
    protected void addContent(List<DataInfo> list) {
        LinearLayout row = addRow();
        for (int i = 0; i < list.size(); i++) {
            DataInfo dataInfo = list.get(i);
            AspectRatioImageView image = new AspectRatioImageView(getContext());
            image.setAdjustViewBounds(true);
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
            if (i > 0) {
                params.leftMargin = (int) (8 * density);
            }
            row.addView(image, params);
            Glide.with(getContext()).load(dataInfo.getImageUrl()).placeholder(R.drawable.icon_hold_image).into(image);
            bindClick(image, dataInfo);
        }
    }
}
