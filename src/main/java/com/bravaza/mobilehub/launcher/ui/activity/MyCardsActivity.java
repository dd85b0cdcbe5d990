/*
 * Shows the card wallet as five swipeable tabs. initTabList fills two parallel lists, fragments
 * and titles, matched by index. initViewPager passes both lists to MyCardAdapter, links the
 * TabLayout to the ViewPager and replaces each tab with a centered TextView. SkinManager picks the
 * colors: the black skin uses black_color_B59452 for the indicator and the selected label on a
 * black_color_181718 background, and any other skin uses white_color_47bed3 on white. A selection
 * listener recolors the label being selected or deselected and moves the pager, so the label
 * colors follow the current page.
 */
package com.bravaza.mobilehub.launcher.ui.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.h5.manager.SkinManager;
import com.bravaza.mobilehub.launcher.ui.adapter.MyCardAdapter;
import com.bravaza.mobilehub.launcher.ui.fragment.MyCredentialsFragment;
import com.bravaza.mobilehub.launcher.ui.fragment.TZAccountOtherFragment;
import com.bravaza.mobilehub.launcher.ui.fragment.TZBankCardsFragment;
import com.bravaza.mobilehub.launcher.ui.fragment.TZFixedDepositFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的卡包
 */
public class MyCardsActivity extends TzbBaseFragmentActivity {
    /**
     * The fragment at index i is paired with the title at index i, and the order here is the tab
     * order.
     */
    private List<Fragment> tabItemList=new ArrayList<>(); //tab页面Item数据源
    private List<String> tabTitleList=new ArrayList<>(); //tab页面Item标题集合
    private FragmentTabHost mTabHost;

    //初始化tab列表数据
    private void initTabList(){
        // Both lists must stay the same size and hold at least five entries, because initViewPager
        // reads indexes 0 to 4 from the title list and from the created tabs.
        tabItemList.add(new TZBankCardsFragment());
        tabItemList.add(new TZAccountOtherFragment());
        tabItemList.add(new TZFixedDepositFragment());
        // The last two tabs use the same fragment class and differ only in setCardType: "1" for 证件
        // and "0" for 其他.
        MyCredentialsFragment mcf=new MyCredentialsFragment();
        mcf.setCardType("1");
        tabItemList.add(mcf);
        MyCredentialsFragment mcf2=new MyCredentialsFragment();
        mcf2.setCardType("0");
        tabItemList.add(mcf2);
        tabTitleList.add("本行卡");
        tabTitleList.add("他行卡");
        tabTitleList.add("定期");
        tabTitleList.add("证件");
        tabTitleList.add("其他");
    }

    //初始化ViewPager
    private void initViewPager() {
        final TabLayout card_tablayout = (TabLayout) findViewById(R.id.card_tablayout);
        final ViewPager card_viewpager = (ViewPager) findViewById(R.id.card_viewpager);
        final int color = ContextCompat.getColor(this, R.color.black);
        final int bannerColor = ContextCompat.getColor(this, R.color.white);
        // The same color is used for both states because the custom TextViews set below replace
        // the default tab text and carry the real selected and unselected colors.
        card_tablayout.setTabTextColors(color,color);
        if(SkinManager.get().isBlackSkin()) {
        	card_tablayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.black_color_B59452));
	        card_tablayout.setBackgroundColor(ContextCompat.getColor(this,R.color.black_color_181718));
	        card_viewpager.setBackgroundColor(ContextCompat.getColor(this,R.color.black_color_181718));
        } else {
	        card_tablayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.white_color_47bed3));
	        card_tablayout.setBackgroundColor(bannerColor);
	        card_viewpager.setBackgroundColor(bannerColor);
        }
        card_viewpager.setAdapter(new MyCardAdapter(getSupportFragmentManager(),this,tabItemList,tabTitleList));
        // setupWithViewPager creates one tab per adapter page, so getTabAt(i) in the loop below is
        // only valid after this call.
        card_tablayout.setupWithViewPager(card_viewpager);
        //设置tab按钮样式
        for (int i =0;i<5;i++){
            TextView textView = new TextView(this);
            textView.setText(tabTitleList.get(i));
	        if (i==0){
	        	if(SkinManager.get().isBlackSkin()) {
			        textView.setTextColor(ContextCompat.getColor(this,R.color.black_color_B59452));
		        } else {
			        textView.setTextColor(ContextCompat.getColor(this,R.color.white_color_47bed3));
		        }
	        } else {
		        if(SkinManager.get().isBlackSkin()) {
			        textView.setTextColor(bannerColor);
		        } else {
			        textView.setTextColor(color);
		        }
	        }
            textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            textView.setGravity(Gravity.CENTER);
            card_tablayout.getTabAt(i).setCustomView(textView);
        }
        //设置点击事件
        card_tablayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TextView customView = (TextView) tab.getCustomView();
	            if(SkinManager.get().isBlackSkin()) {
		            customView.setTextColor(ContextCompat.getColor(MyCardsActivity.this,R.color.black_color_B59452));
	            } else {
		            customView.setTextColor(ContextCompat.getColor(MyCardsActivity.this,R.color.white_color_47bed3));
	            }
                card_viewpager.setCurrentItem((tab.getPosition()));//页面联动
                
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView customView = (TextView) tab.getCustomView();
	            if(SkinManager.get().isBlackSkin()) {
		            customView.setTextColor(ContextCompat.getColor(MyCardsActivity.this, R.color.white));
	            } else {
		            customView.setTextColor(ContextCompat.getColor(MyCardsActivity.this, R.color.black));
	            }
            }
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
		// With five pages, a limit of 4 keeps every page within range of the current one; for
		// example, from page 0 pages 1 to 4 are all kept, so no page is dropped when switching
		// tabs.
		card_viewpager.setOffscreenPageLimit(4);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initTabList must run before initViewPager, which reads both lists to build the adapter
        // and the tab labels.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_cards);
        setTitleStyle("我的卡包",true);

        //初始化dataList
        initTabList();

        //初始化ViewPager
        initViewPager();
    }

}
