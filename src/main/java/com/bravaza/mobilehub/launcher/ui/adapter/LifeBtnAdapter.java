/*
 * Shows module buttons. Each has a title, an icon loaded by Glide with the theme's placeholder,
 * and an optional NEW badge. setDatas replaces the whole list and redraws every row. The badge
 * appears only when newOfVersion is "1" and BtnModelUtil has no click recorded for the button's
 * iconName. Tapping such a button navigates, records the click, then refreshes all rows so the
 * badge is gone on the next bind.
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
import com.bravaza.mobilehub.launcher.utils.BtnModelUtil;
import com.bravaza.mobilehub.launcher.utils.NavigationUtils;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 生活圈按钮适配器
 */

public class LifeBtnAdapter extends RecyclerView.Adapter<LifeBtnAdapter.ViewHolder> {

    /**
     * The adapter keeps its own list: setDatas copies entries into it rather than keeping the
     * caller's list. Changes the caller makes later are not shown until setDatas runs again.
     */
    private List<HomeModel.ModuleBean> datas = new ArrayList<HomeModel.ModuleBean>();
    private LayoutInflater mInflater;
    private Activity context;

    public LifeBtnAdapter(Activity context) {
        mInflater = LayoutInflater.from(context);
        this.context = context;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleTextView;
        ImageView iconImageView;
        LinearLayout clickLinearLayout;
        ImageView iconImgNew;

        public ViewHolder(View view) {
            super(view);
            titleTextView = (TextView) view.findViewById(R.id.tv_life_btntext);
            iconImageView = (ImageView) view.findViewById(R.id.iv_life_btn);
            clickLinearLayout = (LinearLayout) view.findViewById(R.id.lay_life);
            iconImgNew = (ImageView) view.findViewById(R.id.img_new);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.rv_item_life_circle, parent,
                false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // The list is created at construction and never reassigned, so an adapter with no data
        // reports 0 rows.
        return datas.size();
    }

    public void setDatas(List<HomeModel.ModuleBean> datas) {
        // Clearing first makes a repeated call replace the buttons instead of appending
        // duplicates.
        this.datas.clear();
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final HomeModel.ModuleBean bean = datas.get(position);
        holder.titleTextView.setText(bean.title);
        Glide.with(context).load(bean.imageUrl)
                .placeholder(ThemeUtils.getInstance().getPlaceHolderImageResId())
                .into(holder.iconImageView);

        // Every path sets the badge visibility explicitly because holders are recycled. Without
        // that, a row reused from a badged button would keep showing the badge.
        if(bean.newOfVersion!= null && "1".equals(bean.newOfVersion)){
            //先判断用户是否点击过了,如果点击过了就不显示NEW了
            if (!BtnModelUtil.isNewBtnHaveClick(bean.iconName, LauncherApplicationAgent.getInstance().getApplicationContext())) {
                //显示New
                holder.iconImgNew.setVisibility(View.VISIBLE);
            }else{
                //隐藏new
                holder.iconImgNew.setVisibility(View.GONE);
            }
        }else {
            holder.iconImgNew.setVisibility(View.GONE);
        }

        // The bean is captured at bind time, so each tap acts on the button that row last showed.
        holder.clickLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation runs for every button. Only buttons with newOfVersion "1" also record
                // the click afterwards.
                NavigationUtils.navigationProcessing(context, bean);

                //点击带NEW标识的按钮时记录已点击,之后不再显示NEW
                if(bean.newOfVersion!= null && "1".equals(bean.newOfVersion)){
                    BtnModelUtil.setNewBtnClickList(bean.iconName,LauncherApplicationAgent.getInstance().getApplicationContext());
                    //通知刷新
                    notifyDataSetChanged();
                }
            }
        });
    }

}
