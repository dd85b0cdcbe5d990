/*
 * Supplies ViewPager pages, one per DataInfo in the list. Each page is an image loaded with Glide.
 * Tapping it navigates to the item and uploads a click record tagged with moudleId.
 * instantiateItem picks the page layout from moudleId, so setMoudleId must be called before pages
 * are created. Pages built earlier keep the layout they were given.
 */
package com.bravaza.mobilehub.launcher.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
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

public class ImgPagerAdpter extends PagerAdapter {

    private Context mContext;

    private List<DataInfo> mList;
    /**
     * Defaults to 0. That selects the big layout, and clicks are reported as "0" until setMoudleId
     * is called.
     */
    private int moudleId = 0;
    public ImgPagerAdpter(List<DataInfo> mList, Context mContext) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view that instantiateItem returned, so removing it undoes the addView
        // done there.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This holds because instantiateItem returns the inflated view itself as the page key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final DataInfo dataInfo = mList.get(position);
        View view;

        // 模块17和18使用小图布局
        if (moudleId == 17 || moudleId == 18) {
             view = LayoutInflater.from(mContext).inflate(R.layout.item_vp_imgpager,null);
        } else
            view = LayoutInflater.from(mContext).inflate(R.layout.item_vp_imgpager_big, null);
        ImageView iv = (ImageView) view.findViewById(R.id.aiv_vp_item);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationUtils.navigationProcessing((Activity) mContext, dataInfo);
                // moudleId is read when the tap happens, not when the page was built. It is sent
                // as a string, so 17 becomes "17", and the second argument is empty.
                new BehavorUtils().blockClickBehavior(moudleId+"","",dataInfo.getTitle(),dataInfo.getOnclickUrl()).uploadAll();
            }
        });
        Glide.with(mContext).load(dataInfo.getImageUrl()).into(iv);
        container.addView(view);
        return view;
    }

    public void setMoudleId(int moudleId) {
        this.moudleId = moudleId;
    }
}
