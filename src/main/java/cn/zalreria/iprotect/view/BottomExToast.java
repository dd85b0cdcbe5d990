/*
 * Shows a view in a long-lived, draggable toast window by reaching into the Toast's private helper
 * through reflection. makeText or setView supplies the content view. show() builds a fresh Toast
 * around that view, rewrites the helper's window params (full width, configured height, flags
 * picked by gravity) and invokes the helper's own show and hide methods instead of Toast.show(). A
 * positive duration, counted in seconds, schedules hide() on the shared Handler. When the class is
 * registered as a touch listener, onTouch moves the window with the finger through the
 * WindowManager that show() captured.
 */
package cn.zalreria.iprotect.view;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

@Deprecated
public class BottomExToast implements View.OnTouchListener {

    public Context context;
    public WindowManager windowManager;
    /**
     * The Toast's private helper, captured in show(). hide() invokes hideMethod on it, and shown
     * only becomes true after that capture succeeded.
     */
    public Object tnObject;
    public Method showMethod;
    public Method hideMethod;
    /**
     * The helper's own params object, obtained by reflection. updatePosition changes it in place
     * and passes it back to the WindowManager.
     */
    public WindowManager.LayoutParams layoutParams;
    public View contentView;
    public Toast toast;
    /**
     * Seconds before the window hides itself. 0 (LENGTH_ALWAYS) keeps it up until hide() is
     * called.
     */
    public int duration = 0;
    public int animations = -1;
    public boolean shown = false;
    /**
     * Read by show(). BOTTOM selects one window flag value and any other gravity selects the
     * other; it is also applied to the new Toast with zero offsets.
     */
    public int gravity = Gravity.BOTTOM;
    /**
     * Window height in pixels, written into layoutParams by show(). It defaults to 0.
     */
    public int height = 0;
    /**
     * Bound to the looper of the thread that constructs the object. Both runnables are posted
     * here.
     */
    public Handler handler = new Handler();

