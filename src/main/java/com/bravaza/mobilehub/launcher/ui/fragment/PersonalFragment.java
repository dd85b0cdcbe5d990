package com.bravaza.mobilehub.launcher.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.BlockInfo;
import com.bravaza.mobilehub.launcher.model.PageInfo;
import com.bravaza.mobilehub.launcher.model.TabBean;
import com.bravaza.mobilehub.launcher.utils.BlockUtils;
import com.bravaza.mobilehub.launcher.utils.PreferencesService;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;

import java.util.List;

/**
 * 我的（底部第四个页签，模块 id "-4"）：与首页一样按服务端下发的页面配置逐个区块生成视图（BlockUtils），
 * 取已保存的页面配置（"tabBean"）中属于该页签的那一页。每次回到前台重建，登录状态和金额显隐随之更新。
 */
public class PersonalFragment extends BaseFragment {

    /** 金额是否显示（眼睛图标），所有资产区块共用。 */
    public static boolean isEyeOpen = false;

    private static final String MINE_MODULE_ID = "-4";

    private LinearLayout mContainer;
    private final BlockUtils blockUtils = new BlockUtils();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        ScrollView scrollView = new ScrollView(getActivity());
        scrollView.setBackgroundColor(getResources().getColor(ThemeUtils.isBlack() ? R.color.black_color_181718 : R.color.white_color_f8f8f8));
        mContainer = new LinearLayout(getActivity());
        mContainer.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(mContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return scrollView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilt on every resume, so login and amount-visibility changes made elsewhere show up.
        loadBlocks();
    }

    private void loadBlocks() {
        if (getActivity() == null || mContainer == null) {
            return;
        }
        // Cleared first so repeated resumes don't stack duplicate blocks. With no saved config the
        // page stays empty.
        mContainer.removeAllViews();
        TabBean tabBean = PreferencesService.getBean(getActivity(), TabBean.class, "tabBean");
        if (tabBean == null || tabBean.getPageInfo() == null) {
            return;
        }
        for (PageInfo pageInfo : tabBean.getPageInfo()) {
            // The page is matched by its module id's H5Backage being "-4". Only the first matching
            // page with blocks is used.
            if (pageInfo.getPageModuleId() != null && MINE_MODULE_ID.equals(pageInfo.getPageModuleId().getH5Backage())
                    && pageInfo.getBlockInfo() != null) {
                List<BlockInfo> blocks = pageInfo.getBlockInfo();
                for (BlockInfo block : blocks) {
                    // Blocks are added in the saved order, top to bottom.
                    blockUtils.fillLayout(mContainer, block);
                }
                return;
            }
        }
    }
}
