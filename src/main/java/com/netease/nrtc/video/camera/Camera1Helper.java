/*
 * Adapts the legacy android.hardware.Camera API to the SDK's own types. It converts preview sizes
 * into Size2 and fps range arrays into FpsRange, and it reports how many cameras exist and whether
 * a given index faces the front.
 */
package com.netease.nrtc.video.camera;

import android.hardware.Camera;

import com.netease.nrtc.base.Size2;
import com.netease.nrtc.base.Trace;
import com.netease.nrtc.video.capture.CaptureFormat;

import java.util.ArrayList;
import java.util.List;

public class Camera1Helper {

    static List<Size2> toSizeList(List<Camera.Size> sizeList) {
        List<Size2> list = new ArrayList<>();
        for (Camera.Size size : sizeList) {
            list.add(new Size2(size.width, size.height));
        }
        return list;
    }

    static List<CaptureFormat.FpsRange> toFpsRangeList(List<int[]> list) {
        List<CaptureFormat.FpsRange> fpsList = new ArrayList<>();
        for (int[] range : list) {
            // Each array is read as [min, max], so both of its first two entries are used.
            fpsList.add(new CaptureFormat.FpsRange(range[0], range[1]));
        }
        return fpsList;
    }

    public static int getCameraCount() {
        return Camera.getNumberOfCameras();
    }

    static boolean isFrontFacing(Camera.CameraInfo info) {
        return info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    public static boolean isFrontCamera(int cameraIdx) {
        // Negative or out-of-range indexes report false without calling getCameraInfo.
        if (cameraIdx < 0 || cameraIdx >= Camera1Helper.getCameraCount()) {
            return false;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        try {
            Camera.getCameraInfo(cameraIdx, info);
        } catch (Exception e) {
            Trace.error("Camera1Helper_J", "getCameraInfo failed on index " + cameraIdx + " :" + e.getMessage());
            return false;
        }
        return isFrontFacing(info);
    }
}
