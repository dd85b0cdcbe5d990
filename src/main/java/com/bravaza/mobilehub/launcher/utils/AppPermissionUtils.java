/*
 * Asks for Android runtime permissions behind an explanation dialog and remembers the user's
 * refusals so the dialog is not shown again for a while. Each public request method fixes a
 * permission code, an explanation text, a toast flag and a set of permissions, then hands off to
 * the private request method. That method checks whether the permissions are already granted,
 * consults the "Permission" SharedPreferences for a recent refusal under the code, and otherwise
 * builds a two-button dialog whose second button triggers the system request through
 * RxPermissions. Refusals are written to that same preference file, keyed by the code, so every
 * request method sharing a code shares one refusal record.
 */
package com.bravaza.mobilehub.launcher.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Toast;

import com.bravaza.mobilehub.launcher.ui.fragment.CommonDialogFragment;
import com.bravaza.mobilehub.launcher.utils.permissions.RxPermissions;

import io.reactivex.functions.Consumer;

/**
 * 动态权限处理工具类
 */

public class AppPermissionUtils {


    /**
     * These code strings serve as SharedPreferences keys for the refusal flag and, with "_time"
     * appended, the refusal timestamp; MAP_LOCATION_PERMISSION_CODE and
     * LIFE_LOCATION_PERMISSION_CODE hold the same value, so a refusal recorded through one also
     * suppresses the dialog for the other.
     */
    public static final String BUSS_LOCATION_PERMISSION_CODE="P_1003";
    public static final String MAP_LOCATION_PERMISSION_CODE="P_1013";
    public static final String SAFE_KEY_LOCATION_PERMISSION_CODE="P_10112";
    public static final String LIFE_LOCATION_PERMISSION_CODE="P_1013";
    public static final String HOME_LOCATION_PERMISSION_CODE="P_1002";
    //////  人脸识别
    public static final String FACE_CAMERA_PERMISSION_CODE="P_1004";
    ////////// 麦克风权限
    public static final String AUDIO_PERMISSION_CODE="P_1006";
    ////首页权限
    public static final String HOME_PERMISSION_CODE="P_1001";
    //相机权限
    public static final String CAMERA_PERMISSION_CODE="P_1008";
    //通讯录权限
    public static final String CONTACTS_PERMISSION_CODE="P_1005";
    ////文件读取
    public static final String COMMON_FILE_PERMISSION_CODE="P_1007";
    public static final String OCR_PERMISSION_CODE="P_1010";
    public static final String SINGE_CAMERA_PERMISSION_CODE="P_1011";
    public static final String LIVE_VIDEO_PERMISSION_CODE="P_1009";

    /**
     * Returns false at the first permission that is not granted and true only if all are granted;
     * an empty argument list skips the loop and yields true.
     */
    public static boolean checkPermission(Context context, String... permissions){
        boolean isFlag=false;
        for(int i=0;i<permissions.length;i++){
            if(ContextCompat.checkSelfPermission(context, permissions[i])!=
                    PackageManager.PERMISSION_GRANTED){
                return isFlag;
            }
        }
        isFlag=true;
        return isFlag;
    }

