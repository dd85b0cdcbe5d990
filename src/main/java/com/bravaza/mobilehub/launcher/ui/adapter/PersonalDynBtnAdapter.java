/*
 * Shows personal-page button modules in one of two row styles chosen once for the whole adapter by
 * mDynBtnType. Style "1" is a text row with a vertical divider and style "2" is an icon with a
 * title. A row also shows a "new" badge when its module has newOfVersion "1" and BtnModelUtil has
 * no stored click for its iconName. A click that NoMoreClickUtils.isFastClick() allows navigates
 * to the module. For a new module it then stores the click through BtnModelUtil and rebinds every
 * row, so the badge disappears.
 */
package com.bravaza.mobilehub.launcher.ui.adapter;

import android.app.Activity;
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
import com.bravaza.mobilehub.launcher.model.HomeModel;
import com.bravaza.mobilehub.launcher.ui.custom.LineVerticalLightView;
import com.bravaza.mobilehub.launcher.utils.BtnModelUtil;
import com.bravaza.mobilehub.launcher.utils.NavigationUtils;
import com.bravaza.mobilehub.launcher.utils.NoMoreClickUtils;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;

import java.util.List;

public class PersonalDynBtnAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity mActivity;
    private List<HomeModel.ModuleBean> mBtnGroupInfoList;
    /**
     * Compared with equals on this field, so it must be non-null; a value other than "1" or "2"
     * leaves both layouts as inflated.
     */
    private String mDynBtnType;//动态按键类型，"1" 文字布局，"2" 图标布局

    public PersonalDynBtnAdapter(Activity activity,
                                 List<HomeModel.ModuleBean> btnGroupInfoList, String dynBtnType) {
        mActivity = activity;
        mBtnGroupInfoList = btnGroupInfoList;
        mDynBtnType = dynBtnType;
    }

    @Override
    public int getItemCount() {
        // The module list must be non-null.
        return mBtnGroupInfoList.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ItemViewHolder) {
            final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            final HomeModel.ModuleBean moduleBean = mBtnGroupInfoList.get(position);
            // Text style: only the first layout is visible, and the title takes the theme's
            // primary or black-yellow color.
            if (mDynBtnType.equals("1")) {
                itemViewHolder.mLayoutDynBtnType1.setVisibility(View.VISIBLE);
                itemViewHolder.mLayoutDynBtnType2.setVisibility(View.GONE);
                itemViewHolder.mTvBtntype1Name.setText(moduleBean.title);
                itemViewHolder.mTvBtntype1Name.setTextColor(ThemeUtils.getInstance().getColorPrimaryToColorBlackYellow());
                // The final row hides its divider so no line trails the last button.
                if (position == mBtnGroupInfoList.size() - 1) {
                    itemViewHolder.mLineView.setVisibility(View.GONE);
                }
            } else if (mDynBtnType.equals("2")) {
                itemViewHolder.mLayoutDynBtnType1.setVisibility(View.GONE);
                itemViewHolder.mLayoutDynBtnType2.setVisibility(View.VISIBLE);
                // Icon style: the placeholder drawable comes from ThemeUtils and is shown while
                // the icon loads.
                Glide.with(mActivity).load(moduleBean.imageUrl)
                        .placeholder(ThemeUtils.getInstance().getPlaceHolderImageResId())
                        .into(itemViewHolder.mImgBtnIcon);
                itemViewHolder.mTvBtntype2Name.setText(moduleBean.title);
            }
            // The badge shows only when both conditions hold, newOfVersion "1" and no stored
            // click; a null newOfVersion or any other value hides it.
            if (moduleBean.newOfVersion != null && moduleBean.newOfVersion.equals("1")) {
                // Clicks are stored per iconName using the application-wide context from
                // LauncherApplicationAgent rather than the activity.
                if (!BtnModelUtil.isNewBtnHaveClick(moduleBean.iconName,
                        LauncherApplicationAgent.getInstance().getApplicationContext())) {
                    itemViewHolder.iconImgNew.setVisibility(View.VISIBLE);
                } else {
                    itemViewHolder.iconImgNew.setVisibility(View.GONE);
                }
            } else {
                itemViewHolder.iconImgNew.setVisibility(View.GONE);
            }
            itemViewHolder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (NoMoreClickUtils.isFastClick()) {
                        // Navigation happens before the click is recorded, and only when the click
                        // guard returns true.
                        NavigationUtils.navigationProcessing(mActivity, moduleBean);
                        if (moduleBean.newOfVersion != null && moduleBean.newOfVersion.equals("1")) {
                            BtnModelUtil.setNewBtnClickList(moduleBean.iconName,
                                    LauncherApplicationAgent.getInstance().getApplicationContext());
                            // Rebinding every row reruns the stored-click check above, which now
                            // hides this module's badge.
                            notifyDataSetChanged();
                        }
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so RecyclerView adds the row and the XML
        // layout params are kept.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.listitem_personal_button, parent, false);
        return new ItemViewHolder(view);
    }

    /**
     * Holds the views of both styles; binding makes one layout visible and hides the other.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        private LinearLayout mLayoutDynBtnType1;
        private LinearLayout mLayoutDynBtnType2;
        private ImageView mImgBtnIcon;
        private TextView mTvBtntype1Name;
        private TextView mTvBtntype2Name;
        private LineVerticalLightView mLineView;
        private ImageView iconImgNew;

        public ItemViewHolder(View view) {
            super(view);
            mView = view;
            mLayoutDynBtnType1 = (LinearLayout) mView.findViewById(R.id.layout_DynBtnType1);
            mLayoutDynBtnType2 = (LinearLayout) mView.findViewById(R.id.layout_DynBtnType2);
            mImgBtnIcon = (ImageView) mView.findViewById(R.id.img_btnIcon);
            mTvBtntype1Name = (TextView) mView.findViewById(R.id.tv_btntype1Name);
            mTvBtntype2Name = (TextView) mView.findViewById(R.id.tv_btntype2Name);
            mLineView = (LineVerticalLightView) mView.findViewById(R.id.lineView);
            iconImgNew = (ImageView) mView.findViewById(R.id.img_new);
        }

    }

}
