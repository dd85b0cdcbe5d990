/*
 * Requests Android runtime permissions for named features and throttles repeated prompts after a
 * denial. Each public helper pairs a feature code with a fixed permission list and forwards to one
 * of two private request overloads. Those overloads first call checkPermission, then check a
 * 48-hour denial cooldown stored in the "Permission" SharedPreferences under the code, and only
 * then prompt through RxPermissions. The explicit flag controls whether a granted callback runs
 * and whether toasts appear. getAppDetailSettingIntent and getPackageName build an intent to this
 * app's system settings page.
 */
package com.bravaza.mobilehub.launcher.utils.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

/**
 * Activity中手动请求权限
 *
 */

public class PermissionUtils {
    /**
     * Each code is also a SharedPreferences key: a denial stores a boolean under the code and a
     * timestamp under code + "_time", so helpers sharing a code share one cooldown.
     */
    public static final String HOME_PERMISSION_CODE = "P_1001";
    public static final String HOME_LOCATION_PERMISSION_CODE = "P_1002";
    public static final String BUSS_LOCATION_PERMISSION_CODE = "P_1003";
    //人脸验证
    public static final String FACE_CAMERA_PERMISSION_CODE = "P_1004";
    //联系人
    public static final String CONTACTS_PERMISSION_CODE = "P_1005";
    //发送语音
    public static final String AUDIO_PERMISSION_CODE = "P_1006";
    //存储读取文件
    public static final String COMMON_FILE_PERMISSION_CODE = "P_1007";
    //摄像
    public static final String CAMERA_PERMISSION_CODE = "P_1008";
    //视频通话
    public static final String LIVE_VIDEO_PERMISSION_CODE = "P_1009";
    //OCR权限
    public static final String OCR_PERMISSION_CODE = "P_1010";
    //只需相机时
    public static final String SINGE_CAMERA_PERMISSION_CODE = "P_1011";
    //定位时
    public static final String SAFE_KEY_LOCATION_PERMISSION_CODE = "P_10112";

    /**
     * onNext is called only on explicit requests, either when the permissions are already held or
     * when the prompt result is granted.
     */
    public interface PermissionCallback {
        void onNext();
    }
    /**
     * onRefuse is called only while a stored denial is still inside its 48-hour window; a fresh
     * denial from the prompt does not call it.
     */
    public interface PermissionRefuseCallback {
        void onRefuse();
    }

    /**
     * 自动查询Home权限
     * @param activity
     */
    public static void requestHomePermission(Activity activity) {
        // This overload is not explicit, so the prompt appears but no callback or toast follows
        // either way.
        request(activity, HOME_PERMISSION_CODE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE
                , Manifest.permission.BLUETOOTH
                        );
    }

    /**
     * 查询定位权限
     * @param activity
     */
    public static void requestHomeLocationPermission(Activity activity) {
        // This shares HOME_LOCATION_PERMISSION_CODE with the three-argument overload, so a denial
        // in either suppresses both for 48 hours.
        request(activity, HOME_LOCATION_PERMISSION_CODE,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
        );
    }

    /**
     * 查询定位权限
     * @param activity
     */
    public static void requestBussLocationPermission(Activity activity) {
        // This call is explicit with a null callback: toasts appear on denial or cooldown, but
        // nothing runs on grant.
        request(activity, BUSS_LOCATION_PERMISSION_CODE,true,null,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
        );
    }

    /**
     * 查询安全密钥定位权限
     * @param activity
     */
    public static void requestSafeKeyLocationPermission(Activity activity, PermissionCallback callback) {
        // This is explicit with a callback, so the callback runs once both location permissions
        // are held.
        request(activity, SAFE_KEY_LOCATION_PERMISSION_CODE,true,callback,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
        );
    }
    /**
     * 查询定位权限
     * @param activity
     */
    public static void requestHomeLocationPermission(Activity activity,PermissionCallback callback,PermissionRefuseCallback refuseCallback) {
        // With a non-null refuseCallback, the cooldown path calls it instead of showing the
        // cooldown toast.
        request(activity, HOME_LOCATION_PERMISSION_CODE,true,callback,refuseCallback,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
        );
    }
    /**
     * 查询相机权限
     * @param activity
     */
    public static void requestFaceCameraPermission(Activity activity, PermissionCallback callback) {
        // This goes through the public callback overload, which returns without prompting when
        // callback is null.
        request(activity, FACE_CAMERA_PERMISSION_CODE,callback,
                Manifest.permission.CAMERA
                );
    }
    /**
     * 查询相机权限
     * @param activity
     */
    public static void requestFaceCameraPermission(Activity activity,PermissionCallback callback,PermissionRefuseCallback refuseCallback) {
        // This shares FACE_CAMERA_PERMISSION_CODE with the two-argument overload, so both see the
        // same stored denial.
        request(activity, FACE_CAMERA_PERMISSION_CODE,true,callback,refuseCallback,
                Manifest.permission.CAMERA
        );
    }
    /**
     * 查询联系人权限
     * @param activity
     */
    public static void requestContactsPermission(Activity activity, PermissionCallback callback) {
        // Only READ_CONTACTS is requested, and the callback runs once it is held.
        request(activity, CONTACTS_PERMISSION_CODE,callback,
                Manifest.permission.READ_CONTACTS);
    }

