/*
 * Builds a single-image pager where each page shows one DataInfo image. A tap navigates, logs the
 * title, and optionally notifies an OnClickResult listener. The first page's image load gets top
 * priority and full disk caching, while other pages use the builder's defaults. The listener is
 * set separately through setOnClickResult and is read at click time, so it can be set after pages
 * are built.
 */
package com.bravaza.mobilehub.launcher.ui.adapter;

import android.app.Activity;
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
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.DataInfo;
import com.bravaza.mobilehub.launcher.ui.custom.AspectRatioImageView;
import com.bravaza.mobilehub.launcher.utils.BehavorUtils;
import com.bravaza.mobilehub.launcher.utils.NavigationUtils;

import java.util.List;

public class NewPagePic2Adapter extends PagerAdapter {

    List<DataInfo> datas;
    private Context mContext;
    /**
     * Optional; a null value means taps only navigate and log.
     */
    private OnClickResult onClickResult;

    public NewPagePic2Adapter(List<DataInfo> datas, Context context) {
        this.mContext = context;
        this.datas = datas;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // A null list gives zero pages.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        // Final so the click handler acts on the item and position this page was built for.
        final DataInfo bean = datas.get(position);
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.home_view_pic_item, null);
        ImageView imageView = (AspectRatioImageView) convertView.findViewById(R.id.iv_gv_item);
        // A null item or URL skips the image load, but the click handler below is still attached.
        if (bean != null && bean.getImageUrl() != null) {
            // Memory caching stays on and dontAnimate turns off Glide's default fade when the
            // image appears.
            DrawableRequestBuilder<String> drawableRequestBuilder = Glide.with(mContext).load(bean.getImageUrl()).skipMemoryCache(false).dontAnimate();
            // Only page 0, the page shown first, gets IMMEDIATE priority and caches all versions
            // on disk.
            if (position == 0) {
                drawableRequestBuilder.priority(Priority.IMMEDIATE).diskCacheStrategy(DiskCacheStrategy.ALL);
            }
            drawableRequestBuilder
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            // Returning false leaves failure handling to Glide.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            // The size callback is empty, so the size it reports is not used.
                            target.getSize(new SizeReadyCallback() {
                                @Override
                                public void onSizeReady(int width, int height) {
                                }
                            });
                            // Returning false lets Glide set the loaded image into the target as
                            // usual.
                            return false;
                        }
                    })
                    .into(imageView);
        }

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Casts the stored Context, so it must be an Activity for a tap to work.
                NavigationUtils.navigationProcessing((Activity) mContext, bean);
                new BehavorUtils().pageHomeClickBehavior(bean.getTitle()).uploadAll();
                if (onClickResult != null) {
                    // count is the current getCount at tap time and position is this page's index;
                    // for example the second of five pages reports 5 and 1.
                    onClickResult.click(bean, getCount(), position);
                }
            }
        });

        container.addView(convertView);
        return convertView;
    }

    public void setOnClickResult(OnClickResult onClickResult) {
        this.onClickResult = onClickResult;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Lets a caller react after a tap has already navigated and been logged.
     */
    public interface OnClickResult {
        void click(DataInfo bean, int count, int position);
    }
}
