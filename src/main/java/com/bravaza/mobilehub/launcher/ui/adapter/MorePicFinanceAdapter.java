/*
 * Shows up to three image tiles from a list of DataInfo entries, loading each image by its URL
 * with Glide into the item_more_image layout. Tapping a tile hands the entry to NavigationUtils
 * for navigation, then reports the click through BehavorUtils, tagged with the module id given to
 * setMoudleId. The listener reads that id when the tap happens, so setting it any time before a
 * tap is enough.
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
import com.bravaza.mobilehub.launcher.model.DataInfo;
import com.bravaza.mobilehub.launcher.utils.BehavorUtils;
import com.bravaza.mobilehub.launcher.utils.NavigationUtils;

import java.util.ArrayList;
import java.util.List;

public class MorePicFinanceAdapter extends RecyclerView.Adapter<MorePicFinanceAdapter.ViewHolder> {

    private Activity context;
    /**
     * Module id sent with click reports. It stays 0 until setMoudleId is called.
     */
    private int moudleId = 0;
    private LayoutInflater mInflater;
    private List<DataInfo> datas = new ArrayList<>();

    public MorePicFinanceAdapter(Activity context) {
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
    }

    public void setDatas(List<DataInfo> datas) {
        this.datas.clear();
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }

    public void setMoudleId(int mId) {
        this.moudleId = mId;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_more_image, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final DataInfo bean = datas.get(position);
        // A null entry leaves a recycled row as it was, including the image and click listener
        // from its previous binding.
        if (bean == null) {
            return;
        }
        Glide.with(context).load(bean.getImageUrl()).into(holder.iconImageView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationUtils.navigationProcessing(context, bean);
                // The module id becomes a string by concatenation. Together with the empty second
                // argument and the entry's title and click URL, it forms the behavior record,
                // which is then passed to uploadAll.
                new BehavorUtils().blockClickBehavior(moudleId + "", "", bean.getTitle(), bean.getOnclickUrl()).uploadAll();
            }
        });
    }

    @Override
    public int getItemCount() {
        if (datas == null) {
            return 0;
        }
        // Caps the row count at three. With five entries it returns 3, with two it returns 2, and
        // with an empty list it returns 0.
        if (datas.size() <= 3) {
            return datas.size();
        } else {
            return 3;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iconImageView;

        public ViewHolder(View itemView) {
            super(itemView);
            iconImageView = (ImageView) itemView.findViewById(R.id.home_img);
        }
    }

}
