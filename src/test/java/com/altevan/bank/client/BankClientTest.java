package com.altevan.bank.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.altevan.bank.operator.FHClient;
import com.altevan.fhcommon.FHBusiCallBack;
import com.bravaza.mobilehub.launcher.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The teller SDK's client facade, as MyApplication.onCreate started it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class BankClientTest {

    private String success;
    private String error;

    @Test
    public void getCoordinateAnswersTheDeviceLocation() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);

        FHClient.getInstance().getCoordinate(new FHBusiCallBack() {
            @Override
            public void onSuccess(String data) {
                success = data;
            }

            @Override
            public void onError(String msg) {
                error = msg;
            }
        });
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLongitude(121.47);
        fix.setLatitude(31.23);
        shadowOf((LocationManager) app.getSystemService(Application.LOCATION_SERVICE)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(error);
        assertEquals("121.47#31.23", success);
    }
}
