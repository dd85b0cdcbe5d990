/*
 * Binds up to three image tiles in one row. List items 0, 1 and 2 load through Glide with a
 * RoundTransformation into the left, right and bottom ImageViews. Clicking a tile navigates to its
 * item and uploads a click event, and items past the third are ignored.
 */
package com.bravaza.mobilehub.launcher.ui.custom;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.DataInfo;
import com.bravaza.mobilehub.launcher.utils.BehavorUtils;
import com.bravaza.mobilehub.launcher.utils.NavigationUtils;

import java.util.List;

public class TransformHolderPic extends RecyclerView.ViewHolder {

    private ImageView imageView_bottom;
    private ImageView imageView_left;
    private ImageView imageView_right;
    private Context context;

    public TransformHolderPic(View itemView) {
        super(itemView);
        this.context = itemView.getContext();
        itemView.findViewById(R.id.dispose_item_bg);
        imageView_bottom = itemView.findViewById(R.id.imageView_bottom);
        imageView_left = itemView.findViewById(R.id.imageView_left);
        imageView_right = itemView.findViewById(R.id.imageView_right);
    }

    /**
     * A null or empty list leaves the tiles unchanged. A null element stops binding at that point,
     * so earlier tiles keep their new images and later tiles keep whatever they showed before.
     */
    public void setData(final List<DataInfo> list) {
       if(list != null && !list.isEmpty()){
           for (int i = 0; i < list.size(); i++) {
               if (list.get(i) == null) {
                   return;
               }
               // The index picks the target view. Each listener reads the list by a fixed index at
               // click time, so the list must still hold that item then.
               if (i == 0) {
                   //用glide将图片显示
                   Glide.with(context).load(list.get(i).getImageUrl())
                           .bitmapTransform(new RoundTransformation(context, 5))
                           .into(imageView_left);
                   // 点击事件
                   imageView_left.setOnClickListener(new View.OnClickListener() {
                       @Override
                       public void onClick(View v) {
                           // The cast requires the row's context to be an Activity.
                           NavigationUtils.navigationProcessing((Activity) context,list.get(0));
                           BehavorUtils behavorUtils = new BehavorUtils();
                           // The row's view type is passed as the first argument of the logged
                           // click event.
                           behavorUtils.blockClickBehavior(getItemViewType()+"","",list.get(0).getTitle(),list.get(0).getOnclickUrl()).uploadAll();
                       }
                   });
               } else if (i == 1) {
                   Glide.with(context).load(list.get(i).getImageUrl())
                           .bitmapTransform(new RoundTransformation(context, 5))
                           .into(imageView_right);
                   imageView_right.setOnClickListener(new View.OnClickListener() {
                       @Override
                       public void onClick(View v) {
                           NavigationUtils.navigationProcessing((Activity) context,list.get(1));
                           BehavorUtils behavorUtils = new BehavorUtils();
                           behavorUtils.blockClickBehavior(getItemViewType()+"","",list.get(1).getTitle(),list.get(1).getOnclickUrl()).uploadAll();
                       }
                   });
               } else if (i == 2) {
                   //用glide将图片显示
                   Glide.with(context).load(list.get(i).getImageUrl())
                           .bitmapTransform(new RoundTransformation(context, 5))
                           .into(imageView_bottom);
                   // 点击事件
                   imageView_bottom.setOnClickListener(new View.OnClickListener() {
                       @Override
                       public void onClick(View v) {
                           NavigationUtils.navigationProcessing((Activity) context,list.get(2));
                           BehavorUtils behavorUtils = new BehavorUtils();
                           behavorUtils.blockClickBehavior(getItemViewType()+"","",list.get(2).getTitle(),list.get(2).getOnclickUrl()).uploadAll();
                       }
                   });
               }
           }
       }
    }
}
