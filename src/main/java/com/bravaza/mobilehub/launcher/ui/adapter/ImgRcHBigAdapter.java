/*
 * Binds a list of DataInfo to RecyclerView rows inflated from item_rc_h_img_big. Each bind loads
 * the item's image with Glide and attaches a handler that navigates to the item and uploads a
 * click record tagged with moudleId. A null list counts as zero rows.
 */
package com.bravaza.mobilehub.launcher.ui.adapter;

import android.app.Activity;
import android.content.Context;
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

import java.util.List;

public class ImgRcHBigAdapter extends RecyclerView.Adapter<ImgRcHBigAdapter.ImgRcHHolder> {
    private List<DataInfo> list;
    private Context context;
    /**
     * Serves only as the tag in click records. It is 0 until setMoudleId runs.
     */
    private int moudleId = 0;
    public ImgRcHBigAdapter(List<DataInfo> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public void setMoudleId(int moudleId) {
        this.moudleId = moudleId;
    }

    @Override
    public void onBindViewHolder(ImgRcHHolder holder, int position) {
        final DataInfo dataInfo = list.get(position);

        // Returning early on a null entry leaves the recycled holder showing its previous item's
        // image and still wired to that item's click.
        if (dataInfo == null) return;
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        // Resetting the height to wrap content on each bind overrides whatever the row layout
        // declared.
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        holder.itemView.setLayoutParams(lp);
        Glide.with(context).load(dataInfo.getImageUrl()).into(holder.imageView);
        //单击跳转事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationUtils.navigationProcessing((Activity) context, dataInfo);
                // The tag is taken from moudleId at the moment of the tap rather than at bind
                // time, and it is converted to a string, so 5 becomes "5".
                new BehavorUtils().blockClickBehavior(moudleId+"","",dataInfo.getTitle(),dataInfo.getOnclickUrl()).uploadAll();
            }
        });

    }

    @Override
    public ImgRcHHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_rc_h_img_big, parent, false);
        return new ImgRcHHolder(view);
    }

    public class ImgRcHHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;

        public ImgRcHHolder(View itemView) {
            super(itemView);
            // Looked up once when the holder is created, then reused on every bind.
            imageView = (ImageView) itemView.findViewById(R.id.iv_gv_item);
        }
    }

}
