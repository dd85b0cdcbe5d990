/*
 * Shows a grid or list of image tiles for home modules. Each tile loads its module's image with
 * Glide, and a tap navigates to the module and uploads a home-page click record with the module
 * title. setDatas replaces the whole content and redraws every row.
 */
package com.bravaza.mobilehub.launcher.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.HomeModel;
import com.bravaza.mobilehub.launcher.utils.BehavorUtils;
import com.bravaza.mobilehub.launcher.utils.NavigationUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeFinanceAdapter extends RecyclerView.Adapter<HomeFinanceAdapter.ViewHolder> {
    /**
     * Starts empty and is only refilled by copying in setDatas, so callers never share this list.
     */
    private List<HomeModel.ModuleBean> datas = new ArrayList<HomeModel.ModuleBean>();
    private LayoutInflater mInflater;
    private Activity context;


    public HomeFinanceAdapter(Activity context) {
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public HomeFinanceAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        view = mInflater.inflate(R.layout.item_home_image, parent, false);
        return new HomeFinanceAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HomeFinanceAdapter.ViewHolder holder, int position) {
        HomeModel.ModuleBean bean = datas.get(position);
        // Loads through the Activity, so image requests follow that Activity's lifecycle.
        Glide.with(context).load(bean.imageUrl).into(holder.iconImageView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // setOnClickListener replaces any listener set before, so this one decides what a tap
        // does.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationUtils.navigationProcessing(context, bean);
                // The click record carries only the module title.
                new BehavorUtils().pageHomeClickBehavior(bean.title).uploadAll();
            }
        });
    }



    @Override
    public int getItemCount() {
        return datas.size();
    }

    public void setDatas(List<HomeModel.ModuleBean> datas) {
        // Clears and then copies the new items, so a later change to the caller's list is not seen
        // until setDatas is called again; a null argument would throw in addAll.
        this.datas.clear();
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iconImageView;

        public ViewHolder(View itemView) {
            super(itemView);
            iconImageView = (ImageView) itemView.findViewById(R.id.home_img);
        }
    }
}
