/* Stand-in for the NetEase RTC SDK's FocusAreaController: Camera1 tap-to-focus and metering: maps a tap on the screen to the camera's -1000..1000 area. */
package com.netease.nrtc.video.camera;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.util.DisplayMetrics;

import java.util.Collections;

class FocusAreaController {

    private final Context context;
    private Camera camera;

    FocusAreaController(Context context) {
        this.context = context;
    }

    void setCamera(Camera camera) {
        this.camera = camera;
    }

    /** x, y are screen pixels; size is the area's side in camera units; metering sets the metering area instead of focus. */
    void updateArea(float x, float y, int size, boolean metering) {
        if (camera == null) {
            return;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int cx = (int) (x / dm.widthPixels * 2000 - 1000);
        int cy = (int) (y / dm.heightPixels * 2000 - 1000);
        int half = size / 2;
        Rect rect = new Rect(clamp(cx - half), clamp(cy - half), clamp(cx + half), clamp(cy + half));
        try {
            Camera.Parameters params = camera.getParameters();
            if (metering) {
                if (params.getMaxNumMeteringAreas() > 0) {
                    params.setMeteringAreas(Collections.singletonList(new Camera.Area(rect, 1000)));
                    camera.setParameters(params);
                }
            } else if (params.getMaxNumFocusAreas() > 0) {
                params.setFocusAreas(Collections.singletonList(new Camera.Area(rect, 1000)));
                camera.setParameters(params);
                camera.autoFocus(null);
            }
        } catch (RuntimeException e) {
            // the camera refused the area
        }
    }

    void release() {
        camera = null;
    }

    private static int clamp(int v) {
        return Math.max(-1000, Math.min(1000, v));
    }
}
