package com.bravaza.mobilehub.launcher.ui.custom;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.BlockInfo;
import com.bravaza.mobilehub.launcher.model.ContentInfo;
import com.bravaza.mobilehub.launcher.model.DataInfo;
import com.bravaza.mobilehub.launcher.ui.adapter.NewHomeTabAdapter;
import com.bravaza.mobilehub.launcher.ui.adapter.NewTab2Adapter;
import com.bravaza.mobilehub.launcher.ui.custom.xtablayout.XTabLayout;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @title 首页tab布局
 */
public class NewTabLayout extends LinearLayout {

    private View viewLine;
    private XTabLayout tabLayout;
    private CustomViewPager viewPager;
    private ImageView showImageView;

    private List<DataInfo> dataInfos;

    private RecyclerView tabRecyclerView;
    private NewHomeTabAdapter homeTabAdapter;

    public NewTabLayout(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.layout_tab, this);
        init();
    }

    public NewTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_tab, this);
        init();
    }

    public NewTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_tab, this);
        init();
    }

    public void init(){
        viewLine = findViewById(R.id.tab_line);
        ThemeUtils.getInstance().setLayoutBackgroundColor(viewLine,R.color.color_e5e5e5,R.color.black_color_1E1E22);
        ThemeUtils.getInstance().setLayoutBackgroundDrawable(findViewById(R.id.lay_tab),
                R.drawable.bg_home_shape_gray_white,R.drawable.bg_home_shape_gray_black);
        ThemeUtils.getInstance().setLayoutBackgroundColor(findViewById(R.id.tablayout),R.color.text_color_fff1f5f5,
                R.color.text_color_ff27262c);

        tabLayout = findViewById(R.id.tablayout);
        viewPager = findViewById(R.id.pagerView);

        if(ThemeUtils.isBlack()){
            tabLayout.setSelectedTabIndicatorColor(getContext().getResources().getColor(R.color.black_color_B59452));
            tabLayout.setTabTextColors(getContext().getResources().getColor(R.color.white_color_ffffff),
                    getContext().getResources().getColor(R.color.black_color_B59452));
        }else {
            tabLayout.setSelectedTabIndicatorColor(getContext().getResources().getColor(R.color.white_color_47bed3));
            tabLayout.setTabTextColors(getContext().getResources().getColor(R.color.white_color_333333),
                    getContext().getResources().getColor(R.color.white_color_47bed3));
        }
    }

    public void setData(BlockInfo blockInfo){
        if (blockInfo.getContentInfo() == null || blockInfo.getContentInfo().isEmpty()){
            return;
        }

        ContentInfo contentInfo = blockInfo.getContentInfo().get(0);
        List<String> titleList = new ArrayList<>();

        for(int i = 0;i < contentInfo.getDataInfo().size() ; i++){
            titleList.add(contentInfo.getDataInfo().get(i).getTitle());
        }
        viewPager.setAdapter(new NewTab2Adapter(contentInfo.getDataInfo(),titleList,(Activity) getContext()));

        tabLayout.setxTabDisplayNum(5);
        tabLayout.setupWithViewPager(viewPager);
        if(ThemeUtils.isWhite()){
            tabLayout.setSelectedTabIndicatorColor(getContext().getResources().getColor(R.color.color_42B3CA));
        }else {
            tabLayout.setSelectedTabIndicatorColor(getContext().getResources().getColor(R.color.black_color_B59452));
        }
    }
}
