/*
 * Pages a ViewPager through a list of home modules, showing one picture per page, with page titles
 * taken by index from a parallel string list. instantiateItem inflates each page and adds it to
 * the container. The view is returned as its own key, so isViewFromObject compares by identity and
 * destroyItem only has to remove that view. Tapping a picture navigates to its module and then
 * uploads a home-click behavior record built from the module title.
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
import com.bravaza.mobilehub.launcher.utils.BehavorUtils;
import com.bravaza.mobilehub.launcher.utils.NavigationUtils;

import java.util.ArrayList;
import java.util.List;

public class NewTabAdapter extends PagerAdapter {
    /**
     * The constructor overwrites both empty lists with whatever is passed, so either may be null;
     * getCount and getPageTitle check for that.
     */
    private List<HomeModel.ModuleBean> datas = new ArrayList<>();
    private List<String> list = new ArrayList<>();
    private Activity mContext;


    public NewTabAdapter(List<HomeModel.ModuleBean> datas, List<String> list, Activity context) {
        this.datas = datas;
        this.list = list;
        mContext = context;
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are looked up by page index, so list must line up with datas position by
        // position.
        return list != null ? list.get(position) : "";
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final HomeModel.ModuleBean bean = datas.get(position);
        View view =LayoutInflater.from(mContext).inflate(R.layout.home_pic_item, null);
        ImageView ivImage = (ImageView) view.findViewById(R.id.home_tab_show_iv);

        // A null bean or a missing URL leaves the picture empty and adds no click listener, but
        // the page view is still added and returned.
        if (bean != null && bean.imageUrl != null) {
            Glide.with(mContext).load(bean.imageUrl).into(ivImage);

            ivImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NavigationUtils.navigationProcessing(mContext, bean);
                    BehavorUtils behavorUtils = new BehavorUtils().pageHomeClickBehavior(bean.title);
                    behavorUtils.uploadAll();
                }
            });
        }
        container.addView(view);
        return view;
    }
}
