package com.bravaza.mobilehub.launcher.ui.custom;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.BlockInfo;
import com.bravaza.mobilehub.launcher.model.ContentInfo;
import com.bravaza.mobilehub.launcher.model.DataInfo;
import com.bravaza.mobilehub.launcher.utils.NavigationUtils;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;

import java.util.List;

/**
 * 首页模板 42：标题下一行并排的图片（每项等宽），点击按图片配置跳转。
 */
public class Block42Layout extends LinearLayout {

    private final float density;

    public Block42Layout(Context context) {
        this(context, null);
    }

    public Block42Layout(Context context, AttributeSet attrs) {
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
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        row.setPadding(0, (int) (8 * density), 0, 0);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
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
