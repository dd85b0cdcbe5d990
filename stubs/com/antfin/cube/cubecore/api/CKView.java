/* Stand-in for the Cube rendering engine (native, not shipped): a page view of the engine; without the native engine it stays empty and loads nothing. */
package com.antfin.cube.cubecore.api;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

public class CKView extends FrameLayout {

    public interface CKScrollListener {
        void onScroll(int scrollX, int scrollY, int dx, int dy);
    }

    private CKScrollListener scrollListener;
    private String pageInstanceId;

    public CKView(Context context) {
        super(context);
    }

    public void onCreate() {
    }

    public void bind(String url, Bundle params) {
    }

    public void load() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void setScrollListener(CKScrollListener listener) {
        this.scrollListener = listener;
    }

    public int getScrollDistance() {
        return getScrollY();
    }

    public String getPageInstanceId() {
        return pageInstanceId;
    }
}
