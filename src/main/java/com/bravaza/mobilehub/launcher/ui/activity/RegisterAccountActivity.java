/*
 * Shows a registration screen whose tabs depend on a "type" string passed in the launching Intent:
 * "0" gives one fragment with the tab strip hidden, and "1" gives two fragments under a visible
 * tab strip with custom-coloured labels. onCreate reads the type and fills the parallel title and
 * fragment lists. initViewPage then binds those lists to a ViewPager and TabLayout, so the lists
 * must be complete before that call. The selected tab index is kept so activity results can be
 * passed to the fragment on screen.
 */
package com.bravaza.mobilehub.launcher.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.h5.manager.SkinManager;
import com.bravaza.mobilehub.launcher.ui.adapter.BankCardAdapter;
import com.bravaza.mobilehub.launcher.ui.fragment.RegisitAccountFragment;
import com.bravaza.mobilehub.launcher.ui.fragment.RegisitOtherFragment;
import com.bravaza.mobilehub.launcher.ui.fragment.RegisterNoBankFragment;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;

import java.util.ArrayList;
import java.util.List;

public class RegisterAccountActivity extends TzbBaseFragmentActivity implements View.OnClickListener {
    private RegisitOtherFragment regisitOtherFragment;
    private RegisitAccountFragment regisitAccountFragment;
    private RegisterNoBankFragment registerNoBankFragment;
    /**
     * Fragments in page order; entry i pairs with title i in tabTitleList, and both lists go to
     * BankCardAdapter, so they must stay the same length.
     */
    private List<Fragment> tabItemList = new ArrayList<>();
    private List<String> tabTitleList = new ArrayList<>();
    /**
     * Index of the selected tab, updated only by the type "1" tab listener; it stays 0 for type
     * "0", which matches its single fragment.
     */
    int currentFragment = 0;
    private String mType = "";


