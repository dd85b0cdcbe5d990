/*
 * Gates features behind Android runtime permissions, with each public request method passing a
 * preference key, an explanation text and a permission list to one private routine. That routine
 * runs the callback at once when every permission is already held. Otherwise it either reports a
 * recent refusal or builds a dialog whose buttons either record a refusal or start a request
 * through RxPermissions. Refusals are stored per key, with a timestamp, in the private
 * "Permission" shared preferences, and a recent one suppresses the dialog. Results reach callers
 * only through the two callback interfaces.
 */
package com.bravaza.mobilehub.enterprisebundle.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Toast;

import com.bravaza.mobilehub.enterprisebundle.ui.fragment.CommonDialogFragment;
import com.bravaza.mobilehub.launcher.utils.permissions.RxPermissions;

import io.reactivex.functions.Consumer;

public class AppPermissionUtils {
    /**
     * Preference keys for the requests. The request methods pass the same literal strings rather
     * than these constants, so the two must be kept in step.
     */
    public static final String HOME_PERMISSION_CODE = "P_1001";
    public static final String HOME_LOCATION_PERMISSION_CODE = "P_1002";
    public static final String BUSS_LOCATION_PERMISSION_CODE = "P_1003";
    public static final String FACE_CAMERA_PERMISSION_CODE = "P_1004";
    public static final String CONTACTS_PERMISSION_CODE = "P_1005";
    public static final String AUDIO_PERMISSION_CODE = "P_1006";
    public static final String COMMON_FILE_PERMISSION_CODE = "P_1007";
    public static final String CAMERA_PERMISSION_CODE = "P_1008";
    public static final String LIVE_VIDEO_PERMISSION_CODE = "P_1009";
    public static final String OCR_PERMISSION_CODE = "P_1010";
    public static final String SINGE_CAMERA_PERMISSION_CODE = "P_1011";
    public static final String SAFE_KEY_LOCATION_PERMISSION_CODE = "P_10112";
    /**
     * Both location constants share "P_1013", and requestLeftLocationPermission and
     * requestMapLocationPermission both pass it. A refusal recorded by either one therefore also
     * suppresses the other's dialog.
     */
    public static final String LIFE_LOCATION_PERMISSION_CODE = "P_1013";
    public static final String MAP_LOCATION_PERMISSION_CODE = "P_1013";

    public AppPermissionUtils() {
    }

