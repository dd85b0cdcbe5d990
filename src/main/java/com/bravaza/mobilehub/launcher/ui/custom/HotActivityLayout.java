/*
 * Shows a titled horizontal pager of hot-activity pictures taken from a BlockInfo. Each
 * constructor inflates the same layout into this view, and init then binds the title, pager and
 * item container and applies the theme's light or dark background. setData fills the pager from
 * the first content entry. A page-change listener then moves the pager's padding and the
 * container's margins, so that with clipping to padding turned off a neighbouring page shows in
 * the padded strip. Which side is padded depends on whether the first, the last or a middle page
 * is selected.
 */
package com.bravaza.mobilehub.launcher.ui.custom;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.utils.DensityUtil;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.BlockInfo;
import com.bravaza.mobilehub.launcher.ui.adapter.NewhotPagePic2Adapter;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;

import java.util.List;

public class HotActivityLayout extends LinearLayout {
    /**
     * The container whose margins are changed as pages are selected.
     */
    LinearLayout layItem;
    private TextView title;
    private BlockInfo blockInfo;
    private CustomViewPager hotPager;

    public HotActivityLayout(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.layout_hot_activity, this);
        init();
    }

    public HotActivityLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_hot_activity, this);
        init();
    }

    public HotActivityLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_hot_activity, this);
        init();
    }
    private void init() {
        title = findViewById(R.id.home_hot_title_tv);
        hotPager = findViewById(R.id.pager_hot);
        layItem = findViewById(R.id.ll_pager_hot);
        ThemeUtils.getInstance().setLayoutBackgroundColor(findViewById(R.id.lay_hot),
                R.color.text_color_fff1f5f5, R.color.text_color_ff27262c);
    }

    /**
     * Null or empty content leaves the view untouched, and the title is not set either. Each call
     * with data adds another page-change listener on top of any added by earlier calls.
     */
    public void setData(BlockInfo blockInfo) {
        this.blockInfo = blockInfo;
        if (blockInfo.getContentInfo() != null && !blockInfo.getContentInfo().isEmpty()) {
            title.setText(blockInfo.getBlockName());
            if (blockInfo.getContentInfo().get(0) != null && blockInfo.getContentInfo().get(0).getDataInfo().size() != 0) {
                List dataInfos = blockInfo.getContentInfo().get(0).getDataInfo();
                // The cast requires this view to sit in an Activity context; any other context
                // throws ClassCastException.
                NewhotPagePic2Adapter newhotPagePicAdapter = new NewhotPagePic2Adapter((Activity) getContext(), dataInfos);
                // 36 dp of side padding reserved for the neighbouring page. For example, on a
                // density-3.0 screen this is about 108 px.
                final int pading = DensityUtil.dp2px(getContext(), 36);
                // A single picture gets only 10 dp of right padding, since there is no neighbour
                // to show.
                if (dataInfos.size() == 1) {
                    hotPager.setClipToPadding(false);
                    hotPager.setPadding(0, 0, DensityUtil.dp2px(getContext(), 10), 0);
                } else {
                    hotPager.setClipToPadding(false);
                    hotPager.setPadding(0, 0, pading, 0);
                }
                hotPager.setAdapter(newhotPagePicAdapter);
                hotPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                        // First page: padding on the right shows the next page, and the container
                        // gets a 10 dp left margin.
                        if (position == 0) {
                            if (dataInfos.size() == 1) {
                                hotPager.setClipToPadding(false);
                                hotPager.setPadding(0, 0, 0, 0);
                            } else {
                                hotPager.setClipToPadding(false);
                                hotPager.setPadding(0, 0, pading, 0);
                            }
                            // LayoutParams resolves to LinearLayout.LayoutParams here, so
                            // layItem's parent must be a LinearLayout or this cast throws.
                            LinearLayout.LayoutParams layoutParam = (LayoutParams) layItem.getLayoutParams();
                            layoutParam.setMargins(DensityUtil.dp2px(getContext(), 10), 0, 0, 0);
                            layItem.setLayoutParams(layoutParam);
                        } else if (position == dataInfos.size() - 1) {
                            if (dataInfos.size() == 1) {
                                hotPager.setClipToPadding(false);
                                hotPager.setPadding(0, 0, 0, 0);
                                LinearLayout.LayoutParams layoutParam = (LayoutParams) layItem.getLayoutParams();
                                layoutParam.setMargins(0, 0, DensityUtil.dp2px(getContext(), 15), 0);
                                layItem.setLayoutParams(layoutParam);
                            } else {
                                hotPager.setClipToPadding(false);
                                hotPager.setPadding(pading, 0, 0, 0);
                                LinearLayout.LayoutParams layoutParam = (LayoutParams) layItem.getLayoutParams();
                                layoutParam.setMargins(0, 0, DensityUtil.dp2px(getContext(), 15), 0);
                                layItem.setLayoutParams(layoutParam);
                            }

                        } else {
                            hotPager.setClipToPadding(false);
                            hotPager.setPadding(0, 0, pading, 0);
                            LinearLayout.LayoutParams layoutParam = (LayoutParams) layItem.getLayoutParams();
                            layoutParam.setMargins(DensityUtil.dp2px(getContext(), 10), 0, 0, 0);
                            layItem.setLayoutParams(layoutParam);
                        }
                    }

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                });
            }
        }
    }
}
