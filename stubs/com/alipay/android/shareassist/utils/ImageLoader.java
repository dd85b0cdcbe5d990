/* Stand-in for mPaaS share's image loader: loads the picture at the URL into the ImageView with Glide. */
package com.alipay.android.shareassist.utils;

import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;

public class ImageLoader {
    private final String url;
    private final ImageView imageView;
    private final int width;
    private final int height;

    public ImageLoader(String url, ImageView imageView, int width, int height) {
        this.url = url;
        this.imageView = imageView;
        this.width = width;
        this.height = height;
    }

    public void loadImage() {
        DrawableRequestBuilder<String> request = Glide.with(imageView.getContext()).load(url);
        if (width > 0 && height > 0) {
            request = request.override(width, height);
        }
        request.into(imageView);
    }
}
