/* Stand-in for the NetEase RTC SDK's FocusHelper: Camera2 tap-to-focus: a tap's area in 0..1 view units and its rectangle on the sensor. */
package com.netease.nrtc.video.camera;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.camera2.CameraCharacteristics;
import android.util.DisplayMetrics;

class FocusHelper {

    private final Rect sensor;
    private final Context context;
    private int areaSize = 200;

    FocusHelper(CameraCharacteristics characteristics, Context context) {
        Rect active = characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
        this.sensor = active != null ? active : new Rect(0, 0, 1, 1);
        this.context = context;
    }

    void setAreaSize(int size) {
        this.areaSize = size;
    }

    /** x, y are screen pixels; the area is areaSize (out of 2000) wide, kept inside the view. */
    RectF calculateTapArea(float x, float y) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        float half = areaSize / 4000f;
        float cx = x / dm.widthPixels;
        float cy = y / dm.heightPixels;
        return new RectF(Math.max(0f, cx - half), Math.max(0f, cy - half), Math.min(1f, cx + half), Math.min(1f, cy + half));
    }

    Rect toSensorRect(RectF area) {
        return new Rect((int) (sensor.left + area.left * sensor.width()), (int) (sensor.top + area.top * sensor.height()),
                (int) (sensor.left + area.right * sensor.width()), (int) (sensor.top + area.bottom * sensor.height()));
    }
}
