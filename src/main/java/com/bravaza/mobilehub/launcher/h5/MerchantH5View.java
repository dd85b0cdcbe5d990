/*
 * Supplies the H5 container with a custom title bar only; the nav menu, pull header and web
 * content factories return null. The title view is built on first request from the constructor's
 * Activity, share info and optional release callback, then cached.
 */
package com.bravaza.mobilehub.launcher.h5;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.alipay.mobile.nebula.provider.H5ViewProvider;
import com.alipay.mobile.nebula.view.H5NavMenuView;
import com.alipay.mobile.nebula.view.H5PullHeaderView;
import com.alipay.mobile.nebula.view.H5TitleView;
import com.alipay.mobile.nebula.view.H5WebContentView;
import com.bravaza.mobilehub.launcher.model.ShareInfo;
import com.bravaza.mobilehub.launcher.utils.CommonUtils;

public class MerchantH5View implements H5ViewProvider {
    private ShareInfo mShareInfo;
    private Activity mContext;

    private CommonUtils.ReleaseAllPageInterface releaseAllPageInterface = null; // 释放所有页面
    private MerchantH5TitleView merchantH5TitleView;

    public MerchantH5View(Activity context, ShareInfo shareInfo) {
        this.mContext = context;
        this.mShareInfo = shareInfo;
    }


    @Override
    public H5NavMenuView createNavMenu() {
        return null;
    }

    @Override
    public H5PullHeaderView createPullHeaderView(Context context, ViewGroup viewGroup) {
        return null;
    }

    @Override
    public H5WebContentView createWebContentView(Context context) {
        return null;
    }

    @Override
    public H5TitleView createTitleView(Context context) {
        // Because of the cache, every call returns the same MerchantH5TitleView, and the context
        // argument is ignored in favor of the Activity given to the constructor.
        if(merchantH5TitleView == null){
            merchantH5TitleView = new MerchantH5TitleView(mContext, mShareInfo,releaseAllPageInterface);
        }
        return merchantH5TitleView;
    }

    /**
     * Unlike the two-argument constructor, this one supplies the callback that the title view runs
     * from releaseViewList.
     */
    public MerchantH5View(Activity context, ShareInfo shareInfo, CommonUtils.ReleaseAllPageInterface releaseAllPageInterface) {
        this.mContext = context;
        this.mShareInfo = shareInfo;
        this.releaseAllPageInterface = releaseAllPageInterface;

    }

}
