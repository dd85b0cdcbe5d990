/*
 * Keeps a process-wide cache of the device position from the AMap location SDK and hands it out in
 * two shapes, LocInfo and LocationInfo. get returns the lazily created single instance and
 * attaches the application context. Each getter starts a one-shot fix when its cache is empty, or
 * when a refresh is both asked for and due, then returns whatever is cached at that moment. The
 * fix arrives later in startLocation's listener, which fills the caches and stamps locationTime,
 * so the call that starts a fix returns the previous value or none. Both getters share
 * locationTime, so a fix started by either resets the two-minute wait for both.
 */
package com.bravaza.mobilehub.enterprisebundle.utils;

import android.Manifest;
import android.content.Context;
import android.location.LocationManager;
import android.text.TextUtils;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bravaza.mobilehub.enterprisebundle.model.LocationInfo;
import com.bravaza.mobilehub.launcher.model.LocInfo;

public class LocationUtils {
    /**
     * volatile, so the double-checked creation in get publishes a fully built instance to other
     * threads.
     */
    private static volatile LocationUtils instance = null;
    /**
     * Epoch milliseconds of the last finished attempt; it is 0 until then, so the first refresh
     * request is always due.
     */
    private static long locationTime = 0;
    /**
     * 2 * 60 * 1000 = 120000 ms, the age a fix must exceed before isRefresh triggers a new one.
     */
    private static long refreshTime = 2 * 60 * 1000;
    private Context context;
    private LocationInfo mLocationInfo;
    private LocInfo mLocInfo;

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
        // Filled on each get while it is still missing, and only from the application agent, so
        // the instance holds the application context.
        if (instance.context == null) {
            instance.context = LauncherApplicationAgent.getInstance().getApplicationContext();
        }
        return instance;
    }

    private boolean isLocServiceEnable() {

        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // Either the GPS or the network provider being enabled is enough.
        return (gps || network);

    }

    /**
     * True only when the caller asks for a refresh and more than refreshTime has passed. Example:
     * after a fix at t = 0, a call at t = 150000 ms starts a new fix because 150000 > 120000,
     * while a call at exactly 120000 does not.
     */
    private boolean isRefreshData(boolean isRefresh) {
        if (isRefresh) {
            long temp = System.currentTimeMillis() - locationTime;
            if (temp > refreshTime) {
                return true;
            }
        }
        return false;
    }

    private void startLocation() {
        // Each call makes its own client, which the listener stops and destroys after its single
        // answer, so nothing is kept for reuse.
        final AMapLocationClient mLocationClient = new AMapLocationClient(context);
        AMapLocationClientOption option = new AMapLocationClientOption();
        // One-shot mode: the listener fires once per start rather than repeatedly.
        option.setOnceLocation(true);
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        mLocationClient.setLocationOption(option);
        mLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // Error code 0 means success. Any other result, or a null location, replaces
                // mLocInfo with a zero position and keeps the previous mLocationInfo.
                if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                    String lat = String.valueOf(aMapLocation.getLatitude());
                    String lng = String.valueOf(aMapLocation.getLongitude());
                    if (TextUtils.isEmpty(lat) || "null".equals(lat)) {
                        mLocInfo = new LocInfo();
                        mLocInfo.setLat("0");
                        mLocInfo.setLatitude("0");
                        mLocInfo.setLon("0");
                        mLocInfo.setLongitude("0");
                        locationTime = System.currentTimeMillis();
                        mLocationClient.stopLocation();
                        mLocationClient.onDestroy();
                        return;
                    }

                    if (TextUtils.isEmpty(lng) || "null".equals(lng)) {
                        mLocInfo = new LocInfo();
                        mLocInfo.setLat("0");
                        mLocInfo.setLatitude("0");
                        mLocInfo.setLon("0");
                        mLocInfo.setLongitude("0");

                        locationTime = System.currentTimeMillis();
                        mLocationClient.stopLocation();
                        mLocationClient.onDestroy();
                        return;
                    }

                    // On success both caches are rebuilt from the same fix; only LocInfo takes the
                    // area code.
                    mLocInfo = new LocInfo();
                    mLocInfo.setLat(lat);
                    mLocInfo.setLon(lng);
                    mLocInfo.setLatitude(lat);
                    mLocInfo.setLongitude(lng);
                    mLocInfo.setCountry(aMapLocation.getCountry());
                    mLocInfo.setProvince(aMapLocation.getProvince());
                    mLocInfo.setCity(aMapLocation.getCity());
                    mLocInfo.setDistrict(aMapLocation.getDistrict());
                    mLocInfo.setStreet(aMapLocation.getStreet());
                    mLocInfo.setAddress(aMapLocation.getAddress());
                    mLocInfo.setAreaCode(aMapLocation.getAdCode());

                    mLocationInfo = new LocationInfo();
                    mLocationInfo.setLatitude(String.valueOf(aMapLocation.getLatitude()));
                    mLocationInfo.setLongitude(String.valueOf(aMapLocation.getLongitude()));
                    mLocationInfo.setCountry(aMapLocation.getCountry());
                    mLocationInfo.setProvince(aMapLocation.getProvince());
                    mLocationInfo.setCity(aMapLocation.getCity());
                    mLocationInfo.setDistrict(aMapLocation.getDistrict());
                    mLocationInfo.setStreet(aMapLocation.getStreet());
                    mLocationInfo.setAddress(aMapLocation.getAddress());


                } else {
                    mLocInfo = new LocInfo();
                    mLocInfo.setLat("0");
                    mLocInfo.setLatitude("0");
                    mLocInfo.setLon("0");
                    mLocInfo.setLongitude("0");
                }
                // Stamped on failure too, so a failed attempt also holds off refreshes for two
                // minutes.
                locationTime = System.currentTimeMillis();
                mLocationClient.stopLocation();
                mLocationClient.onDestroy();
            }
        });
        mLocationClient.startLocation();
    }


    /**
     * 初始位置信息
     * @param isRefresh
     * @return
     */
    public LocInfo getLocalInfo(boolean isRefresh) {
        // The lock covers only the decision and the start of a fix; the result is stored later by
        // the listener.
        synchronized (this) {
            if (mLocInfo == null || isRefreshData(isRefresh)) {
                // Needs an enabled provider and the location permissions as checked by
                // AppPermissionUtils. Otherwise a fresh zero position is returned and the cache is
                // left as it was.
                if (isLocServiceEnable() && AppPermissionUtils.checkPermission(context, Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    //开启定位
                    startLocation();
                } else {
                    LocInfo info = new LocInfo();
                    info.setLat("0");
                    info.setLatitude("0");
                    info.setLon("0");
                    info.setLongitude("0");
                    return info;
                }
            }
            // May be the value from before this call, or null on the first call, because
            // startLocation finishes only later.
            return mLocInfo;
        }
    }



    /**
     * 初始位置信息2
     * @param isRefresh
     * @return
     */
    public LocationInfo getLocationInfo(boolean isRefresh) {
        synchronized (this) {
            if (mLocationInfo == null || isRefreshData(isRefresh)) {
                if (isLocServiceEnable() && AppPermissionUtils.checkPermission(context, Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    //开启定位
                    startLocation();
                }
            }
            // Never returns null: an empty LocationInfo is stored when nothing is cached, so later
            // calls with isRefresh false no longer start a fix; a fix already under way still
            // replaces it.
            if (mLocationInfo == null) {
                mLocationInfo = new LocationInfo();
            }
            return mLocationInfo;
        }

    }




}
