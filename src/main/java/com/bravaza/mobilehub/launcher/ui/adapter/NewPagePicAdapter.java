/*
 * Builds a pager of single-image pages, one per HomeModel.ModuleBean. Each image is loaded with
 * Glide, and a tap navigates to the item and logs its title.
 */
package com.bravaza.mobilehub.launcher.ui.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.HomeModel;
import com.bravaza.mobilehub.launcher.ui.custom.AspectRatioImageView;
import com.bravaza.mobilehub.launcher.utils.BehavorUtils;
import com.bravaza.mobilehub.launcher.utils.NavigationUtils;

import java.util.List;

public class NewPagePicAdapter extends PagerAdapter {

    List<HomeModel.ModuleBean> datas;
    private Activity mContext;

    public NewPagePicAdapter(List<HomeModel.ModuleBean> datas, Activity context) {
        this.mContext = context;
        this.datas = datas;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // A null list yields zero pages instead of failing.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object instantiateItem(final ViewGroup container, int position) {
        // Entries must be non-null, because imageUrl and title are read from them with no check.
        final HomeModel.ModuleBean bean = datas.get(position);
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.home_view_pic_item, null);
        ImageView imageView = (AspectRatioImageView) convertView.findViewById(R.id.iv_gv_item);
        Glide.with(mContext).load(bean.imageUrl).into(imageView);

        // The bean captured at build time is what a later tap acts on.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationUtils.navigationProcessing(mContext, bean);
                new BehavorUtils().pageHomeClickBehavior(bean.title).uploadAll();
            }
        });

        // Attached here and returned as its own key, which destroyItem removes and
        // isViewFromObject compares by identity.
        container.addView(convertView);
        return convertView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
