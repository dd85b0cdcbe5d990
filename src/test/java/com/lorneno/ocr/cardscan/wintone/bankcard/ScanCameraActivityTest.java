package com.lorneno.ocr.cardscan.wintone.bankcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.PixelFormat;
import android.view.SurfaceHolder;
import android.view.ViewGroup;

import com.lorneno.ocr.cardscan.wintone.bankcard.controller.CameraManager;
import com.lorneno.ocr.cardscan.wintone.bankcard.view.BankCardSurfaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ScanCameraActivityTest {

    @Test
    public void returningFromTheBackgroundKeepsOneCameraPreview() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ScanCameraActivity.PERMISSION);
        ActivityController<ScanCameraActivity> controller = Robolectric.buildActivity(ScanCameraActivity.class).setup();

        ViewGroup content = controller.get().findViewById(android.R.id.content);
        BankCardSurfaceView preview = (BankCardSurfaceView) content.getChildAt(0);
        SurfaceHolder holder = preview.getHolder();
        preview.surfaceCreated(holder);
        preview.surfaceChanged(holder, PixelFormat.OPAQUE, 1280, 720);

        // The user switches to another app and comes back to the scan screen; meanwhile the
        // system destroys the preview's surface and makes a new one.
        controller.pause().stop();
        preview.surfaceDestroyed(holder);
        controller.restart().start().resume();
        preview.surfaceCreated(holder);
        preview.surfaceChanged(holder, PixelFormat.OPAQUE, 1280, 720);

        int previews = 0;
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof BankCardSurfaceView) {
                previews++;
            }
        }
        assertEquals(1, previews);
        assertEquals(3, content.getChildCount());
        CameraManager cameraManager = ReflectionHelpers.getField(preview, "cameraManager");
        assertTrue("camera preview running again",
                cameraManager.camera != null && shadowOf(cameraManager.camera).isPreviewing());
    }
}