    public Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };
    /**
     * Posted 100 ms after the helper's show, so the content view, made invisible before the window
     * attaches, appears once the window is in place.
     */
    public Runnable showRunnable = new Runnable() {
        @Override
        public void run() {
            contentView.setVisibility(View.VISIBLE);
        }
    };
    /**
     * rawX/rawY hold the latest screen coordinates; downX/downY hold the touch offset inside the
     * view, taken on ACTION_DOWN.
     */
    public float rawX, rawY, downX, downY;

    /**
     * An empty Toast gives the delegating getters and setters a target before show() replaces it.
     */
    public BottomExToast(Context context) {
        this.context = context;
        if (toast == null) {
            toast = new Toast(this.context);
        }
    }

    /**
     * Keeps the point first touched under the finger. For example, raw (300, 800) minus down
     * offset (20, 30) sets the window to (280, 770). Needs layoutParams and windowManager, which
     * only show() assigns.
     */
    public final void updatePosition() {
        layoutParams.x = (int) (rawX - downX);
        layoutParams.y = (int) (rawY - downY);
        windowManager.updateViewLayout(toast.getView(), layoutParams);
    }


    public int getAnimations() {
        return animations;
    }

    public int getDuration() {
        return duration;
    }

    /**
     * Reads the current Toast, not the gravity field, so the two can differ until show() applies
     * the field.
     */
    public int getGravity() {
        return toast.getGravity();
    }


    public float getHorizontalMargin() {
        return toast.getHorizontalMargin();
    }

    public float getVerticalMargin() {
        return toast.getVerticalMargin();
    }

    public View getView() {
        return toast.getView();
    }

    public int getXOffset() {
        return toast.getXOffset();
    }

    public int getYOffset() {
        return toast.getYOffset();
    }

    /**
     * Does nothing unless shown. shown is cleared even when the reflective call throws, so a later
     * show() can rebuild the window.
     */
    public void hide() {
        if (!shown) {
            return;
        }
        try {
            hideMethod.invoke(tnObject);
        } catch (InvocationTargetException e) {
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        shown = false;
    }

    public boolean isShown() {
        return shown;
    }


    /**
     * Always consumes the event. DOWN records the offset, MOVE and UP reposition the window, and
     * other actions only refresh the raw coordinates.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        rawX = event.getRawX();
        rawY = event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                updatePosition();
                break;
            case MotionEvent.ACTION_UP:
                updatePosition();
                break;
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
        }
        return true;
    }


    public void setAnimations(int animations) {
        this.animations = animations;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setFlags(int flags) {
    }

    public void setGravity(int gravity, int xOffset, int yOffset) {
        toast.setGravity(gravity, xOffset, yOffset);
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setMargin(float horizontalMargin, float verticalMargin) {
        toast.setMargin(horizontalMargin, verticalMargin);
    }

    /**
     * Resolves the resource through the context, then writes the text to the current Toast.
     */
    public void setText(int resId) {
        setText(context.getText(resId));
    }

    /**
     * Also becomes contentView, which show() wraps in a new Toast.
     */
    public void setView(View view) {
        contentView = view;
        toast.setView(view);
    }

    /**
     * A second call while shown is ignored. Each call builds a new Toast around contentView and
     * pulls the window params and view out of its private helper, so setView() or makeText() must
     * have been called first; otherwise contentView.setVisibility below throws.
     */
    public void show() {
        if (shown) {
            return;
        }

        // A new Toast each time drops margins or gravity that were set earlier on the old one.
        // Gravity comes back from the gravity field, and text stays because contentView is reused.
        toast = new Toast(context);
        toast.setView(contentView);
        try {
            // The private fields mTN, mParams and mNextView are read by reflection. Any that is
            // missing lands in the catch, and show() returns with shown still false.
            Field tnField = toast.getClass().getDeclaredField("mTN");
            tnField.setAccessible(true);
            tnObject = tnField.get(toast);
            showMethod = tnObject.getClass().getMethod("show");
            hideMethod = tnObject.getClass().getMethod("hide");
            Field tnParamsField = tnObject.getClass().getDeclaredField("mParams");
            tnParamsField.setAccessible(true);
            layoutParams = (WindowManager.LayoutParams) tnParamsField.get(tnObject);
            // The chosen value replaces whatever flags the helper already had.
            if (gravity == Gravity.BOTTOM) {
                layoutParams.flags = 8232;
            } else {
                layoutParams.flags = 8216;
            }
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = this.height;
            Field tnViewField = tnObject.getClass().getDeclaredField("mNextView");
            tnViewField.setAccessible(true);
            // The helper displays mNextView, so it is set to the new Toast's view, which is
            // contentView.
            tnViewField.set(tnObject, toast.getView());
            // The application context's window manager, which updatePosition uses later.
            windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        setGravity(gravity, 0, 0);
        try {
            // Keep the view hidden until the window is attached, then reveal it shortly after.
            contentView.setVisibility(View.INVISIBLE);
            showMethod.invoke(tnObject);
            handler.postDelayed(showRunnable, 100);
        } catch (InvocationTargetException e) {
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // Set even if the helper's show threw InvocationTargetException, so hide() can still run
        // afterwards.
        shown = true;

        // LENGTH_SHORT (2) hides after 2000 ms. A duration of 0 or less posts nothing.
        if (duration > 0) {
            handler.postDelayed(hideRunnable, duration * 1000);
        }
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    /**
     * Resolves the text, then delegates. An unknown id throws Resources.NotFoundException.
     */
    public static BottomExToast makeText(Context context, int resId, int duration) throws Resources.NotFoundException {
        return makeText(context, context.getResources().getText(resId), duration);
    }

    public void setText(CharSequence s) {
        toast.setText(s);
    }

    /**
     * Durations in seconds, read by show(). LENGTH_ALWAYS turns off the automatic hide.
     */
    public static final int LENGTH_SHORT = 2;
    public static final int LENGTH_LONG = 4;
    public static final int LENGTH_ALWAYS = 0;

    /**
     * A platform Toast is used only to get its default text view as contentView. Its LENGTH_LONG
     * has no effect, because show() rebuilds the Toast.
     */
    public static BottomExToast makeText(Context context, CharSequence text, int duration) {
        BottomExToast result = null;
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
        result = new BottomExToast(context);
        result.toast = toast;
        result.contentView = toast.getView();
        result.duration = duration;
        return result;
    }
}
