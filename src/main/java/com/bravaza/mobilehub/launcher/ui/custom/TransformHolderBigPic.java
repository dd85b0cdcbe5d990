/*
 * Binds a single large image card in a RecyclerView. setData loads the image of the first DataInfo
 * of a ContentInfo with Glide. A tap then navigates to that entry and uploads a click event. The
 * constructor keeps the item view's context, and the click handler casts it to Activity, so that
 * context has to be an Activity.
 */
package com.bravaza.mobilehub.launcher.ui.custom;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.ContentInfo;
import com.bravaza.mobilehub.launcher.model.DataInfo;
import com.bravaza.mobilehub.launcher.utils.BehavorUtils;
import com.bravaza.mobilehub.launcher.utils.NavigationUtils;

/**
 * 大图
 */

public class TransformHolderBigPic extends RecyclerView.ViewHolder {

    private Context context;

    private ImageView mImageView;

    public TransformHolderBigPic(View itemView) {
        super(itemView);
        context = itemView.getContext();

        mImageView = (ImageView) itemView.findViewById(R.id.imageView_big);

    }


    /**
     * Returns without touching the view when the content, its list or its first entry is missing,
     * so a recycled holder then keeps the image and listener from its previous bind.
     */
    public void setData(final ContentInfo contentInfo) {
        if (null == contentInfo) {
            return;
        }
        if (null == contentInfo.getDataInfo() || contentInfo.getDataInfo().isEmpty()) {
            return;
        }
        if (null == contentInfo.getDataInfo().get(0)) {
            return;
        }
        Glide.with(context).load(contentInfo.getDataInfo().get(0).getImageUrl()).into(mImageView);

        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The entry is read again from contentInfo at tap time. Navigation runs before the
                // click is recorded, and the event carries the view type as text, an empty second
                // value, and the entry's title and click URL.
                NavigationUtils.navigationProcessing((Activity) context, contentInfo.getDataInfo().get(0));

                BehavorUtils behavorUtils = new BehavorUtils();
                behavorUtils.blockClickBehavior(getItemViewType() + "", "", contentInfo.getDataInfo().get(0).getTitle(), contentInfo.getDataInfo().get(0).getOnclickUrl())
                        .uploadAll();
            }
        });
    }

}
