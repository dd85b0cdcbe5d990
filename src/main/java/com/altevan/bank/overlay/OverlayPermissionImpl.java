/*
 * Implements FloatingPermissionCompat.CompatImpl by reflecting on Settings. apply opens the system
 * screen for this app's overlay permission, check asks whether overlays may be drawn, and
 * isSupported reports true unconditionally. If either reflective call throws, the same UiEvent is
 * posted on the default EventBus so the UI can show a permission tip.
 */
package com.altevan.bank.overlay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.altevan.adviser.impl.bean.AdviserSession;
import com.altevan.bank.utils.FloatingPermissionCompat;
import com.altevan.bean.UiEvent;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.greenrobot.eventbus.EventBus;

public final class OverlayPermissionImpl
        implements FloatingPermissionCompat.CompatImpl {
    @Override
    public boolean apply(Activity activity) {
        try {
            // The action name is read from a static field, hence get(null) with no receiver.
            Field page = Settings.class.getDeclaredField("ACTION_MANAGE_OVERLAY_PERMISSION");
            Intent intent = new Intent(page.get(null).toString());
            // The package: data URI points the settings screen at this app rather than at a
            // generic list.
            intent.setData(Uri.parse("package:" + activity.getPackageName()));
            // The calling Activity receives request code 101 in onActivityResult when the user
            // returns from this screen.
            activity.startActivityForResult(intent, 101);
            return true;
        } catch (Exception e) {
            EventBus.getDefault().post(new UiEvent(AdviserSession.permissionTip, true, "error_msg_show_pop"));
            return false;
        }
    }

    @Override
    public boolean check(Context context) {
        // Below API 23 there is no runtime overlay permission to query, so control falls through
        // to the final return.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                Method canDrawOverlays = Settings.class.getDeclaredMethod("canDrawOverlays", Context.class);
                return (boolean) canDrawOverlays.invoke(null, new Object[]{context});
            } catch (Exception e) {
                // on reflection failure the permission is treated as granted
                EventBus.getDefault().post(new UiEvent(AdviserSession.permissionTip, true, "error_msg_show_pop"));
            }
        }
        return true;
    }

    @Override
    public boolean isSupported() {
        return true;
    }
}
