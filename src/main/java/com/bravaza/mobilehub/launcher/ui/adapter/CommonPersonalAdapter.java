/*
 * Shows a list of DataInfo entries as image tiles, loading each entry's image URL with Glide and
 * handing a tapped entry to NavigationUtils.navigationProcessing along with the owning Activity.
 * The data comes either from the constructor or from setDatas, which copies entries into the
 * adapter's list and redraws every row.
 */
package com.bravaza.mobilehub.launcher.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.DataInfo;
import com.bravaza.mobilehub.launcher.utils.NavigationUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心公共入口
 */

public class CommonPersonalAdapter extends RecyclerView.Adapter<CommonPersonalAdapter.ViewHolder> {
    /**
     * Starts empty, so getItemCount returns 0 until data arrives. The two-argument constructor
     * replaces it with the caller's list object itself, and setDatas then clears and refills that
     * same object.
     */
    private List<DataInfo> datas = new ArrayList<>();
    /**
     * Used both as the Glide request owner and as the Activity handed to navigation when a tile is
     * tapped.
     */
    private Activity context;

    public CommonPersonalAdapter(Activity context) {
        this.context = context;
    }

    public CommonPersonalAdapter(Activity createActivity, List<DataInfo> datas) {
        this.context=createActivity;
        this.datas = datas;
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Clears before adding, so afterwards the list holds exactly the given entries in their order.
     * It then redraws all rows because no finer change is reported.
     */
    public void setDatas(List<DataInfo> datas) {
        this.datas.clear();
        this.datas.addAll(datas);
        this.notifyDataSetChanged();
    }


    @Override
    public void onBindViewHolder(CommonPersonalAdapter.ViewHolder holder, int position) {
        // final so the listener below captures the entry bound now; each rebind of a recycled row
        // installs a new listener for its new entry.
        final DataInfo bean = datas.get(position);
        Glide.with(context).load(bean.getImageUrl()).into(holder.iconImageView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //处理点击跳转
                NavigationUtils.navigationProcessing(context,bean);
            }
        });
    }

    @Override
    public CommonPersonalAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the row's layout params are resolved against it.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.personal_common_item, parent, false);
        return new ViewHolder(v);

    }

    /**
     * Looks up the row's views once per inflation; binding uses only the icon.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iconImageView;
        LinearLayout layItem;

        public ViewHolder(View view) {
            super(view);
            iconImageView = (ImageView) view.findViewById(R.id.iv_personal_sommon);
            layItem = (LinearLayout) view.findViewById(R.id.lay_item);
        }
    }
}
