/*
 * Shows an ad image with tappable hotspots laid over it. The intent supplies imageUrl and
 * clickArea, a JSON array of rectangles given as fractions of the image plus action data. Glide
 * loads the bitmap asynchronously and records its width-to-height ratio. A global layout listener
 * waits until both the view size and that ratio are known, sets the ImageView height to match the
 * ratio, builds the hotspots once and removes itself. Each hotspot is a blank View whose tap
 * builds a HomeModel.ModuleBean and passes it to NavigationUtils.navigationProcessing.
 */
package com.bravaza.mobilehub.launcher.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.HomeModel;
import com.bravaza.mobilehub.launcher.model.TranExtendInfoModel;
import com.bravaza.mobilehub.launcher.utils.NavigationUtils;

//广告图片页面
public class AdImageActivity extends TzbBaseActivity {

    private RelativeLayout adImage_relative;
    /**
     * Geometry of the laid-out ImageView, used to turn fractional hotspot coordinates into pixels.
     * imageHeight is replaced by the ratio-corrected height.
     */
    int imageLeft = 0;
    int imageTop = 0;
    int imageWidth = 0;
    int imageHeight = 0;
    /**
     * Stays 0 until Glide delivers the bitmap, and the layout listener treats 0 as "not ready
     * yet".
     */
    private float widthHeightPercent = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_image);
        setTitleStyleWhite("", R.id.include_title);
        final String clickArea = getIntent().getStringExtra("clickArea");
        String imageUrl = getIntent().getStringExtra("imageUrl");
        if (TextUtils.isEmpty(imageUrl)) {
            Toast.makeText(this, "图片未加载", Toast.LENGTH_LONG).show();
            this.finish();
        }
        final ImageView adImageArea = (ImageView) findViewById(R.id.adimage_area);
        adImage_relative = (RelativeLayout) findViewById(R.id.adImage_relative);
        Glide.with(this).load(imageUrl).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                adImageArea.setImageBitmap(resource);
                // For example, a 1080×540 bitmap gives 2.0.
                widthHeightPercent = resource.getWidth() / (float) resource.getHeight();//图片宽高比
            }
        });

        adImageArea.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The first branch captures the view position and size once. If the bitmap has not
                // arrived yet, the listener stays registered, and a later layout pass takes the
                // else branch once the ratio is set.
                if (imageWidth == 0 || imageHeight == 0) {
                    imageLeft = adImageArea.getLeft();
                    imageTop = adImageArea.getTop();
                    imageWidth = adImageArea.getMeasuredWidth();
                    imageHeight = adImageArea.getMeasuredHeight();
                    if (imageWidth > 0 && imageHeight > 0 && widthHeightPercent > 0) {
                        //微调高度 使imageView的宽高比和图片的宽高比一致
                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) adImageArea.getLayoutParams();
                        // Example: a width of 1080 and a ratio of 2.0 give a height of 540, so the
                        // view's proportions match the picture's.
                        lp.height = (int) (imageWidth / widthHeightPercent);
                        imageHeight = lp.height;
                        adImageArea.setLayoutParams(lp);

                        clickArea(clickArea);
                        // Removing the listener stops later layout passes from resizing the view
                        // again and adding duplicate hotspot views.
                        adImageArea.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                } else if (widthHeightPercent > 0) {
                    //微调高度 使imageView的宽高比和图片的宽高比一致
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) adImageArea.getLayoutParams();
                    lp.height = (int) (imageWidth / widthHeightPercent);
                    imageHeight = lp.height;
                    adImageArea.setLayoutParams(lp);

                    clickArea(clickArea);
                    adImageArea.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });

    }

    private void clickArea(final String clickArea) {
        JSONArray jsonArray = JSON.parseArray(clickArea);
        // A missing or empty array adds no hotspots.
        if (jsonArray == null || jsonArray.isEmpty()) {
            return;
        }
        int size = jsonArray.size();
        long lasttime = 0;
        for (int i = 0; i < size; i++) {
            final JSONObject jsonObject = jsonArray.getJSONObject(i);
            float top1 = jsonObject.getFloatValue("top1");
            float left1 = jsonObject.getFloatValue("left1");
            float top2 = jsonObject.getFloatValue("top2");
            float left2 = jsonObject.getFloatValue("left2");

            final String linkType = jsonObject.getString("actionType");

            // Example: with imageLeft 0, imageWidth 1080, left1 0.1 and left2 0.5, the hotspot
            // spans x 108 to 540. With imageTop 100, imageHeight 540, top1 0.2 and top2 0.6, it
            // spans y 208 to 424.
            int left = (int) (imageLeft + imageWidth * left1);
            int right = (int) (imageLeft + imageWidth * left2);
            int top = (int) (imageTop + imageHeight * top1);
            int bottom = (int) (imageTop + imageHeight * top2);

            View view = new View(this);
            // Each hotspot is sized from its corner points and placed with margins inside
            // adImage_relative, on top of the image's position.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(right - left, bottom - top);
            layoutParams.leftMargin = left;
            layoutParams.topMargin = top;
            view.setLayoutParams(layoutParams);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = jsonObject.getString("url");
                    // Taps on a hotspot with an empty actionType do nothing.
                    if (!TextUtils.isEmpty(linkType)) {
                        String addressName = null, loginPermission = null;
                        String address = jsonObject.getString("address");
                        if (!TextUtils.isEmpty(address)) {
                            // address is a JSON string nested inside the entry, parsed only for
                            // loginPermission and addressName.
                            JSONObject jsonObject1 = JSON.parseObject(address);
                            loginPermission = jsonObject1.getString("loginPermission");
                            addressName = jsonObject1.getString("addressName");
                        }
                        HomeModel.ModuleBean moduleBean = new HomeModel.ModuleBean();
                        moduleBean.actionType = linkType;
                        moduleBean.onclickUrl = url;
                        moduleBean.loginPermission = loginPermission;
                        // loginJump is always true for ad hotspots, and tranExtendInfo is created
                        // when the new bean has none.
                        moduleBean.loginJump = true;
                        if (moduleBean.tranExtendInfo == null) {
                            moduleBean.tranExtendInfo = new TranExtendInfoModel();
                        }
                        moduleBean.tranExtendInfo.onclickContent = addressName;
                        if ("h5".equals(linkType)) {
                            // Only the "h5" action type reads an h5AppId.
                            moduleBean.h5Id = jsonObject.getString("h5AppId");
                        }
                        NavigationUtils.navigationProcessing(AdImageActivity.this, moduleBean);
                    }
                }
            });

            // Each hotspot is inserted at child index 1, so it goes after the first child, ahead
            // of hotspots added earlier.
            adImage_relative.addView(view, 1);
        }
    }
}
