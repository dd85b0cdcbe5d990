package com.bravaza.mobilehub.launcher.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bravaza.mobilehub.launcher.R;

/**
 * 查看大图：全屏显示一张网络图片，点击关闭。
 */
public class PhotoActivity extends TzbBaseActivity {

    public static void startAct(Context context, String url) {
        Intent intent = new Intent(context, PhotoActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This is set before super.onCreate, so any read of it in the base onCreate already sees
        // false for this full-screen page.
        isChangeBar = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo);
        ImageView imageView = (ImageView) findViewById(R.id.img_photo);
        // The whole image acts as the close button. There is no title bar on this page.
        Glide.with(this).load(getIntent().getStringExtra("url")).into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
