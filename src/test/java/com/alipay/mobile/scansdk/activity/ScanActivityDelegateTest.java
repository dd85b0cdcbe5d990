package com.alipay.mobile.scansdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.alipay.android.phone.scancode.export.ScanCallback;
import com.alipay.android.phone.scancode.export.ScanRequest;
import com.alipay.mobile.mascanengine.MaScanResult;
import com.alipay.mobile.mascanengine.MaScanType;
import com.alipay.mobile.scansdk.service.MPScanServiceImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A scan requested through the scan service opens the scan screen; the first commit's
 * ScanActivityDelegate then dispatches what the screen recognised back to the caller's
 * ScanCallback (Intent data = the code text, "MaType" from the code type) and closes the screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScanActivityDelegateTest {
    private FragmentActivity caller;
    private Boolean success;
    private Intent result;

    @Before
    public void setUp() {
        caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The final false is passed to scan as is. The request asks for QR codes only.
        MPScanServiceImpl.getInstance().scan(caller, new ScanRequest().setScanType(ScanRequest.ScanType.QRCODE),
                new ScanCallback() {
                    @Override
                    public void onScanResult(boolean ok, Intent data) {
                        success = ok;
                        result = data;
                    }
                }, false);
    }

    private FragmentActivity openedScanScreen() {
        // The scan screen is not launched; its intent is taken from what the caller started.
        Intent scanIntent = shadowOf(caller).getNextStartedActivity();
        assertEquals(MPScanActivity.class.getName(), scanIntent.getComponent().getClassName());
        assertEquals("qr", scanIntent.getStringExtra("scanType"));
        // The screen is only constructed with that intent and goes through no lifecycle. The
        // delegate is driven directly.
        return Robolectric.buildActivity(FragmentActivity.class, scanIntent).get();
    }

    @Test
    public void recognisedQrCodeIsDispatchedToTheCaller() {
        FragmentActivity scanScreen = openedScanScreen();

        boolean handled = new ScanActivityDelegate(scanScreen, false)
                .onScanResult(new MaScanResult(MaScanType.QR, "https://pay.example/qr?id=7"));

        assertTrue(handled);
        assertTrue(success);
        assertEquals("https://pay.example/qr?id=7", result.getData().toString());
        assertEquals("qrCode", result.getStringExtra("MaType"));
        // The scan screen reports success to whoever started it and closes.
        assertEquals(Activity.RESULT_OK, shadowOf(scanScreen).getResultCode());
        assertTrue(scanScreen.isFinishing());
    }

    @Test
    public void nothingRecognisedEndsTheScanAsFailed() {
        FragmentActivity scanScreen = openedScanScreen();

        // null stands for nothing recognised. The caller still gets a failure, with no data, and
        // the screen still closes.
        boolean handled = new ScanActivityDelegate(scanScreen, false).onScanResult(null);

        assertFalse(handled);
        assertFalse(success);
        assertNull(result);
        assertTrue(scanScreen.isFinishing());
    }
}
