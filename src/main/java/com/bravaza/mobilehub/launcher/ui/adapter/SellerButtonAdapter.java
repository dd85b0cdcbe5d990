/*
 * Shows BussChildren entries as buttons, each with a title and an image that Glide loads, with the
 * ThemeUtils placeholder shown until the image arrives. A tap copies the entry's actionType,
 * onclickUrl, loginPermission and h5Id into a HomeModel.ModuleBean and hands it to
 * NavigationUtils. The click target is decided there, not in this adapter.
 */
package com.bravaza.mobilehub.launcher.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.BussChildren;
import com.bravaza.mobilehub.launcher.model.HomeModel;
import com.bravaza.mobilehub.launcher.utils.NavigationUtils;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;

import java.util.List;

public class SellerButtonAdapter extends RecyclerView.Adapter<SellerButtonAdapter.SellerButtonHolder> {
    private List<BussChildren> data;
    /**
     * Must be an Activity because jump casts it for NavigationUtils; a plain Context throws
     * ClassCastException on the first tap.
     */
    private Context context;

    public SellerButtonAdapter(Context context, List<BussChildren> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before data arrives. The list
        // is not copied, so later changes to it need a notify call to show.
        return data == null ? 0 : data.size();
    }

    public void jump(BussChildren bussChildren){
        HomeModel.ModuleBean module = new HomeModel.ModuleBean();
        module.actionType = bussChildren.actionType;
        module.onclickUrl = bussChildren.onclickUrl;
        module.loginPermission = bussChildren.loginPermission;
        module.h5Id = bussChildren.h5Id;
        NavigationUtils.navigation((Activity) context, module);
    }

    @Override
    public void onBindViewHolder(SellerButtonHolder holder, int position) {
        final BussChildren bussChildren = data.get(position);
        holder.tv.setText(bussChildren.title);
        Glide.with(context).load(bussChildren.imageUrl)
                .placeholder(ThemeUtils.getInstance().getPlaceHolderImageResId())
                .into(holder.iv);
        // The listener captures this bind's item, so a recycled row always jumps to the entry it
        // currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jump(bussChildren);
            }
        });
    }

    @Override
    public SellerButtonHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_seller_button,parent,false);
        return new SellerButtonHolder(view);
    }

    public class SellerButtonHolder extends RecyclerView.ViewHolder{
        private TextView tv;
        private ImageView iv;

        public SellerButtonHolder(View itemView) {
            super(itemView);
            iv = (ImageView) itemView.findViewById(R.id.iv_seller_button);
            tv = (TextView) itemView.findViewById(R.id.tv_seller_button);
        }
    }
}