    /**
     * Styles the tab strip for the current skin and attaches the pager adapter. For type "1" it
     * replaces each tab's label with a centred TextView, and the listener then recolours that view
     * on selection.
     */
    private void initViewPage() {
        TabLayout tabLayout = (TabLayout) findViewById(R.id.bankcard_tablayout);
        ViewPager viewPager = (ViewPager) findViewById(R.id.bankcard_viewpager);
        int selectColor = ContextCompat.getColor(this, R.color.black);
        int unSelectColor = ContextCompat.getColor(this, R.color.white);
        // Both states start black here; in type "1" the custom TextViews set below take over the
        // visible label colour.
        tabLayout.setTabTextColors(selectColor, selectColor);
        tabLayout.setSelectedTabIndicatorHeight(2);
        if (SkinManager.get().isBlackSkin()) {
            tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.black_color_B59452));
            viewPager.setBackgroundColor(ContextCompat.getColor(this, R.color.black_color_181718));
        } else {
            tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.white_color_47bed3));
        }
        tabLayout.setBackgroundResource(ThemeUtils.getInstance().getBgShadowToBg3D3C44());
        // setupWithViewPager builds the tabs from the adapter, so getTabAt(i) below only returns a
        // tab once this has run.
        viewPager.setAdapter(new BankCardAdapter(getSupportFragmentManager(), RegisterAccountActivity.this, tabItemList, tabTitleList));
        tabLayout.setupWithViewPager(viewPager);

        if (mType.equals("0")) {
            tabLayout.setVisibility(View.GONE);
        } else if (mType.equals("1")) {
            tabLayout.setVisibility(View.VISIBLE);
            // Fixed at two iterations, so it needs two titles and two tabs, which the type "1"
            // branch of onCreate supplies.
            for (int i = 0; i < 2; i++) {
                TextView tv = new TextView(this);
                tv.setText(tabTitleList.get(i));
                // Tab 0 starts in the accent colour because it is the initially selected page. Tab
                // 1 starts in the unselected colour (white on the black skin, black otherwise),
                // matching what onTabUnselected sets later.
                if (i == 0)
                    if (SkinManager.get().isBlackSkin()) {
                        tv.setTextColor(ContextCompat.getColor(this, R.color.black_color_B59452));
                    } else {
                        tv.setTextColor(ContextCompat.getColor(this, R.color.white_color_47bed3));
                    }
                else {
                    if (SkinManager.get().isBlackSkin()) {
                        tv.setTextColor(unSelectColor);
                    } else
                        tv.setTextColor(selectColor);
                }
                tv.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                tv.setGravity(Gravity.CENTER);
                tabLayout.getTabAt(i).setCustomView(tv);
                tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        // Recorded for onActivityResult so results reach the fragment now on
                        // screen.
                        currentFragment = tab.getPosition();
                        TextView textView = (TextView) tab.getCustomView();
                        if (SkinManager.get().isBlackSkin())
                            textView.setTextColor(ContextCompat.getColor(RegisterAccountActivity.this, R.color.black_color_B59452));
                        else
                            textView.setTextColor(ContextCompat.getColor(RegisterAccountActivity.this, R.color.white_color_47bed3));
                        viewPager.setCurrentItem(tab.getPosition());
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {
                        TextView textView = (TextView) tab.getCustomView();
                        if (SkinManager.get().isBlackSkin())
                            textView.setTextColor(ContextCompat.getColor(RegisterAccountActivity.this, R.color.white));
                        else
                            textView.setTextColor(ContextCompat.getColor(RegisterAccountActivity.this, R.color.black));
                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {

                    }
                });
            }
        }
    }

    /**
     * Starts this screen with the type extra: "0" gives the single-tab layout and "1" the two-tab
     * layout, while any other value leaves both lists empty.
     */
    public static void startAct(Activity context, String type) {
        Intent intent = new Intent(context, RegisterAccountActivity.class);
        intent.putExtra("type",type);
        context.startActivity(intent);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only indices 0 and 1 can exist. The result is forwarded by hand to the fragment at
        // currentFragment; for example, after tab 1 is selected in type "1" it goes to
        // regisitOtherFragment.
        if (currentFragment == 0 || currentFragment == 1) {
            tabItemList.get(currentFragment).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Concatenation turns a missing extra into the text "null" rather than a null reference,
        // so the equals checks below never throw and simply match no branch.
        mType = "" + intent.getStringExtra("type");
        setContentView(R.layout.activity_regisit_new_account);
        RelativeLayout rlParent = (RelativeLayout) findViewById(R.id.title_bar);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        TextView tvRightSet = (TextView) findViewById(R.id.tv_rightSet);
        ImageView imgBack = (ImageView) findViewById(R.id.img_back);
        imgBack.setImageResource(ThemeUtils.isBlack()?R.drawable.black_back_b:R.drawable.back_b);
        rlParent.setBackgroundColor(ThemeUtils.isBlack()?Color.TRANSPARENT:Color.WHITE);
        tvRightSet.setVisibility(View.VISIBLE);
        imgBack.setVisibility(View.VISIBLE);
        tvTitle.setText("注册");
        tvRightSet.setText("客服");
        tvRightSet.setOnClickListener(this);
        // Titles and fragments are added in the same order, so each title becomes the label of the
        // page at the same index.
        if (mType.equals("0")) {
            regisitAccountFragment = new RegisitAccountFragment();
            tabTitleList.add("本行卡注册");
            tabItemList.add(regisitAccountFragment);
        } else if (mType.equals("1")) {
            tabTitleList.add("无卡注册");
            tabTitleList.add("他行卡注册");
            registerNoBankFragment = new RegisterNoBankFragment();
            regisitOtherFragment = new RegisitOtherFragment();
            tabItemList.add(registerNoBankFragment);
            tabItemList.add(regisitOtherFragment);
        }
        initViewPage();
    }

    @Override
    public void onClick(View v) {
        // The customer-service text on the right of the title bar opens AIVoiceActivity.
        if (v.getId() == R.id.tv_rightSet) {
          AIVoiceActivity.startAct(this);
        }
    }


}
