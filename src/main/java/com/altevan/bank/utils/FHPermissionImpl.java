/*
 * Implements the app's runtime-permission checks and requests on Android. It asks for camera,
 * microphone, phone state, location and storage in one batch, answers yes/no checks for subsets of
 * these, and hands overlay-permission work to FloatingPermissionCompat. newInstance returns a
 * single, lazily created instance. Below API 23, where permissions come with installation,
 * hasPermission, hasAudioPermission and hasCameraPermission return true, and the request path only
 * opens and releases the camera. Results come back to the calling Activity:
 * onRequestPermissionsResult for request code 10011, and onActivityResult for the
 * location-settings screen.
 */
package com.altevan.bank.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;

import com.altevan.bank.FHPermission;

import java.util.ArrayList;
import java.util.List;

public class FHPermissionImpl extends FHPermission {
    /**
     * Shared instance, created on the first newInstance call. Nothing in this class resets it.
     */
    private static FHPermissionImpl instance;

    public static FHPermissionImpl newInstance() {
        if (instance == null) {
            instance = new FHPermissionImpl();
        }
        return instance;
    }

    @Override
    public void checkNotiPermission(Activity ctx) {
    }

    private boolean isNotificationListenerEnabled(Context context) {
        return false;
    }

    private void openNotificationListenSettings(Context context) {
    }

    private void toggleNotificationListenerService(Context context) {
    }

    @Override
    public void checkPermission(Activity ctx) {
        // A null Activity makes the whole call a no-op.
        if (ctx == null)
            return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 收集尚未授予的权限
            List<String> permissions = new ArrayList<>();

            // Each permission is added only if it is not yet granted, so the system dialog lists
            // just the missing ones.
            if (ActivityCompat.checkSelfPermission(ctx, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.CAMERA);
            }

            if (ActivityCompat.checkSelfPermission(ctx, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.RECORD_AUDIO);
            }

            if (ActivityCompat.checkSelfPermission(ctx, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_PHONE_STATE);
            }

            if (ActivityCompat.checkSelfPermission(ctx, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
            if (ActivityCompat.checkSelfPermission(ctx, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            }
            if (ActivityCompat.checkSelfPermission(ctx, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            if (ActivityCompat.checkSelfPermission(ctx, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }

            // Skipping the request when nothing is missing avoids asking with an empty array.
            // Results arrive in the Activity's onRequestPermissionsResult with request code 10011.
            if (permissions.size() != 0) {
                ActivityCompat.requestPermissions(ctx,
                        permissions.toArray(new String[0]), 10011);
            }
        } else {
            // 低版本通过打开相机触发权限
            boolean isCam = true;
            Camera mCamera = null;
            try {
                // On older systems camera access is exercised by opening camera 0 directly. If
                // Camera.open throws, isCam becomes false, so release is not called on a null
                // reference.
                mCamera = Camera.open(0);
                mCamera.setDisplayOrientation(90);
            } catch (Exception e) {
                isCam = false;
            }
            if (isCam)
                mCamera.release();
        }

    }

    @Override
    public void applyFloat(Activity ctx) {
        if (ctx == null)
            return;

        // Returns without delegating when the Activity is null.
        FloatingPermissionCompat.get().apply(ctx);
    }

    @Override
    public boolean checkFloat(Activity ctx) {
        // A null Activity is reported as not granted.
        if (ctx == null)
            return false;

        return FloatingPermissionCompat.get().check(ctx);
    }

    @Override
    public boolean hasPermission(Activity ctx) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissions = new ArrayList<>();
            boolean hasPermission = true;
            // Checks five permissions: the set checkPermission requests, minus the two storage
            // permissions. It can therefore return true while storage access is still ungranted.
            if (ActivityCompat.checkSelfPermission(ctx, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                hasPermission = false;
            }

            if (ActivityCompat.checkSelfPermission(ctx, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                hasPermission = false;
            }

            if (ActivityCompat.checkSelfPermission(ctx, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                hasPermission = false;
            }

            if (ActivityCompat.checkSelfPermission(ctx, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                hasPermission = false;
            }
            if (ActivityCompat.checkSelfPermission(ctx, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                hasPermission = false;
            }
            return hasPermission;
        }
        return true;
    }

    @Override
    public boolean isLocServiceEnable(Activity ctx) {
        LocationManager locationManager = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // The result is only the network provider's enabled state, so a device with GPS alone
        // enabled reports false.
        return network;
    }

    @Override
    public boolean checkLocationPermission(Activity ctx) {
        boolean hasFinePermission = ActivityCompat.checkSelfPermission(ctx, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
        boolean hasCoarsePermission = ActivityCompat.checkSelfPermission(ctx, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
        // Returns true only when both fine and coarse location are granted. Either one alone gives
        // false.
        if (hasCoarsePermission) {
            return hasFinePermission && hasCoarsePermission;
        }
        return false;
    }

    @Override
    public void startLocService(Activity ctx, int requestCode) {
        if (ctx == null)
            return;
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // The settings screen returns through the Activity's onActivityResult with the caller's
        // requestCode, where the location state can be checked again.
        ctx.startActivityForResult(intent, requestCode);
    }

    @Override
    public boolean hasAudioPermission(Context ctx) {
        // Below API 23 this check returns true without querying. Otherwise only RECORD_AUDIO
        // decides the result.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissions = new ArrayList<>();
            boolean hasPermission = true;

            if (ActivityCompat.checkSelfPermission(ctx, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                hasPermission = false;
            }
            return hasPermission;
        }
        return true;
    }

    @Override
    public boolean hasCameraPermission(Context ctx) {
        // As with the audio check, only CAMERA is consulted from API 23 on, and older systems
        // report true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissions = new ArrayList<>();
            boolean hasPermission = true;
            if (ActivityCompat.checkSelfPermission(ctx, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                hasPermission = false;
            }
            return hasPermission;
        }
        return true;
    }
}
