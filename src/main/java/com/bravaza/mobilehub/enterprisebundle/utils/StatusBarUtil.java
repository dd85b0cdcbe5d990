package com.bravaza.mobilehub.enterprisebundle.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.bravaza.mobilehub.enterprisebundle.R;
import com.lorretec.imageselector.utils.ScreenUtils;

/**
 * Status bar helpers of the enterprise screens.
 */
public class StatusBarUtil {

    /**
     * Lets the page's top image run under a transparent status bar: the bar gets a black overlay of
     * the given alpha (0-255), and needOffsetView (may be null) is moved down by the bar's height
     * once, so its content stays below the bar.
     */
    public static void setTranslucentForImageView(Activity activity, int statusBarAlpha, View needOffsetView) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        // Setting a status bar color needs this flag on and the translucent flag off; with
        // FLAG_TRANSLUCENT_STATUS the system draws its own scrim and ignores the color.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // The layout extends under the status bar, so the top image starts at the window's top
        // edge.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);

        int statusBarHeight = ScreenUtils.getStatusBarHeight(activity);
        ViewGroup decorView = (ViewGroup) window.getDecorView();
        // Found by id so that repeated calls reuse one overlay and only change its alpha instead
        // of stacking views.
        View overlay = decorView.findViewById(R.ViewIds.statusbarutil_translucent_view);
        if (overlay == null) {
            overlay = new View(activity);
            overlay.setId(R.ViewIds.statusbarutil_translucent_view);
            // The height is fixed when the overlay is first added; later calls do not resize it.
            decorView.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight));
        }
        // Alpha 0 leaves the bar clear and 255 makes it solid black; 112 darkens it by about 44%
        // (112/255).
        overlay.setBackgroundColor(Color.argb(statusBarAlpha, 0, 0, 0));
        overlay.setVisibility(View.VISIBLE);

        // The tag marks a view already moved, so calling again does not add the bar height twice.
        // Views whose params carry no margins are left where they are.
        if (needOffsetView != null && needOffsetView.getTag(R.ViewIds.statusbarutil_fake_status_bar_view) == null
                && needOffsetView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) needOffsetView.getLayoutParams();
            params.topMargin += statusBarHeight;
            needOffsetView.setLayoutParams(params);
            needOffsetView.setTag(R.ViewIds.statusbarutil_fake_status_bar_view, true);
        }
    }
}
