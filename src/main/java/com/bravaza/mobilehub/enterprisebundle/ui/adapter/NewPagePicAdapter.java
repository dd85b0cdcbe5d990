/*
 * Supplies ViewPager pages, one image per ViewPagerDataInfo, each inflated when requested and
 * loaded with Glide. instantiateItem adds the page view to the container and returns that same
 * view as the page key. This is why isViewFromObject compares by identity and destroyItem can cast
 * the key back and remove it. Taps on any page go to the OnItemClickListener with that page's
 * bean.
 */
package com.bravaza.mobilehub.enterprisebundle.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.bravaza.mobilehub.enterprisebundle.R;
import com.bravaza.mobilehub.enterprisebundle.model.ViewPagerDataInfo;

import java.util.List;

public class NewPagePicAdapter extends PagerAdapter {
    List<ViewPagerDataInfo> datas;
    private Context mContext;
    private OnItemClickListener onItemClickListener;

    public NewPagePicAdapter(List<ViewPagerDataInfo> datas, Context context, OnItemClickListener onItemClickListener) {
        this.mContext = context;
        this.datas = datas;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // A null list gives zero pages; instantiateItem reads datas without a check and relies on
        // this count.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        final ViewPagerDataInfo bean = datas.get(position);

        // Inflated without a parent, so the XML root's layout params are dropped; the container
        // applies its own on addView.
        View view = LayoutInflater.from(this.mContext).inflate(R.layout.home_view_pic_item, null);

        final ImageView iv_gv_item = (ImageView) view.findViewById(R.id.iv_gv_item);

        // Glide runs only when the bean and its URL are non-null; otherwise the image keeps
        // whatever the layout sets and only the click listener is attached.
        if (bean != null && bean.getImageUrl() != null) {
            DrawableRequestBuilder<String> builder = Glide
                    .with(mContext)
                    .load(bean.getImageUrl())
                    .skipMemoryCache(false)
                    .dontAnimate();

            //首张图片使用标识
            if (position == 0) {
                // Only the first page gets IMMEDIATE priority and caches both source and resized
                // data on disk, so it shows sooner; later pages keep Glide's defaults.
                builder.priority(Priority.IMMEDIATE)
                        .diskCacheStrategy(DiskCacheStrategy.ALL);
            }

            builder.listener(new RequestListener<String, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                    // Returning false from both callbacks lets Glide do its normal handling of
                    // setting the error or loaded drawable on the view.
                    return false;
                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    target.getSize(new SizeReadyCallback() {
                        @Override
                        public void onSizeReady(int width, int height) {
                        }
                    });
                    return false;
                }
            }).into(iv_gv_item);

            iv_gv_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Called with the bean captured for this page; the listener itself is called
                    // without a null check.
                    onItemClickListener.onClick(bean);
                }
            });

        } else {
            // Pages without an image still forward taps, passing the bean even when it is null.
            iv_gv_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClickListener.onClick(bean);
                }
            });
        }
        // PagerAdapter expects instantiateItem to attach the page itself; destroyItem later
        // removes this same view.
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity holds because the key returned by instantiateItem is the page view itself.
        return view == object;
    }

    public interface OnItemClickListener {
        void onClick(ViewPagerDataInfo info);
    }
}
