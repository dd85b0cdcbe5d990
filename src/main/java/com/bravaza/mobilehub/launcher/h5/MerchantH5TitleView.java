/*
 * Customizes the H5 title bar. On construction it clears the content background, takes the title
 * from the ShareInfo and decides whether the menu button becomes a share button. A tap opens
 * SharePopupWindow, or for activity-type share info runs pingAnActivity, which finds the top H5
 * page's Activity, rewires back and attaches a share dialog listener. The show-button overrides
 * ignore their arguments.
 */
package com.bravaza.mobilehub.launcher.h5;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5TitleBar;
import com.alipay.mobile.h5container.service.H5Service;
import com.bravaza.mobilehub.launcher.model.ShareInfo;
import com.bravaza.mobilehub.launcher.share.ShareData;
import com.bravaza.mobilehub.launcher.share.ShareToWechat;
import com.bravaza.mobilehub.launcher.ui.custom.SharePopupWindow;
import com.bravaza.mobilehub.launcher.ui.fragment.ShareDialogFragment;
import com.bravaza.mobilehub.launcher.utils.CommonUtils;

public class MerchantH5TitleView extends H5TitleBar{

    private ShareInfo mShareInfo;
    private Activity mContext;

    private CommonUtils.ReleaseAllPageInterface releaseAllPageInterface = null; // 释放所有页面

    public MerchantH5TitleView(Activity context, ShareInfo shareInfo, CommonUtils.ReleaseAllPageInterface releaseAllPageInterface) {
        super(context);
        this.mContext = context;
        this.mShareInfo = shareInfo;
        this.releaseAllPageInterface = releaseAllPageInterface;
        // setBackground exists only from API 16, so older devices clear the background through the
        // deprecated setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            contentView.setBackground(null);
        } else {
            contentView.setBackgroundDrawable(null);
        }
        if (mShareInfo != null && !TextUtils.isEmpty(mShareInfo.webTitle)) {
            setTitle(mShareInfo.webTitle);
        }
        // The share button needs a context, share info that is not hidden and a non-empty linkUrl;
        // when sharing is hidden the button keeps its visibility with empty text, and otherwise it
        // is removed with GONE.
        if(mContext != null && mShareInfo != null && !mShareInfo.isHiddenShareButton() &&
                mShareInfo.linkUrl != null && !TextUtils.isEmpty(mShareInfo.linkUrl)){
            btMenu.setVisibility(View.VISIBLE);
            btMenu.setText("分享");
            btMenu.setTextSize(14);
            btMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != mContext && null != mShareInfo && null != mShareInfo.linkUrl && !TextUtils.isEmpty(mShareInfo.linkUrl)){
                        if(mShareInfo.isActivityType){
                            pingAnActivity();
                        }else{
                            new SharePopupWindow(mContext, mShareInfo).showAsDropDown(btMenu, Gravity.BOTTOM, 0, 0);
                        }
                    }
                }
            });
        }else if(mShareInfo != null && mShareInfo.isHiddenShareButton()){
            btMenu.setText("");
        }else{
            btMenu.setVisibility(View.GONE);
        }
    }



    @Override
    public void releaseViewList() {
        super.releaseViewList();
        // The callback is optional; with the two-argument MerchantH5View constructor it is null
        // and only the base release runs.
        if(releaseAllPageInterface != null){
            releaseAllPageInterface.releaseAllView();
        }
    }

    @Override
    public void showCloseButton(boolean isShow) {
        btClose.setVisibility(View.GONE);
    }

    @Override
    public void showBackButton(boolean show) {
        btBack.setVisibility(View.VISIBLE);
    }

    @Override
    public void showOptionMenu(boolean isShow) {
        h5NavOptions.setVisibility(View.VISIBLE);
    }

    private void pingAnActivity(){
        // Data shared through ShareData.shareInfo takes priority, and this bar's own share info is
        // only the fallback; the chosen object's shareType is later overwritten in place.
        ShareInfo mActivityData = ShareData.shareInfo;
        if(mActivityData == null){
            mActivityData = mShareInfo;
        }
        Object h5Service = null;
        h5Service = LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(H5Service.class.getName());
        // Without the H5 service or a top page the method returns without any message to the user.
        if(h5Service == null){
            return;
        }
        H5Page h5Page = ((H5Service)h5Service).getTopH5Page();
        if(h5Page == null){
            return;
        }
        // The cast requires the page context's inner context to be an Activity, otherwise it
        // throws ClassCastException.
        final Activity activity = (Activity) h5Page.getContext().getContext();
        if(mActivityData != null && mActivityData.isActivityType){
            // Back now finishes the page's Activity and clears the ShareData state, replacing the
            // bar's earlier back behavior.
            btBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(activity != null){
                        activity.finish();
                    }
                    ShareData.clearPingAnActivity();
                }
            });
            final ShareInfo finalMActivityData = mActivityData;
            ShareDialogFragment.build(activity).setOnItemClickListener(new ShareDialogFragment.OnItemClickListener() {
                @Override
                public void onItemClick(int position, ShareDialogFragment.ShareModel item) {
                    // Only item types 16 and 8 share, setting shareType to WeixinTimeLine or
                    // Weixin before calling ShareToWechat; any other type does nothing.
                    int type = item.shareType;
                    if (type == 16) {
                        finalMActivityData.shareType = "WeixinTimeLine";
                        ShareToWechat.toShare(finalMActivityData, activity);
                    } else if (type == 8) {
                        finalMActivityData.shareType = "Weixin";
                        ShareToWechat.toShare(finalMActivityData, activity);
                    }
                }
            });
        }else{
            // Reached when the chosen data lacks the activity flag, which can happen when
            // ShareData.shareInfo is set without it even though mShareInfo had it.
            Toast.makeText(activity, "分享失败,请稍后再试", Toast.LENGTH_SHORT).show();
        }

    }
}
