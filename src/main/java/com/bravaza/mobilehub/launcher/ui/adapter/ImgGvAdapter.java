/*
 * Shows a small number of DataInfo images in grid cells from item_gv_img, with corners rounded by
 * RoundTransformation and an aspect ratio chosen by module id. The module id decides both how many
 * items appear and which ratio is used, and ids other than 9 and 10 show no items. Tapping an
 * image navigates through NavigationUtils and uploads a block-click event carrying the module id,
 * title and click URL.
 */
package com.bravaza.mobilehub.launcher.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.DataInfo;
import com.bravaza.mobilehub.launcher.ui.custom.AspectRatioImageView;
import com.bravaza.mobilehub.launcher.ui.custom.RoundTransformation;
import com.bravaza.mobilehub.launcher.utils.BehavorUtils;
import com.bravaza.mobilehub.launcher.utils.NavigationUtils;

import java.util.List;

public class ImgGvAdapter extends RecyclerView.Adapter<ImgGvAdapter.ImgGvHolder> {
    private List<DataInfo> list;
    /**
     * Used for Glide and, on click, cast to Activity, so callers must pass an Activity.
     */
    private Context context;
    private int moudelId;

    public ImgGvAdapter(int moudelId, List<DataInfo> list, Context context) {
        this.moudelId=moudelId;
        this.list = list;

        this.context = context;
    }

    @Override
    public int getItemCount() {
        if (list == null) {
            return 0;
        }
        // module 9 shows at most three items, module 10 at most four, others none
        if(moudelId==9){
            return list.size()<=3?list.size():3;
        }else if(moudelId==10){
            return list.size()<=4?list.size():4;
        }
        return 0;
    }

    /**
     * A null list is ignored and the old items stay. setMoudelId, by contrast, does not redraw, so
     * a new id shows only after the next refresh.
     */
    public void setData(List<DataInfo> list) {
        if (list != null) {
            this.list = list;
            notifyDataSetChanged();
        }
    }

    public void setMoudelId(int moudelId){
        this.moudelId=moudelId;
    }


    @Override
    public void onBindViewHolder(ImgGvHolder holder, int position) {
        final DataInfo dataInfo = list.get(position);
        if (dataInfo == null) {
            return;
        }
        // Any id other than 9 gets the 0.899 ratio, though only ids 9 and 10 produce items.
        if(moudelId==9){
            holder.imageView.setRatio(1.225F);
        }else {
            holder.imageView.setRatio(0.899F);
        }
        Glide.with(context).load(dataInfo.getImageUrl()).bitmapTransform(new RoundTransformation(context, 5)).into(holder.imageView);
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationUtils.navigationProcessing((Activity) context,dataInfo);
                new BehavorUtils().blockClickBehavior(moudelId+"","",dataInfo.getTitle(),dataInfo.getOnclickUrl()).uploadAll();
            }
        });
    }

    @Override
    public ImgGvHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImgGvHolder(LayoutInflater.from(context).inflate(R.layout.item_gv_img, parent, false));
    }

    public class ImgGvHolder extends RecyclerView.ViewHolder {
        private AspectRatioImageView imageView;

        public ImgGvHolder(View itemView) {
            super(itemView);
            imageView = (AspectRatioImageView) itemView.findViewById(R.id.iv_gv_item);
        }
    }
}
