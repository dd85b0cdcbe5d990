/*
 * Obtains the device position once and turns it into a readable address for the adviser session.
 * requestLocation stores the caller's callback and checks that the network location provider is on
 * and that location permission is held. It then subscribes to network-provider updates. Each
 * accepted fix writes "longitude#latitude" into AdviserSession and goes to resolveAddress.
 * resolveAddress geocodes the fix, stores the composed address in AdviserSession, and stops
 * updates on success. Every failure reports FHStringParams.fh_location_permission through the same
 * callback. stopLocation unregisters everything and clears the callback, after which no further
 * result is delivered.
 */
package com.altevan.adviser.impl.bean;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.altevan.adviser.FHTellerParams;
import com.altevan.bank.bean.FHStringParams;
import com.altevan.fhcommon.FHBusiCallBack;
import com.altevan.fhcommon.bean.FHLog;
import com.altevan.fhcommon.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class LocationHelper {

    private FHBusiCallBack callback;
    private LocationManager locationManager;
    private LocationListener locationListener;
    /**
     * Time of the last accepted fix in milliseconds. Starting at 1 makes the first fix always pass
     * the 2-second throttle; stopLocation resets it to 1.
     */
    long lastFixTime = 1L;

    public LocationHelper() {
    }

    /**
     * Returns whether the network provider is enabled, the same provider requestLocation
     * subscribes to.
     */
    private static boolean isNetworkProviderEnabled(Context context) {
        LocationManager locationService = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        boolean gpsEnabled = locationService.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean netWorkEnabled = locationService.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        return netWorkEnabled;
    }

    /**
     * On Android 6.0 (API 23) and above, both fine and coarse location must be granted. Below
     * that, it always returns true.
     */
    private static boolean hasLocationPermission(Context context) {
        boolean hasPermission = true;
        //如果是版本在6.0以下，不需要申请权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissions = new ArrayList<String>();
            if (ActivityCompat.checkSelfPermission(context.getApplicationContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                hasPermission = false;
            }
            if (ActivityCompat.checkSelfPermission(context.getApplicationContext(), android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                hasPermission = false;
            }
        }
        return hasPermission;
    }


    /**
     * The callback is stored before any check, so each early failure below still reaches the
     * caller through notifyLocationError.
     */
    @SuppressLint("MissingPermission")
    public final void requestLocation(FHBusiCallBack callBack) {

        this.callback = callBack;

        if (!isNetworkProviderEnabled(FHTellerParams.getmContext().getApplicationContext())) {
            notifyLocationError();

        } else if (!hasLocationPermission(FHTellerParams.getmContext().getApplicationContext())) {
            notifyLocationError();
        } else {
            try {
                this.locationManager = (LocationManager) FHTellerParams.getmContext().getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
                this.locationListener = new LocationListener() {
                    @Override
                    public void onStatusChanged(String provider, int status, Bundle extras) {
                    }

                    @Override
                    public void onProviderEnabled(String provider) {
                    }

                    @Override
                    public void onProviderDisabled(String provider) {
                    }

                    @Override
                    public void onLocationChanged(Location location) {
                        if (location != null) {
                            // Drops fixes arriving within 2 seconds of the last accepted one. For
                            // example, a fix 1500 ms after an accepted one is ignored, while one
                            // 2100 ms after is processed.
                            if (System.currentTimeMillis() - lastFixTime < 2 * 1000) {
                                return;
                            }
                            lastFixTime = System.currentTimeMillis();
                            // The location is stored before geocoding, so it is kept even if
                            // address lookup later fails.
                            AdviserSession.getInstance().userLocation = location.getLongitude() + "#" + location.getLatitude();
                            LocationHelper.this.resolveAddress(location);
                        } else {
                            notifyLocationError();
                        }

                    }
                };
                // Asks for updates at most every 1000 ms with a 0 m distance threshold, so fixes
                // keep coming without movement until updates are removed.
                this.locationManager.requestLocationUpdates("network", 1000L, 0.0F, this.locationListener);
            } catch (SecurityException e) {
                notifyLocationError();
            } catch (Exception e) {
                notifyLocationError();
            }

        }
    }

    /**
     * Safe to call when nothing was started. It unregisters the listener, resets the throttle, and
     * clears the callback so later results are not delivered.
     */
    public final void stopLocation() {
        if (this.locationManager != null) {
            if (this.locationListener != null) {
                this.locationManager.removeUpdates(locationListener);
            }

            this.locationManager = null;
        }
        lastFixTime = 1L;

        this.locationListener = null;
        this.callback = null;
    }

    /**
     * Geocodes one fix into a province/city/district/street string. Updates are removed only on
     * success, so after an error later fixes (at least 2 s apart) try again.
     */
    public final void resolveAddress(Location location) {
        String result = "";

        try {
            Geocoder geocoder = new Geocoder(FHTellerParams.getmContext(), Locale.getDefault());
            if (!Geocoder.isPresent()) {
                notifyLocationError();
                return;
            } else {
                // Asks for at most one address; getFromLocation blocks the calling thread while it
                // resolves.
                List<Address> addrList = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (addrList != null && addrList.size() != 0) {
                    Address add = addrList.get(0);
                    if (add == null) {
                        notifyLocationError();
                        return;
                    }
                    if (add.getThoroughfare() != null) {
                        // Missing parts come out as the text "null". For example, "Guangdong" +
                        // "Shenzhen" + null + "Main Rd" gives "GuangdongShenzhennullMain Rd", and
                        // the replace below turns it into "GuangdongShenzhenMain Rd".
                        result = add.getAdminArea() + add.getLocality() + add.getSubLocality() + add.getThoroughfare();
                    } else if (add.getFeatureName() != null) {
                        result = add.getAdminArea() + add.getLocality() + add.getSubLocality() + add.getFeatureName();
                    } else {
                        result = add.getAdminArea() + add.getLocality() + add.getSubLocality();
                    }

                    result = result.replace("null", "");
                    AdviserSession.getInstance().address = result;

                    // Stops further updates once an address is found, so one successful lookup
                    // ends the subscription.
                    if (locationManager != null && this.locationListener != null) {
                        locationManager.removeUpdates(this.locationListener);
                    }
                } else {
                    notifyLocationError();
                    return;
                }
            }
        } catch (Exception e) {
            Log.e("error", "get location error");
            FHLog.addLog("定位:" + e.toString() + "::");
        }

        // An exception leaves result empty, so it ends in an error here. Missing parts have
        // already had their "null" text stripped from result.
        if (StringUtil.isEmpty(result)) {
            notifyLocationError();
        } else {
            notifyLocationSuccess(result);
        }
    }

    /**
     * Does nothing when no callback is set. Whatever the cause, it always reports the same
     * permission message.
     */
    final void notifyLocationError() {
        if (callback == null) {
            return;
        }
        callback.onError(FHStringParams.fh_location_permission);
    }

    /**
     * Like the error path, it does nothing after stopLocation has cleared the callback.
     */
    private void notifyLocationSuccess(String address) {
        if (callback == null) {
            return;
        }
        this.callback.onSuccess(address);
    }

}
