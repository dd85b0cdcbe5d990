package com.bravaza.mobilehub.launcher.scan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * 扫码预览画面：交给扫码服务 setDisplay 的 TextureView。
 */
public class APTextureView extends TextureView {

    /**
     * These are the standard View constructors, so the view can be built in code or inflated from
     * XML.
     */
    public APTextureView(Context context) {
        super(context);
    }

    public APTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public APTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
