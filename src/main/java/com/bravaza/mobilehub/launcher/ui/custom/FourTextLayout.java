/*
 * Home-page card showing text items in a ViewPager under a title, with a row of dot indicators.
 * Constructors inflate the layout into this view and init binds the pager, title and dot row.
 * setData aligns the title by template id, sets a pager adapter for the block, and, when the first
 * content entry has items, builds one dot per item and keeps the selected dot in step with page
 * changes through curIndex.
 */
package com.bravaza.mobilehub.launcher.ui.custom;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.BlockInfo;
import com.bravaza.mobilehub.launcher.model.DataInfo;
import com.bravaza.mobilehub.launcher.ui.adapter.FourTextPagerAdpter;

import java.util.ArrayList;
import java.util.List;

public class FourTextLayout extends LinearLayout {
    private ViewPager viewPager;
    private LinearLayout mLlDot;
    private TextView mTvtitle;
    /**
     * Index of the dot marked selected, reset to 0 each time the dots are rebuilt.
     */
    private int curIndex = 0;
    List<DataInfo> lists = new ArrayList<>();

    public FourTextLayout(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.dispose_item_four_text, this);
        init();
    }

    public FourTextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.dispose_item_four_text, this);
        init();
    }

    public FourTextLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.dispose_item_four_text, this);
        init();
    }

    /**
     * 设置底部小圆点
     *
     * @param count 小圆点的数量
     */
    private void setOvalLayout(int count) {
        // Old dots are cleared first, so calling this again gives exactly count dots.
        mLlDot.removeAllViews();
        curIndex = 0;
        for (int i = 0; i < count; i++) {
            mLlDot.addView(LayoutInflater.from(getContext()).inflate(
                    R.layout.dot, null));
        }
        // 默认显示第一页
        mLlDot.getChildAt(0).findViewById(R.id.v_dot)
                .setBackgroundResource(R.drawable.dot_selected);
        // Each call adds another listener to the pager, next to any added earlier.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Resets the previous dot, then marks the new page. The pager position must be
                // less than the number of dots, or getChildAt returns null.
                mLlDot.getChildAt(curIndex).findViewById(R.id.v_dot)
                        .setBackgroundResource(R.drawable.dot_normal);
                // 把当前选中的点给切换了
                mLlDot.getChildAt(position).findViewById(R.id.v_dot)
                        .setBackgroundResource(R.drawable.dot_normal_block);
                // 把当前的索引赋值给curIndex
                curIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public void init() {
        viewPager = (ViewPager) findViewById(R.id.vp_four_text);
        mTvtitle = (TextView) findViewById(R.id.home_financn_title_tv);
        mLlDot = (LinearLayout) findViewById(R.id.ll_dot);
    }

    public void setData(BlockInfo data) {
        // An empty block returns before the title is set, so the previous title and pages stay.
        if (data.getContentInfo() == null || data.getContentInfo().isEmpty()) {
            return;
        }
        mTvtitle.setText(data.getBlockName());
        // Template 27 aligns the title left, 28 centres it and 29 aligns it right, and any other
        // id keeps the current alignment.
        if (data.getTemplateAutoId() == 27) {
            mTvtitle.setGravity(Gravity.LEFT);
        } else if (data.getTemplateAutoId() == 28) {
            mTvtitle.setGravity(Gravity.CENTER);
        } else if (data.getTemplateAutoId() == 29) {
            mTvtitle.setGravity(Gravity.RIGHT);
        }
        // Items come only from the first content entry and may be null.
        lists = data.getContentInfo().get(0).getDataInfo();
        // The adapter receives the whole block and template id, not the list read above.
        FourTextPagerAdpter fourTextPagerAdpter = new FourTextPagerAdpter(data.getTemplateAutoId(), data, getContext());
        viewPager.setAdapter(fourTextPagerAdpter);
        // With no items, no dots are built and no page listener is added.
        if (lists != null && !lists.isEmpty()) {

            setOvalLayout(lists.size());
        }
    }
}