    /**
     * 查询语音权限
     * @param activity
     */
    public static void requestAudioPermission(Activity activity) {
        // This overload is implicit: it prompts for audio and storage but reports nothing back.
        request(activity, AUDIO_PERMISSION_CODE,
                Manifest.permission.RECORD_AUDIO
                , Manifest.permission.WRITE_EXTERNAL_STORAGE
                , Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * 查询语音权限
     * @param activity
     */
    public static void requestAudioPermission(Activity activity, PermissionCallback callback) {
        // This is the same permission set as the one-argument overload, but explicit, so the
        // callback runs on grant.
        request(activity, AUDIO_PERMISSION_CODE,callback,Manifest.permission.RECORD_AUDIO
                , Manifest.permission.WRITE_EXTERNAL_STORAGE
                , Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * 查询存储读取权限
     * @param activity
     */
    public static void requestCommonFilePermission(Activity activity, PermissionCallback callback) {
        // This is explicit with a callback for the two storage permissions.
        request(activity, COMMON_FILE_PERMISSION_CODE,callback,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * 查询照相权限
     * @param activity
     */
    public static void requestCameraPermission(Activity activity, PermissionCallback callback) {
        // This asks for the camera plus both storage permissions, and all three must be granted
        // for the callback to run.
        request(activity, CAMERA_PERMISSION_CODE,callback,
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * 查询视频通话权限
     * @param activity
     */
    public static void requestLiveVideoPermission(Activity activity, PermissionCallback callback) {
        // Audio, camera and phone state are all required before the callback runs.
        request(activity, LIVE_VIDEO_PERMISSION_CODE,callback,
                Manifest.permission.RECORD_AUDIO,
        Manifest.permission.CAMERA,
                Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * 查询ocr权限
     * @param activity
     */
    public static void requestOrcPermission(Activity activity, PermissionCallback callback) {
        // Storage, camera and phone state are all required before the callback runs.
        request(activity, OCR_PERMISSION_CODE,callback,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * 查询照相权限
     * @param activity
     */
    public static void requestSingeCameraPermission(Activity activity, PermissionCallback callback) {
        // The true flag makes this explicit, so onNext runs once permission is granted and the
        // user gets toasts on denial or cooldown.
        request(activity, SINGE_CAMERA_PERMISSION_CODE,true,callback,
                Manifest.permission.CAMERA
        );
    }

    /**
     * 申请权限，Activity中手动请求权限
     * @param activity
     * @param permissions
     */
    public static void request(Activity activity, String code, String... permissions) {
        // A null activity or code makes this a silent no-op.
        if (activity == null || code == null) {
            return;
        }
        // isExplicit is false, so a grant calls nothing and a denial is recorded in preferences
        // without any toast.
        request(activity, code,false, null, permissions);
    }

    /**
     * 申请权限，Activity中手动请求权限
     * @param activity
     * @param permissions
     */
    public static void request(Activity activity, String code,PermissionCallback callback, String... permissions) {
        // A null callback also aborts here, so an explicit request always has a callback when it
        // comes through this path.
        if (activity == null || callback == null || code == null) {
            return;
        }
        request(activity, code,true, callback, permissions);
    }

    /**
     * 申请权限，Activity中手动请求权限
     * @param activity
     */
    private static void request(final Activity activity, final String code,final boolean isExplicit, final PermissionCallback callback, String... permissions) {
        //权限已经申请通过
        if (PermissionUtils.checkPermission(activity, permissions)
                ) {
            // When the permissions are already granted, preferences are not read or changed, so an
            // old denial record stays stored.
            if (isExplicit&&callback != null) {
                callback.onNext();
            }
        } else {
            // Both private overloads use the same "Permission" preferences file, so records are
            // shared across all codes' callers.
            final SharedPreferences prefs = activity.getSharedPreferences("Permission", Context.MODE_PRIVATE);
            //以前拒绝过不再提示，并且在这个界面被拒绝过，48小时内再次进入时不请求
            if (prefs.getBoolean(code, false)
                    && System.currentTimeMillis() - prefs.getLong(code+"_time", System.currentTimeMillis()) <= 48L * 3600 * 1000) {
                if (isExplicit) {
                    Toast.makeText(activity.getApplicationContext(), "权限被拒绝，48小时内不再弹出权限弹窗，请在手机设置中开启!", Toast.LENGTH_LONG).show();
                }
                // Inside the cooldown no prompt is shown and the callback is not run.
                return;
            }
            RxPermissions rxPermissions = new RxPermissions(activity);
            rxPermissions.request(permissions).subscribe(new io.reactivex.functions.Consumer<Boolean>() {
                @Override
                public void accept(Boolean granted) throws Exception {
                    // On grant, the stored denial flag is left as it is; it only stops mattering
                    // once its 48 hours have passed.
                    if (granted) {
                        if (isExplicit&&callback != null) {
                            callback.onNext();
                        }
                    } else {
                        //获取权限失败，记录拒绝状态和时间
                        final String cacheCode = code;
                        SharedPreferences.Editor editor = prefs.edit();
                        // Each new denial sets the flag again and restarts the 48-hour window from
                        // this moment.
                        editor.putBoolean(cacheCode, true);
                        editor.putLong(cacheCode+"_time", System.currentTimeMillis());
                        // commit writes synchronously, so the record is stored before the toast
                        // and before any later request reads it.
                        editor.commit();
                        if (isExplicit) {
                            Toast.makeText(activity.getApplicationContext(), "该功能没有该权限无法正常使用!", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            });
        }
    }

    /**
     * 申请权限，Activity中手动请求权限
     * @param activity
     */
    private static void request(final Activity activity, final String code,final boolean isExplicit, final PermissionCallback callback,final PermissionRefuseCallback refuseCallback, String... permissions) {
        //权限已经申请通过
        if (PermissionUtils.checkPermission(activity, permissions)) {
            if (isExplicit&&callback != null) {
                callback.onNext();
            }
        } else {
            final SharedPreferences prefs = activity.getSharedPreferences("Permission", Context.MODE_PRIVATE);
            //以前拒绝过不再提示，并且在这个界面被拒绝过，48小时内再次进入时不请求
            if (prefs.getBoolean(code, false)
                    && System.currentTimeMillis() - prefs.getLong(code+"_time", System.currentTimeMillis()) <= 48L * 3600 * 1000) {
                // refuseCallback is called even when isExplicit is false.
                if(refuseCallback!=null){
                    refuseCallback.onRefuse();
                }else {
                    if (isExplicit) {
                        Toast.makeText(activity.getApplicationContext(), "权限被拒绝，48小时内不再弹出权限弹窗，请在手机设置中开启!", Toast.LENGTH_LONG).show();
                    }
                }
                return;
            }
            RxPermissions rxPermissions = new RxPermissions(activity);
            // The denial path here matches the other overload: it records the flag and time and
            // does not call refuseCallback.
            rxPermissions.request(permissions).subscribe(new io.reactivex.functions.Consumer<Boolean>() {
                @Override
                public void accept(Boolean granted) throws Exception {
                    if (granted) {
                        if (isExplicit&&callback != null) {
                            callback.onNext();
                        }
                    } else {
                        //获取权限失败，记录拒绝状态和时间
                        final String cacheCode = code;
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putBoolean(cacheCode, true);
                        editor.putLong(cacheCode+"_time", System.currentTimeMillis());
                        editor.commit();
                        if (isExplicit) {
                            Toast.makeText(activity.getApplicationContext(), "该功能没有该权限无法正常使用!", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            });
        }
    }

    /**
     * The method returns false at the first permission that is not granted and true only if all
     * are granted. For {CAMERA granted, RECORD_AUDIO denied} it stops at index 1 with false, and
     * an empty array gives true.
     */
    public static boolean checkPermission(final Context context, final String... permissions) {
        boolean flag = false;
        for (int i = 0; i < permissions.length; i++) {
            if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(context, permissions[i])) {
                return flag;
            }
        }
        flag = true;
        return flag;
    }

    /**
     * The version checks cover every SDK level: 9 and above use the application-details settings
     * action with a "package:" URI, and 8 and below target the legacy InstalledAppDetails class
     * with the package name as an extra.
     */
    public static Intent getAppDetailSettingIntent(Activity act) {
        Intent localIntent = new Intent();
        // FLAG_ACTIVITY_NEW_TASK is added on every path before the action is chosen.
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.fromParts("package", getPackageName(act), (String)null));
        } else if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            localIntent.setAction("android.intent.action.VIEW");
            localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            localIntent.putExtra("com.android.settings.ApplicationPkgName", getPackageName(act));
        }

        return localIntent;
    }
    /**
     * The method reads the package name back from the PackageManager's PackageInfo for this
     * context, and returns "" after printing the stack trace if the lookup throws.
     */
    public static String getPackageName(Context context) {
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pi.packageName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
