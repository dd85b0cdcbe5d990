/*
 * Binds button modules to RecyclerView rows that each show an icon and a title. A row click runs
 * only when NoMoreClickUtils.isFastClick() returns true. It first attaches the adapter's group
 * list to the clicked module and then hands that module to NavigationUtils. The same group list
 * object, given once at construction, is attached to whichever module is clicked.
 */
package com.bravaza.mobilehub.launcher.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.BtnModel;
import com.bravaza.mobilehub.launcher.model.HomeModel;
import com.bravaza.mobilehub.launcher.utils.NavigationUtils;
import com.bravaza.mobilehub.launcher.utils.NoMoreClickUtils;

import java.util.List;

public class NewTradeCircleEhrBtnAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity mActivity;
    private List<HomeModel.ModuleBean> mBtnGroupInfoList;
    /**
     * Shared by all rows, and copied onto a module only when that module is clicked, not when it
     * is bound.
     */
    private List<BtnModel.QueryResultArrayBean.ModulesBean.GroupsBean> groupBeanList;

    public NewTradeCircleEhrBtnAdapter(Activity activity, List<HomeModel.ModuleBean> btnGroupInfoList,
                                   List<BtnModel.QueryResultArrayBean.ModulesBean.GroupsBean> groupBeanList) {
        mActivity = activity;
        mBtnGroupInfoList = btnGroupInfoList;
        this.groupBeanList = groupBeanList;
    }

    @Override
    public int getItemCount() {
        // The button list must be non-null; an empty list shows no rows.
        return mBtnGroupInfoList.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // onCreateViewHolder only creates ItemViewHolder, so this check only guards the cast
        // below.
        if (holder instanceof ItemViewHolder) {
            final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            final HomeModel.ModuleBean moduleBean = mBtnGroupInfoList.get(position);
            // The placeholder drawable is shown while Glide loads the module's image.
            Glide.with(mActivity).load(moduleBean.imageUrl)
                    .placeholder(R.drawable.icon_hold_image)
                    .into(itemViewHolder.mImgBtnIcon);
            itemViewHolder.mTvBtnTypeName.setText(moduleBean.title);
            itemViewHolder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Navigation happens only when this check returns true; otherwise the click is
                    // dropped.
                    if (NoMoreClickUtils.isFastClick()) {
                        // The bean is changed in place, so the navigation code can read the group
                        // list from it, and the module keeps that list after the click.
                        moduleBean.groupBeanList = groupBeanList;
                        NavigationUtils.navigationProcessing(mActivity, moduleBean);
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.listitem_new_business_ehr_btn, parent, false);
        return new ItemViewHolder(view);
    }

    /**
     * Caches the row root, icon and title so binding does no repeated view lookups.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        private ImageView mImgBtnIcon;
        private TextView mTvBtnTypeName;

        public ItemViewHolder(View view) {
            super(view);
            mView = view;
            mImgBtnIcon = (ImageView) mView.findViewById(R.id.img_btnIcon);
            mTvBtnTypeName = (TextView) mView.findViewById(R.id.tv_btnTypeName);
        }

    }

}
