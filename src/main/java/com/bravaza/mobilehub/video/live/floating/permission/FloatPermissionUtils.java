package com.bravaza.mobilehub.video.live.floating.permission;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * The "draw over other apps" permission the floating window needs. requestPermission opens the
 * system setting and reports whether it was granted when the user comes back.
 */
public class FloatPermissionUtils {
    private static final String TAG = "FloatPermissionUtils";

    public interface IPLVOverlayPermissionListener {
        void onResult(boolean isGranted);
    }

    public static boolean checkPermission(Context context) {
        // Below Android M the overlay permission is granted at install.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    public static void requestPermission(Activity activity, IPLVOverlayPermissionListener listener) {
        if (checkPermission(activity)) {
            listener.onResult(true);
            return;
        }
        // A headless fragment receives the result when the user returns from the system setting.
        FragmentManager fm = activity.getFragmentManager();
        PermissionFragment fragment = new PermissionFragment();
        fragment.listener = listener;
        fm.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
        // The fragment must be attached before request(), which needs getActivity() and
        // startActivityForResult.
        fm.executePendingTransactions();
        fragment.request();
    }

    public static class PermissionFragment extends Fragment {
        private static final int REQUEST_CODE = 43;
        IPLVOverlayPermissionListener listener;

        void request() {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + getActivity().getPackageName()));
            startActivityForResult(intent, REQUEST_CODE);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // resultCode is not used. The permission itself is read again below.
            if (requestCode != REQUEST_CODE) {
                return;
            }
            // Read before the removal is committed.
            Activity activity = getActivity();
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (listener != null && activity != null) {
                // A fragment recreated with its activity has no listener and reports nothing.
                listener.onResult(checkPermission(activity));
            }
        }
    }
}
