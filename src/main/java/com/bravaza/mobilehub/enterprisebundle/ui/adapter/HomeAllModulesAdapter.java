/*
 * Shows home modules in a RecyclerView, one row per ModuleBean, each with a title, a Glide-loaded
 * image and an optional "new" badge. A click must pass the NoMoreClickUtils.isFastClick gate, and
 * some h5 entries also need a logged-in user, before the bean goes to
 * EntNavigationUtils.navigationProcessing. Badge state is kept in BtnModelUtil under the module's
 * iconName. A click records it there, and notifyDataSetChanged then rebinds every row so the badge
 * disappears.
 */
package com.bravaza.mobilehub.enterprisebundle.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.bumptech.glide.Glide;
import com.bravaza.mobilehub.enterprisebundle.R;
import com.bravaza.mobilehub.enterprisebundle.utils.EntNavigationUtils;
import com.bravaza.mobilehub.enterprisebundle.utils.EnterpriseUserUtil;
import com.bravaza.mobilehub.launcher.utils.NoMoreClickUtils;
import com.bravaza.mobilehub.enterprisebundle.utils.ThemeUtils;
import com.bravaza.mobilehub.launcher.model.HomeModel;
import com.bravaza.mobilehub.launcher.utils.BtnModelUtil;

import java.util.List;

public class HomeAllModulesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Stored as given; getItemCount calls size() on it directly, so it must not be null.
     */
    private List<HomeModel.ModuleBean> mHomeModuleList;
    private Activity mActivity;

    public HomeAllModulesAdapter(List<HomeModel.ModuleBean> HomeModuleList, Activity activity) {
        mHomeModuleList = HomeModuleList;
        mActivity = activity;
    }

    @Override
    public int getItemCount() {
        return mHomeModuleList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only ever builds ItemViewHolder, so every row passes this check.
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            final HomeModel.ModuleBean mModuleInfo = mHomeModuleList.get(position);
            itemViewHolder.mTvHoemModuleName.setText(mModuleInfo.title);

            Glide
                    .with(mActivity)
                    .load(mModuleInfo.imageUrl)
                    .placeholder(ThemeUtils.getInstance().getPlaceHolderImageResId()) //预加载图片
                    .into(itemViewHolder.mImgHomeModule);

            String newOfVersion = mModuleInfo.newOfVersion;
            // The badge shows only when newOfVersion is exactly "1" and BtnModelUtil has no click
            // recorded for this iconName; any other value, null included, hides it. Both branches
            // set visibility because recycled holders may still show a previous row's badge.
            if (newOfVersion != null && "1".equals(newOfVersion)) {
                if (!BtnModelUtil.isNewBtnHaveClick(mModuleInfo.iconName, LauncherApplicationAgent.getInstance().getApplicationContext())) {
                    itemViewHolder.mImgNew.setVisibility(View.VISIBLE);
                } else {
                    itemViewHolder.mImgNew.setVisibility(View.GONE);
                }
            } else {
                itemViewHolder.mImgNew.setVisibility(View.GONE);
            }

            // Each bind replaces the listener left from the row this recycled view showed before;
            // mModuleInfo is captured so the click acts on the bean bound here.
            itemViewHolder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click continues only when isFastClick returns true; otherwise it is
                    // dropped without navigating.
                    if (!NoMoreClickUtils.isFastClick()) {
                        return;
                    }
                    // Only an h5 module whose onclickUrl contains "reconciliation" needs a
                    // logged-in user; without one, the login flow starts and this click does not
                    // navigate.
                    if (!TextUtils.isEmpty(mModuleInfo.actionType) && mModuleInfo.actionType.equals("h5") && mModuleInfo.onclickUrl.contains("reconciliation")) {
                        if (!EnterpriseUserUtil.getInstance().isLogon()) {
                            EnterpriseUserUtil.getInstance().onLogin();
                            return;
                        }
                    }
                    EntNavigationUtils.navigationProcessing(mActivity, mModuleInfo);
                    // The badge is recorded only after navigation, so clicks stopped by the checks
                    // above leave it showing.
                    String newOfVersion = mModuleInfo.newOfVersion;
                    if (newOfVersion != null && "1".equals(newOfVersion)) {
                        BtnModelUtil.setNewBtnClickList(mModuleInfo.iconName, LauncherApplicationAgent.getInstance().getApplicationContext());
                        // Rebinding all rows makes onBindViewHolder reread BtnModelUtil, which now
                        // hides this row's badge.
                        notifyDataSetChanged();
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false applies RecyclerView layout params without
        // adding the view, which RecyclerView does itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.listitem_home_module, parent, false);
        return new ItemViewHolder(view);
    }

    /**
     * Looks up the row's three child views once, so binding never calls findViewById.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        private ImageView mImgHomeModule;
        private TextView mTvHoemModuleName;
        private ImageView mImgNew;

        public ItemViewHolder(View view) {
            super(view);
            mView = view;
            mImgHomeModule = (ImageView) mView.findViewById(R.id.img_home_module);
            mTvHoemModuleName = (TextView) mView.findViewById(R.id.tv_home_moduleName);
            mImgNew = (ImageView) mView.findViewById(R.id.img_new);
        }
    }
}