    /**
     * Returns false at the first permission that is not granted and skips the rest. An empty
     * argument list yields true.
     */
    public static boolean checkPermission(Context context, String... permissions) {
        boolean result = true;

        for(int i = 0; i < permissions.length; ++i) {
            if(ContextCompat.checkSelfPermission(context, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                result = false;
                break;
            }
        }

        return result;
    }

    /**
     * code keys the stored refusal, isToast enables the fallback toasts, and msg becomes the
     * dialog body. Either callback may be null. On success only callback.onNext runs, and on a
     * recent refusal only refuseCallback or a toast.
     */
    private static void request(final Activity activity, final String code, final boolean isToast, String msg, final AppPermissionUtils.PermissionCallback callback, final AppPermissionUtils.PermissionRefuseCallback refuseCallback, final String... permissions) {
        if(checkPermission(activity, permissions)) {
            if(callback != null) {
                callback.onNext();
            }
        } else {
            // Keys are the code and the code plus "_time".
            final SharedPreferences preferences = activity.getSharedPreferences("Permission", Context.MODE_PRIVATE);
            boolean isR = preferences.getBoolean(code, false);
            // The window is 2073600000 × 2 = 4147200000 ms, which is 48 days. A refusal stored 10
            // days ago falls inside it, so no dialog appears, while after 49 days the dialog is
            // built again. If the flag is set but no time is stored, the default is now, the
            // difference is about 0, and the refusal counts as recent.
            if(isR && System.currentTimeMillis() - preferences.getLong(code + "_time", System.currentTimeMillis()) <= 2073600000L * 2L) {
                // refuseCallback takes precedence over the toast. With neither one present, the
                // call ends with nothing visible.
                if(refuseCallback != null) {
                    refuseCallback.onRefuse();
                } else if(isToast) {
                    Toast.makeText(activity.getApplicationContext(), "权限被拒绝，请在手机设置中开启!", Toast.LENGTH_LONG).show();
                }
            } else {
                // Reached when no refusal is stored for the key or the stored one is older than
                // the window. The first button declines and the second starts the system request.
                CommonDialogFragment dialog = CommonDialogFragment.build(activity).setLeft(true).setPowerDialog(true);
                dialog.setType(2);
                dialog.setConent(msg);
                dialog.setFirstBtnString("取消");
                dialog.setSecondBtnString("立即开启");
                dialog.setOnClickBtnListener(new CommonDialogFragment.OnClickBtnListener() {
                    public void onFirstClick(View view) {
                        // Declining in the dialog stores the same flag and timestamp as a system
                        // denial, which starts a new window. commit writes synchronously before
                        // the toast is shown.
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putBoolean(code, true);
                        editor.putLong(code + "_time", System.currentTimeMillis());
                        editor.commit();
                        if(isToast) {
                            Toast.makeText(activity.getApplicationContext(), "该功能没有该权限无法正常使用!", Toast.LENGTH_LONG).show();
                        }

                    }

                    public void onSecondClick(View view) {
                        // The Boolean passed to accept decides the outcome. True runs the
                        // callback, and false records a refusal just as the cancel button does.
                        RxPermissions rxPermissions = new RxPermissions(activity);
                        rxPermissions.request(permissions).subscribe(new Consumer<Boolean>() {
                            public void accept(Boolean granted) throws Exception {
                                if(granted.booleanValue()) {
                                    if(callback != null) {
                                        callback.onNext();
                                    }
                                } else {
                                    // The stored flag is never cleared, even after the permission
                                    // is granted later. In that case the initial checkPermission
                                    // succeeds first, so the flag is never read.
                                    SharedPreferences.Editor editor = preferences.edit();
                                    editor.putBoolean(code, true);
                                    editor.putLong(code + "_time", System.currentTimeMillis());
                                    editor.commit();
                                    if(isToast) {
                                        Toast.makeText(activity.getApplicationContext(), "该功能没有该权限无法正常使用!", Toast.LENGTH_LONG).show();
                                    }
                                }

                            }
                        });
                    }
                });
            }

        }
    }

    /**
     * Has no callback, so a grant has no follow-up for the caller. The overload further down takes
     * a callback and shares key P_1006 with this one.
     */
    public static void requestAudioPermission(Activity activity) {
        String content = "为了给您提供更好的服务，请开启以下服务：\n1.麦克风权限:允许应用调用麦克风，用于语音搜索、语音转账、录音操作、语音播报。\n2.存储权限:允许应用读写文件，用于交易回单、头像、生活圈优惠券、代金券的保存功能。";
        request(activity, "P_1006", true, content, (AppPermissionUtils.PermissionCallback)null, (AppPermissionUtils.PermissionRefuseCallback)null, new String[]{"android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"});
    }

    public static void requestCameraPermission(Activity activity, AppPermissionUtils.PermissionCallback callback) {
        String content = "为了给您提供更好的服务，请开启以下服务：\n1.摄像头权限:允许应用调用摄像头，用于拍照、录像、识别二维码、识别卡号/证件号码、识别代金券、优惠券、人脸认证功能。\n2.存储权限:允许应用读写文件，用于交易回单、头像、生活圈优惠券、代金券的保存功能。";
        request(activity, "P_1008", true, content, callback, (AppPermissionUtils.PermissionRefuseCallback)null, new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"});
    }

    public static void requestCommonFilePermission(Activity activity, AppPermissionUtils.PermissionCallback callback) {
        String content = "为了给您提供更好的服务，请开启以下服务：\n1.存储权限:允许应用读写文件，用于交易回单、头像、生活圈优惠券、代金券的保存功能。";
        request(activity, "P_1007", true, content, callback, (AppPermissionUtils.PermissionRefuseCallback)null, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"});
    }

    public static void requestContactsPermission(Activity activity, AppPermissionUtils.PermissionCallback callback) {
        String content = "为了给您提供更好的服务，请开启以下服务：\n1.读取联系人权限:允许应用读取手机通讯录，用于使用手机号码转账功能。";
        request(activity, "P_1005", true, content, callback, (AppPermissionUtils.PermissionRefuseCallback)null, new String[]{"android.permission.READ_CONTACTS"});
    }

    /**
     * The only request that forwards a refuseCallback, which lets the caller replace the toast
     * when a recent refusal is found.
     */
    public static void requestFaceCameraPermission(Activity activity, AppPermissionUtils.PermissionCallback callback, AppPermissionUtils.PermissionRefuseCallback refuseCallback) {
        String content = "为了给您提供更好的服务，需要开启以下服务：\n1.摄像头权限:允许应用调用摄像头，用于拍照、录像、识别二维码、识别卡号/证件号码、识别代金券、优惠券、人脸认证功能。";
        request(activity, "P_1004", true, content, callback, refuseCallback, new String[]{"android.permission.CAMERA"});
    }

    /**
     * Passes isToast false and no callbacks, so declining or a recent refusal ends with nothing
     * shown.
     */
    public static void requestHomeLocationPermission(Activity activity) {
        String content = "为了给您提供更好的服务，需要开启以下服务：\n1.地理位置权限:允许应用读取地理位置信息，用于电子银行交易风控，可以提高获取生活服务、网点信息的准确性、蓝牙U盾开通。";
        request(activity, "P_1002", false, content, (AppPermissionUtils.PermissionCallback)null, (AppPermissionUtils.PermissionRefuseCallback)null, new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"});
    }

    /**
     * Silent on refusal because isToast is false, but reports success through the callback.
     */
    public static void requestLeftLocationPermission(Activity activity, AppPermissionUtils.PermissionCallback callback) {
        String content = "为了给您提供更好的服务，需要开启以下服务：\n1.地理位置权限:允许应用读取地理位置信息，用于电子银行交易风控，可以提高获取生活服务、网点信息的准确性、蓝牙U盾开通。";
        request(activity, "P_1013", false, content, callback, (AppPermissionUtils.PermissionRefuseCallback)null, new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"});
    }

    public static void requestLiveVideoPermission(Activity activity, AppPermissionUtils.PermissionCallback callback) {
        String content = "为了给您提供更好的服务，请开启以下服务：\n1.摄像头权限:允许应用调用摄像头，用于拍照、录像、识别二维码、识别卡号/证件号码、识别代金券、优惠券、人脸认证功能。\n2.麦克风权限:允许应用调用麦克风，用于语音搜索、语音转账、录音操作、语音播报。\n3.读取手机状态权限:允许应用读取手机状态，用于视频柜员服务、识别卡号/证件号码功能。";
        request(activity, "P_1009", true, content, callback, (AppPermissionUtils.PermissionRefuseCallback)null, new String[]{"android.permission.RECORD_AUDIO", "android.permission.CAMERA", "android.permission.READ_PHONE_STATE"});
    }

    /**
     * Same permissions and key as requestLeftLocationPermission, but shows toasts and takes no
     * callback.
     */
    public static void requestMapLocationPermission(Activity activity) {
        String content = "为了给您提供更好的服务，需要开启以下服务：\n1.地理位置权限:允许应用读取地理位置信息，用于电子银行交易风控，可以提高获取生活服务、网点信息的准确性、蓝牙U盾开通。";
        request(activity, "P_1013", true, content, (AppPermissionUtils.PermissionCallback)null, (AppPermissionUtils.PermissionRefuseCallback)null, new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"});
    }

    public static void requestOrcPermission(Activity activity, AppPermissionUtils.PermissionCallback callback) {
        String content = "为了给您提供更好的服务，请开启以下服务：\n1.摄像头权限:允许应用调用摄像头，用于拍照、录像、识别二维码、识别卡号/证件号码、识别代金券、优惠券、人脸认证功能。\n2.存储权限:允许应用读写文件，用于交易回单、头像、生活圈优惠券、代金券的保存功能。\n3.读取手机状态权限:允许应用读取手机状态，用于视频柜员服务、识别卡号/证件号码功能。";
        // checkPermission requires all four permissions, so holding only the camera permission
        // still leads to the dialog or the refusal path.
        request(activity, "P_1010", true, content, callback, (AppPermissionUtils.PermissionRefuseCallback)null, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA", "android.permission.READ_PHONE_STATE"});
    }

    public static void requestSafeKeyLocationPermission(Activity activity, AppPermissionUtils.PermissionCallback callback) {
        String content = "为了给您提供更好的服务，需要开启以下服务：\n1.地理位置权限:允许应用读取地理位置信息，用于电子银行交易风控，可以提高获取生活服务、网点信息的准确性、蓝牙U盾开通。";
        request(activity, "P_10112", true, content, callback, (AppPermissionUtils.PermissionRefuseCallback)null, new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"});
    }

    public static void requestAudioPermission(Activity activity, AppPermissionUtils.PermissionCallback callback) {
        String content = "为了给您提供更好的服务，请开启以下服务：\n1.麦克风权限:允许应用调用麦克风，用于语音搜索、语音转账、录音操作、语音播报。\n2.存储权限:允许应用读写文件，用于交易回单、头像、生活圈优惠券、代金券的保存功能。";
        request(activity, "P_1006", true, content, callback, (AppPermissionUtils.PermissionRefuseCallback)null, new String[]{"android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"});
    }

    /**
     * Called in place of the toast when a refusal for the key was stored within the window. Only
     * requestFaceCameraPermission supplies one.
     */
    public interface PermissionRefuseCallback {
        void onRefuse();
    }

    /**
     * Called directly when every permission is already held, or from the subscriber when the
     * request reports them granted.
     */
    public interface PermissionCallback {
        void onNext();
    }
}