    //跳转设置
    public static Intent getAppDetailSettingIntent(Activity context) {
        // FLAG_ACTIVITY_NEW_TASK lets the intent be started from a non-activity context; the
        // caller must start the returned intent itself.
        Intent localIntent = new Intent();
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // From API 9 onward the standard application details screen is addressed by a package:
        // URI; the else branch targets the settings app's InstalledAppDetails class directly with
        // the package name as an extra.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.fromParts("package", getPackageName(context), null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {// 2.2
            localIntent.setAction(Intent.ACTION_VIEW);
            localIntent.setClassName("com.android.settings",
                    "com.android.settings.InstalledAppDetails");
            localIntent.putExtra("com.android.settings.ApplicationPkgName",
                    getPackageName(context));
        }
        return localIntent;
    }

    /**
     * Resolves the package name through PackageManager and falls back to an empty string if the
     * lookup throws, so callers never receive null.
     */
    public static String getPackageName(Context context) {
        String pkName;
        try {
            pkName = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0)
                    .packageName;
        } catch (Exception e) {
            e.printStackTrace();
            pkName = "";
        }
        return pkName;
    }

    /**
     * Same code, text and permissions as the overload taking a callback, but nothing runs after a
     * grant because no callback is passed.
     */
    public static void requestAudioPermission(Activity activity){
       request(activity,AUDIO_PERMISSION_CODE,true,"为了给您提供更好的服务，请开启以下服务："
               + "\n1.麦克风权限:允许应用调用麦克风，用于语音搜索、语音转账、录音操作、语音播报。"
               +"\n2.存储权限:允许应用读写文件，用于交易回单、头像、生活圈优惠券、代金券的保存功能。",
               null,null,
               Manifest.permission.RECORD_AUDIO,Manifest.permission.WRITE_EXTERNAL_STORAGE,
               Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    //////人脸识别
    public static void requestFaceCameraPermission(Activity activity, PermissionCallback callback, PermissionRefuseCallback refuseCallback){
        // The only request method that forwards a PermissionRefuseCallback, letting its caller
        // replace the toast when a recent refusal is on record.
        request(activity,FACE_CAMERA_PERMISSION_CODE,true,"为了给您提供更好的服务，需要开启以下服务："
                +"\n1.摄像头权限:允许应用调用摄像头，用于拍照、录像、识别二维码、识别卡号/证件号码、识别代金券、优惠券、人脸认证功能。",
                callback,refuseCallback,
                Manifest.permission.CAMERA);
    }


    /**
     * 相机权限申请
     */
    public static void requestCameraPermission(Activity activity, PermissionCallback callback){
        request(activity,CAMERA_PERMISSION_CODE,true,"为了给您提供更好的服务，请开启以下服务："
                +"\n1.摄像头权限:允许应用调用摄像头，用于拍照、录像、识别二维码、识别卡号/证件号码、识别代金券、优惠券、人脸认证功能。"
                +"\n2.存储权限:允许应用读写文件，用于交易回单、头像、生活圈优惠券、代金券的保存功能。",
                callback,null,
                Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    //////视频权限
    public static void requestLiveVideoPermission(Activity activity, PermissionCallback callback){
        request(activity,LIVE_VIDEO_PERMISSION_CODE,true,"为了给您提供更好的服务，请开启以下服务："
                +"\n1.摄像头权限:允许应用调用摄像头，用于拍照、录像、识别二维码、识别卡号/证件号码、识别代金券、优惠券、人脸认证功能。"
                +"\n2.麦克风权限:允许应用调用麦克风，用于语音搜索、语音转账、录音操作、语音播报。"
                +"\n3.读取手机状态权限:允许应用读取手机状态，用于视频柜员服务、识别卡号/证件号码功能。",
                callback,null,
                Manifest.permission.RECORD_AUDIO,Manifest.permission.CAMERA,Manifest.permission.READ_PHONE_STATE);
    }

    //通讯录权限
    public static void requestContactsPermission(Activity activity, PermissionCallback callback){
        request(activity,CONTACTS_PERMISSION_CODE,true,"为了给您提供更好的服务，请开启以下服务："
                +"\n1.读取联系人权限:允许应用读取手机通讯录，用于使用手机号码转账功能。",
                callback,null,
                Manifest.permission.READ_CONTACTS);
    }

    /**
     * Passes false for isToast and no callbacks, so a recent refusal or a cancel produces no
     * visible feedback and a grant triggers nothing further.
     */
    public static void requestHomeLocationPermission(Activity activity){
        request(activity,HOME_LOCATION_PERMISSION_CODE,false,"为了给您提供更好的服务，需要开启以下服务："
                +"\n1.地理位置权限:允许应用读取地理位置信息，用于电子银行交易风控，可以提高获取生活服务、网点信息的准确性、蓝牙U盾开通。",
                null,null,
                Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    ////生活服务定位
    public static void requestLeftLocationPermission(Activity activity,PermissionCallback callback){
        request(activity,LIFE_LOCATION_PERMISSION_CODE,false,"为了给您提供更好的服务，需要开启以下服务："
                +"\n1.地理位置权限:允许应用读取地理位置信息，用于电子银行交易风控，可以提高获取生活服务、网点信息的准确性、蓝牙U盾开通。",
                callback,null,
                Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION);
    }
    //////地图定位
    public static void requestMapLocationPermission(Activity activity){
        request(activity,MAP_LOCATION_PERMISSION_CODE,true,"为了给您提供更好的服务，需要开启以下服务："
                +"\n1.地理位置权限:允许应用读取地理位置信息，用于电子银行交易风控，可以提高获取生活服务、网点信息的准确性、蓝牙U盾开通。",
                null,null,
               Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /////蓝牙U盾
    public static void requestSafeKeyLocationPermission(Activity activity,PermissionCallback callback){
        request(activity,SAFE_KEY_LOCATION_PERMISSION_CODE,true,"为了给您提供更好的服务，需要开启以下服务："
                +"\n1.地理位置权限:允许应用读取地理位置信息，用于电子银行交易风控，可以提高获取生活服务、网点信息的准确性、蓝牙U盾开通。",
                callback,null,
                Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    //////麦克风及存储权限
   public static void requestAudioPermission(Activity activity,PermissionCallback callback){
        request(activity,AUDIO_PERMISSION_CODE,true,"为了给您提供更好的服务，请开启以下服务："
                +"\n1.麦克风权限:允许应用调用麦克风，用于语音搜索、语音转账、录音操作、语音播报。"
                +"\n2.存储权限:允许应用读写文件，用于交易回单、头像、生活圈优惠券、代金券的保存功能。",
                callback,null,
                Manifest.permission.RECORD_AUDIO,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /////通用文件读取权限
    public static void requestCommonFilePermission(Activity activity,PermissionCallback callback){
        request(activity,COMMON_FILE_PERMISSION_CODE,true,"为了给您提供更好的服务，请开启以下服务："
                +"\n1.存储权限:允许应用读写文件，用于交易回单、头像、生活圈优惠券、代金券的保存功能。",
                callback,null,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    ////OCR 识别
    public static void requestOrcPermission(Activity activity,PermissionCallback callback){
        request(activity,OCR_PERMISSION_CODE,true,"为了给您提供更好的服务，请开启以下服务："
                +"\n1.摄像头权限:允许应用调用摄像头，用于拍照、录像、识别二维码、识别卡号/证件号码、识别代金券、优惠券、人脸认证功能。"
                +"\n2.存储权限:允许应用读写文件，用于交易回单、头像、生活圈优惠券、代金券的保存功能。"
                +"\n3.读取手机状态权限:允许应用读取手机状态，用于视频柜员服务、识别卡号/证件号码功能。",
                callback,null,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * Precondition: activity must be usable for SharedPreferences and the dialog. The flow runs in
     * up to three stages: an immediate grant check, a refusal window check, then the dialog
     * leading to the system request. callback runs only on a grant; refuse_callback runs only when
     * a recorded refusal is still inside the window.
     */
    private static void request(final Activity activity, final String permissionCode, final boolean isToast, String message, final PermissionCallback callback, final PermissionRefuseCallback refuse_callback, final String... permissions){
        //是否已经开启权限
        if(!checkPermission(activity,permissions)){
            final SharedPreferences preferences = activity.getSharedPreferences("Permission",Context.MODE_PRIVATE);
            // The window is 48*24*3600*1000L = 4,147,200,000 ms (48 days); the int part 48*24*3600
            // = 4,147,200 fits before the long multiply. If the flag is set but the "_time" key is
            // missing, the default of the current time makes the difference about 0, so it counts
            // as within the window.
            if(preferences.getBoolean(permissionCode,false)//之前已经拒绝
                    &&System.currentTimeMillis()-preferences.getLong(permissionCode+"_time",System.currentTimeMillis())<=48*24*3600*1000L){//且距离上次拒绝不超过48天
                // A custom refuse callback takes priority over the toast; when isToast is false
                // and no refuse callback is given, nothing happens.
                if(refuse_callback!=null){//检查定制回调
                    refuse_callback.onRefuse();
                }else if(isToast){//需要提示引导用户
                    Toast.makeText(activity.getApplicationContext(),"权限被拒绝，请在手机设置中开启!",Toast.LENGTH_LONG).show();
                }
            }else{//拒绝记录已过期,或者从未拒绝
                // The first button ("取消") is treated as a refusal and the second ("立即开启") starts
                // the system request; message is the explanation text built by the public method.
                final CommonDialogFragment commonDialogFragment= CommonDialogFragment.build(activity).setLeft(true).setPowerDialog(true);
                commonDialogFragment.setType(2);
                commonDialogFragment.setConent(message);
                commonDialogFragment.setFirstBtnString("取消");
                commonDialogFragment.setSecondBtnString("立即开启");
                commonDialogFragment.setOnClickBtnListener(new CommonDialogFragment.OnClickBtnListener() {
                    @Override
                    public void onFirstClick(View view) {
                        // Cancelling records the refusal and its time with a synchronous commit,
                        // which starts the 48-day window in which the dialog is skipped for this
                        // code.
                        SharedPreferences.Editor editor =preferences.edit();
                        editor.putBoolean(permissionCode,true);
                        editor.putLong(permissionCode+"_time",System.currentTimeMillis());
                        editor.commit();
                        /////这里提示
                        if(isToast){
                            Toast.makeText(activity.getApplicationContext(),"该功能没有该权限无法正常使用!",Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onSecondClick(View view) {
                        // The Consumer receives a Boolean for the requested set; true is treated
                        // as granted and anything else as a refusal.
                        new RxPermissions(activity).request(permissions).subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) throws Exception {
                                if(aBoolean){
                                    //权限通过
                                    if(null!=callback){
                                        callback.onNext();
                                    }
                                }else{
                                    //提示一下信息
                                    SharedPreferences.Editor editor =preferences.edit();
                                    // A denial from the system prompt is recorded exactly like
                                    // pressing cancel, so the dialog is skipped for this code
                                    // during the following 48 days.
                                    editor.putBoolean(permissionCode,true);
                                    editor.putLong(permissionCode+"_time",System.currentTimeMillis());
                                    editor.commit();
                                    /////这里提示
                                    if(isToast){
                                        Toast.makeText(activity.getApplicationContext(),"该功能没有该权限无法正常使用!",Toast.LENGTH_LONG).show();
                                    }
                                }
                            }
                        });
                    }
                });
            }
        }else{
            // When everything is already granted, no dialog or preference access happens and the
            // callback runs at once, if one was given.
            if(null!=callback){
                callback.onNext();
            }
        }

    }

    /**
     * Implemented by callers to continue their feature once the requested permissions are granted.
     */
    public interface PermissionCallback{
        void onNext();
    }

    public interface PermissionRefuseCallback{
        void onRefuse();
    }
}
