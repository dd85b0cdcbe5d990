/*
 * Shows a list of HomeModel.ModuleBean entries. Each row has a title, an optional description, a
 * click-prompt text and a remote icon loaded by Glide. setDatas replaces the whole backing list
 * and redraws every row. onCreateViewHolder inflates item_home_hot, and the ViewHolder holds its
 * four child views so binding only has to fill them. Tapping a row passes its bean to
 * NavigationUtils and then uploads a home-click behavior event named after the bean's title.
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
import com.bravaza.mobilehub.launcher.model.HomeModel;
import com.bravaza.mobilehub.launcher.utils.BehavorUtils;
import com.bravaza.mobilehub.launcher.utils.NavigationUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeHotAdapter extends RecyclerView.Adapter<HomeHotAdapter.ViewHolder> {

    private LayoutInflater mInflater;
    /**
     * Owned by the adapter: setDatas copies entries into this list rather than keeping the
     * caller's list, so later changes to the caller's list do not show until setDatas is called
     * again.
     */
    private List<HomeModel.ModuleBean> datas;
    private Activity context;

    public HomeHotAdapter(Activity context) {
        datas = new ArrayList<>();
        mInflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public void setDatas(List<HomeModel.ModuleBean> datas) {
        this.datas.clear();
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final HomeModel.ModuleBean bean = datas.get(position);
        holder.titleTextView.setText(bean.title);
        // A null titleMessage is shown as an empty string.
        holder.descTextView.setText(bean.titleMessage==null?"":bean.titleMessage);
        holder.clickTextView.setText(bean.onclickMessage);
        // Glide loads only when a URL is present; with a null URL the icon view is left as it was.
        if (bean.imageUrl != null) {
            Glide.with(context).load(bean.imageUrl).into(holder.iconImageView);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationUtils.navigationProcessing(context, bean);
                //上报行为数据
                new BehavorUtils().pageHomeClickBehavior(bean.title).uploadAll();
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_home_hot, parent, false);
        return new ViewHolder(view);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iconImageView;
        TextView titleTextView;
        TextView descTextView;
        TextView clickTextView;

        public ViewHolder(View view) {
            super(view);

            iconImageView = (ImageView) view.findViewById(R.id.home_hot_icon_iv);
            titleTextView = (TextView) view.findViewById(R.id.home_hot_title_tv);
            descTextView = (TextView) view.findViewById(R.id.home_hot_desc_tv);
            clickTextView = (TextView) view.findViewById(R.id.home_hot_click_tv);
        }
    }
}
