/*
 * Binds DataInfo entries to menu cells inflated from item_home_menu, each with a title, a
 * Glide-loaded icon and a "new" badge. The badge state lives outside the adapter in BtnModelUtil,
 * keyed by title. onBindViewHolder reads whether the title was already clicked, and a click
 * records it and redraws the list so the badge disappears. The list stays empty until setDatas
 * fills it, replacing all earlier entries before notifying.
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
import com.bravaza.mobilehub.launcher.model.DataInfo;
import com.bravaza.mobilehub.launcher.utils.BtnModelUtil;
import com.bravaza.mobilehub.launcher.utils.NavigationUtils;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeMenu2Adapter extends RecyclerView.Adapter<HomeMenu2Adapter.ViewHolder> {

    private LayoutInflater mInflater;
    private List<DataInfo> datas;
    private Activity context;

    public HomeMenu2Adapter(Activity context) {
        datas = new ArrayList<>();
        mInflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Replaces the current entries with the references in the argument and redraws all cells; a
     * null argument throws from addAll.
     */
    public void setDatas(List<DataInfo> datas) {
        this.datas.clear();
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final DataInfo bean = datas.get(position);
        if(bean==null){
            return;
        }
        if(bean!=null) {
            if(bean.getTitle()!=null) {
                holder.titleTextView.setText(bean.getTitle());
            }
        }
        // Picks the icon source: the public originImageUrl field when getImageUrl() returns null,
        // otherwise getImageUrl(). Either way the theme's placeholder shows while loading.
        if (bean.getImageUrl() == null) {
            Glide.with(context).load(bean.originImageUrl).placeholder(ThemeUtils.getInstance().getPlaceHolderImageResId()).into(holder.iconImageView);
        } else if (bean.getImageUrl() != null) {
            Glide.with(context).load(bean.getImageUrl()).placeholder(ThemeUtils.getInstance().getPlaceHolderImageResId()).into(holder.iconImageView);
        }
        // Badge rule: shown only when getNewOfVersion() equals the string "1" and BtnModelUtil has
        // no click recorded for this title. Every branch sets visibility explicitly because cells
        // are recycled and would otherwise keep the previous row's badge.
        if(bean!=null&&bean.getNewOfVersion()!=null&&"1".equals(bean.getNewOfVersion())){
            if(!BtnModelUtil.isNewBtnHaveClick(bean.getTitle(), LauncherApplicationAgent.getInstance().getApplicationContext())){
                holder.iconImgNew.setVisibility(View.VISIBLE);
            }else {
                holder.iconImgNew.setVisibility(View.GONE);
            }
        }else {
            holder.iconImgNew.setVisibility(View.GONE);
        }
        holder.clickLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationUtils.navigationProcessing(context, bean);
                // After navigating, a "new" entry records its title as clicked and triggers a full
                // rebind, which runs the badge rule again and hides the badge for that title.
                if(bean.getNewOfVersion()!=null&&"1".equals(bean.getNewOfVersion())) {
                    BtnModelUtil.setNewBtnClickList(bean.getTitle(), LauncherApplicationAgent.getInstance().getApplicationContext());
                    notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_home_menu, parent, false);
        return new ViewHolder(view);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleTextView;
        ImageView iconImageView;
        LinearLayout clickLinearLayout;
        ImageView iconImgNew;

        public ViewHolder(View view) {
            super(view);

            titleTextView = (TextView) view.findViewById(R.id.home_menu_name);
            iconImageView = (ImageView) view.findViewById(R.id.home_menu_icon);
            clickLinearLayout = (LinearLayout) view.findViewById(R.id.home_menu_click);
            iconImgNew = (ImageView) view.findViewById(R.id.img_new);
        }
    }


}
