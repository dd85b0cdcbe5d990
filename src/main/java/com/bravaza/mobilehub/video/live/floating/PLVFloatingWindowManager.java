package com.bravaza.mobilehub.video.live.floating;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * The small floating window that keeps the live WebView playing while another page is on top.
 * buildWindow chooses a system overlay (needs FloatPermissionUtils' permission) or a window of
 * the activity; setContentView puts a view in it; show/hide add and remove it.
 */
public class PLVFloatingWindowManager {
    /**
     * One window for the whole process, shared by every caller.
     */
    private static PLVFloatingWindowManager instance;

    private WindowManager windowManager;
    private FrameLayout container;
    private View contentView;
    /**
     * One params object is reused by every buildWindow. Size, type and flags are reset there, but
     * x and y carry over to the next window.
     */
    private final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
    private boolean showing;

    public static synchronized PLVFloatingWindowManager getInstance() {
        if (instance == null) {
            instance = new PLVFloatingWindowManager();
        }
        return instance;
    }

    public void buildWindow(Activity activity, boolean isSystemWindow) {
        // Removes any earlier window from its own WindowManager before the fields are replaced.
        destroy();
        // The application context lets a system overlay outlive the activity. An in-app window
        // uses the activity so it is attached to that activity's window.
        Context context = isSystemWindow ? activity.getApplicationContext() : activity;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        container = new FrameLayout(context);
        if (isSystemWindow) {
            // Overlay windows must use TYPE_APPLICATION_OVERLAY from Android O. Older versions use
            // TYPE_PHONE.
            params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                    : WindowManager.LayoutParams.TYPE_PHONE;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        }
        params.format = PixelFormat.RGBA_8888;
        // The window never takes focus, so key input keeps going to the window behind it.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // x and y are measured from the top-left corner.
        params.gravity = Gravity.START | Gravity.TOP;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    /**
     * Moves view (detached from its parent) into the window.
     */
    public void setContentView(View view) {
        // A view can have only one parent, so it is taken out of its old one first.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        contentView = view;
        // Requires buildWindow to have run first. Otherwise container is null.
        container.removeAllViews();
        container.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public View getContentView() {
        return contentView;
    }

    /**
     * Sizes are in pixels. While hidden, the values are only stored and apply at the next show.
     */
    public void updateFloatSize(int width, int height) {
        params.width = width;
        params.height = height;
        if (showing) {
            windowManager.updateViewLayout(container, params);
        }
    }

    public void updateFloatLocation(int x, int y) {
        params.x = x;
        params.y = y;
        if (showing) {
            windowManager.updateViewLayout(container, params);
        }
    }

    public void show(Activity activity) {
        // Nothing happens before buildWindow, after destroy, or while already shown.
        if (container == null || showing) {
            return;
        }
        windowManager.addView(container, params);
        showing = true;
    }

    public void hide() {
        if (showing) {
            windowManager.removeView(container);
            showing = false;
        }
    }

    public boolean isFloatingWindowShowing() {
        return showing;
    }

    /**
     * Hides the window and forgets its content.
     */
    public void destroy() {
        // Dropping the views from the container frees the content view to be added to another
        // parent.
        hide();
        if (container != null) {
            container.removeAllViews();
        }
        container = null;
        contentView = null;
    }
}
