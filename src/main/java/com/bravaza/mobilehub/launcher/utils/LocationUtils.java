/*
 * Supplies a cached device location as a LocInfo from a process-wide singleton, running one-shot
 * battery-saving AMap fixes when a refresh is due. getLocalInfo uses the cache, the refresh flag
 * and the last fix time to decide whether to start a fix; the listener in startLocation later
 * replaces mLocInfo and stamps locationTime. Coordinates of "0" stand for no usable fix, both when
 * a fix fails and when location is unavailable.
 */
package com.bravaza.mobilehub.launcher.utils;

import android.Manifest;
import android.content.Context;
import android.location.LocationManager;
import android.text.TextUtils;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bravaza.mobilehub.launcher.model.LocInfo;

/**
 * 定位工具类
 */
public class LocationUtils {
    private Context context ;
    /**
     * Volatile so that the double-checked creation in get publishes a fully built instance to
     * other threads.
     */
    private static volatile LocationUtils instance;
    private LocationUtils() {
    }
    public static LocationUtils get() {
        if (instance == null) {
            synchronized (LocationUtils.class) {
                if (instance == null) {
                    instance = new LocationUtils();
                }
            }
        }
        // The application context is filled in on every call to get until it is non-null, so the
        // agent's context is used and never a caller's.
        if (instance.context == null){
            instance.context = LauncherApplicationAgent.getInstance().getApplicationContext();
        }
        return instance;
    }

    /**
     * 判断定位服务是否开启
     * @return true 表示开启
     */
    private boolean isLocServiceEnable() {
        LocationManager locationManager
                = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // Either the GPS or the network provider being enabled is enough.
        return gps || network;
    }

    private LocInfo mLocInfo;
    private static long locationTime = 0;
    /**
     * Two minutes, in milliseconds, during which a fix stays fresh before a refresh request starts
     * a new one.
     */
    private static long refreshTime = 2 * 60 * 1000L;

    private boolean isRefreshData(boolean isRefresh) {
        // While locationTime is still 0, any refresh request counts as stale; after a fix at
        // 100000 ms, a refresh at 250000 ms gives 150000 > 120000 and is due, while one at 200000
        // ms is not.
        return isRefresh && (System.currentTimeMillis() - locationTime) > refreshTime;
    }

    private void startLocation(){
        // A new client is created for each request and torn down in its own callback once the
        // single fix arrives.
        AMapLocationClient mLocationClient = new AMapLocationClient(context);
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        //启动一次
        mLocationOption.setOnceLocation(true);
        //省电模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);

        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                // An error code of 0 means the fix succeeded; a null location or any other code
                // falls through to the zero-coordinate branch.
                if (null != location && location.getErrorCode() == 0) {
                    //可在其中解析amapLocation获取相应内容。
                    String first = String.valueOf(location.getLatitude());
                    String second = String.valueOf(location.getLongitude());
                    if (TextUtils.isEmpty(first) || "null".equals(first)){
                        mLocInfo = new LocInfo();
                        mLocInfo.setLat("0");
                        mLocInfo.setLatitude("0");
                        mLocInfo.setLon("0");
                        mLocInfo.setLongitude("0");
                    } else if (TextUtils.isEmpty(second) || "null".equals(second)){
                        mLocInfo = new LocInfo();
                        mLocInfo.setLat("0");
                        mLocInfo.setLatitude("0");
                        mLocInfo.setLon("0");
                        mLocInfo.setLongitude("0");
                    }else {
                        mLocInfo = new LocInfo();
                        mLocInfo.setLat(first);
                        mLocInfo.setLon(second);
                        mLocInfo.setLatitude(first);
                        mLocInfo.setLongitude(second);
                        mLocInfo.setCountry(location.getCountry());
                        mLocInfo.setProvince(location.getProvince());
                        mLocInfo.setCity(location.getCity());
                        mLocInfo.setDistrict(location.getDistrict());
                        mLocInfo.setStreet(location.getStreet());
                        mLocInfo.setAddress(location.getAddress());
                        mLocInfo.setAreaCode(location.getAdCode());
                    }
                } else {
                    //定位失败
                    mLocInfo = new LocInfo();
                    mLocInfo.setLat("0");
                    mLocInfo.setLatitude("0");
                    mLocInfo.setLon("0");
                    mLocInfo.setLongitude("0");
                }
                // The time is stamped on success and failure alike; a zeroed result is still
                // retried on the next refresh request because getLocalInfo discards it.
                locationTime = System.currentTimeMillis();
                mLocationClient.stopLocation();
                mLocationClient.onDestroy();
            }
        });
        mLocationClient.startLocation();
    }
    public LocInfo getLocalInfo(boolean isRefresh) {
        synchronized (this) {
            // A cached entry with latitude "0" came from a failed or unusable fix, so a refresh
            // request drops it to force a new attempt regardless of its age.
            if (mLocInfo != null && mLocInfo.getLat().equals("0") && isRefresh) {
                mLocInfo = null;
            }
            // startLocation only starts an asynchronous fix, so this call still returns the
            // earlier mLocInfo, which is null on the very first request.
            if (mLocInfo == null || isRefreshData(isRefresh)) {
                if (isLocServiceEnable() && AppPermissionUtils.checkPermission(context, Manifest.permission.ACCESS_FINE_LOCATION ,Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    startLocation();
                }else {
                    // When location services are off or the permission check fails, a zeroed
                    // LocInfo is returned without being cached, so mLocInfo keeps its last value.
                    LocInfo info = new LocInfo();
                    info.setLat("0");
                    info.setLatitude("0");
                    info.setLon("0");
                    info.setLongitude("0");
                    return info;
                }
            }
            return mLocInfo;
        }
    }
}
