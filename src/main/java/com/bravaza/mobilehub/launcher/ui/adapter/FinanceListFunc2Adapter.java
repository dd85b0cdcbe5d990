/*
 * Shows finance function entries as icon-and-title tiles in two modes, switched by showFlag. In
 * normal mode, tapping a tile records a click behaviour under moudleId, navigates through
 * NavigationUtils, and, for an entry flagged new, records the click so its "new" badge disappears
 * on redraw. In edit mode, tile taps are ignored, each tile shows a delete or add tag chosen by
 * imageFinceTag, and tag taps go to OnBottomClickLinster with the row position.
 */
package com.bravaza.mobilehub.launcher.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.bumptech.glide.Glide;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.DataInfo;
import com.bravaza.mobilehub.launcher.utils.BehavorUtils;
import com.bravaza.mobilehub.launcher.utils.BtnModelUtil;
import com.bravaza.mobilehub.launcher.utils.NavigationUtils;
import com.bravaza.mobilehub.launcher.utils.NoMoreClickUtils;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;

import java.util.List;

public class FinanceListFunc2Adapter extends RecyclerView.Adapter<FinanceListFunc2Adapter.ItemViewHolder>{
    private List<DataInfo> mListData;
    private Context mActivity;
    private OnBottomClickLinster onBottomClickLinster;
    /**
     * Turns on edit mode. setShowFlag does not redraw, so callers must notify the adapter for tags
     * to appear or disappear.
     */
    private boolean showFlag = false;
    /**
     * Passed as the first field of the click behaviour record; moudleId + "" turns null into the
     * text "null".
     */
    private String moudleId;

    public FinanceListFunc2Adapter(List<DataInfo> listData, Context activity, String moudleId) {
        mListData = listData;
        mActivity = activity;
        this.moudleId = moudleId;
    }

    @Override
    public int getItemCount() {
        return mListData.size();
    }

    public void setOnBottomClickLinster(OnBottomClickLinster onBottomClickLinster) {
        this.onBottomClickLinster = onBottomClickLinster;
    }


    public void setShowFlag(boolean flag){
        this.showFlag=flag;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int position) {
        final DataInfo moduleBean = mListData.get(position);
        holder.mTvName.setText(moduleBean.getTitle());
        Glide.with(mActivity).load(moduleBean.getImageUrl()).
                placeholder(ThemeUtils.getInstance().getPlaceHolderImageResId()).into(holder.mIvIcon);
        // The badge shows only when getNewOfVersion is "1" and BtnModelUtil has no click recorded
        // for this title. The state is keyed by title, so entries with the same title share it.
        if(moduleBean.getNewOfVersion()!=null&& "1".equals(moduleBean.getNewOfVersion())){
            if(!BtnModelUtil.isNewBtnHaveClick(moduleBean.getTitle(), LauncherApplicationAgent.getInstance().getApplicationContext())){
                holder.mImgNew.setVisibility(View.VISIBLE);
            }else{
                holder.mImgNew.setVisibility(View.GONE);
            }
        }else{
            holder.mImgNew.setVisibility(View.GONE);
        }
        // In edit mode, imageFinceTag true shows the delete icon. false shows the add icon, using
        // the black variant when ThemeUtils.isBlack() is true.
        if(showFlag){
            if(moduleBean.imageFinceTag){
                holder.imgTag.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.icon_menu_delete));
                holder.imgTag.setVisibility(View.VISIBLE);
            }else{
                holder.imgTag.setVisibility(View.VISIBLE);
                if (ThemeUtils.isBlack()){
                    holder.imgTag.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.icon_finance_black_add));
                }else {
                    holder.imgTag.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.icon_menu_add));
                }
            }
        }else{
            holder.imgTag.setVisibility(View.GONE);
        }
        // Bound on every row, but it forwards only when a listener is set and edit mode is on at
        // the moment of the tap.
        holder.imgTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onBottomClickLinster != null&&showFlag) {
                    onBottomClickLinster.onTagClicked(v, position);
                }
            }
        });
        holder.mLlRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In edit mode the tile itself does nothing, so the tag is the only active target.
                if(showFlag){
                    return;
                }
                // The behaviour upload, the navigation and the badge clearing all happen only when
                // isFastClick returns true.
                if (NoMoreClickUtils.isFastClick()) {
                    new BehavorUtils().blockClickBehavior(moudleId + "", "", moduleBean.getTitle(), moduleBean.getOnclickUrl()).uploadAll();
                    // The cast requires the Context given to the constructor to be an Activity;
                    // otherwise a ClassCastException is thrown here.
                    NavigationUtils.navigationProcessing((Activity) mActivity, moduleBean);
                    if(moduleBean.getNewOfVersion()!=null&& "1".equals(moduleBean.getNewOfVersion())){
                        // Records the title as clicked, then redraws so the next bind finds
                        // isNewBtnHaveClick true and hides the badge.
                        BtnModelUtil.setNewBtnClickList(moduleBean.getTitle(), LauncherApplicationAgent.getInstance().getApplicationContext());
                        FinanceListFunc2Adapter.this.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_finance_list_func2, parent, false);
        return new ItemViewHolder(v);
    }

    /**
     * Receives tag taps in edit mode along with the tapped view and the bind-time position.
     */
    public interface OnBottomClickLinster {
        void onTagClicked(View view, int position);
    }

    /**
     * Views of one tile, found once per inflation; the fields are final because each holder stays
     * tied to its inflated view.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView mTvName;
        public final ImageView mIvIcon;
        public final LinearLayout mLlRoot;
        public final ImageView mImgNew;
        public final ImageView imgTag;

        public ItemViewHolder(View view) {
            super(view);
            mView= view;
            mLlRoot = (LinearLayout) mView.findViewById(R.id.financeListFuncItem_ll_root);
            mTvName = (TextView) mView.findViewById(R.id.tv_name);
            mIvIcon = (ImageView) mView.findViewById(R.id.iv_icon);
            mImgNew = (ImageView)mView.findViewById(R.id.img_new);
            imgTag = (ImageView) mView.findViewById(R.id.img_tag);
        }
    }
}
