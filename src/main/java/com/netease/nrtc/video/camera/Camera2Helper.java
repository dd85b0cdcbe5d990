/*
 * Adapts Camera2 characteristics to the SDK's capture types. It picks which camera ids to expose,
 * lists output sizes usable with a SurfaceTexture and normalizes fps ranges. getFpsScale and
 * scaleFpsRanges work as a pair: the scale chosen from the first range multiplies every range, so
 * all values end up in the same unit. listCameraIds returns null when characteristics can't be
 * read, so callers must handle a null list as well as an empty one.
 */
package com.netease.nrtc.video.camera;

import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.os.Build;
import android.util.Range;

import com.netease.nrtc.base.Size2;
import com.netease.nrtc.base.Trace;
import com.netease.nrtc.video.capture.CaptureFormat;

import java.util.ArrayList;
import java.util.List;

public class Camera2Helper {

    static int getFpsScale(Range<Integer>[] fpsRanges) {
        // With no ranges to inspect, the scale defaults to 1000.
        if (fpsRanges.length == 0) {
            return 1000;
        }
        // Some devices report fps in whole frames (30) and others in thousandths (30000); an upper
        // bound under 1000 gets scale 1000, so both end up in thousandths. Only the first range
        // decides the scale for all of them.
        return fpsRanges[0].getUpper() < 1000 ? 1000 : 1;
    }

    static List<Size2> getSupportedSizes(CameraCharacteristics cameraCharacteristics) {
        final StreamConfigurationMap streamMap = cameraCharacteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        final int supportLevel = cameraCharacteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);

        // These are the sizes usable for a SurfaceTexture output.
        final android.util.Size[] outputSizes = streamMap.getOutputSizes(SurfaceTexture.class);
        final Rect activeArraySize = cameraCharacteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);

        List<Size2> sizeList = toSizeList(outputSizes);
        // Before API 22 on LEGACY hardware, only sizes with the sensor active array's aspect ratio
        // are kept, compared by cross-multiplying to avoid fractions. Example: with an active
        // array of 4000x3000, 1280x960 passes (4000*960 == 3000*1280 == 3840000) and 1280x720 is
        // dropped.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1 && supportLevel == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY) {
            List<Size2> filteredSize = new ArrayList<>();
            for (final Size2 size : sizeList) {
                if (activeArraySize.width() * size.getHeight() == activeArraySize.height() * size.getWidth()) {
                    filteredSize.add(size);
                }
            }
            return filteredSize;
        } else {
            return sizeList;
        }
    }

    private static List<Size2> toSizeList(android.util.Size[] sizes) {
        List<Size2> sizeList = new ArrayList<>();
        for (android.util.Size size : sizes) {
            sizeList.add(new Size2(size.getWidth(), size.getHeight()));
        }
        return sizeList;
    }

    static List<CaptureFormat.FpsRange> scaleFpsRanges(final Range<Integer>[] fpsRanges, int scale) {
        List<CaptureFormat.FpsRange> fpsRangeList = new ArrayList<>();
        for (final Range<Integer> fpsRange : fpsRanges) {
            // Example: range [15, 30] with scale 1000 becomes [15000, 30000].
            fpsRangeList.add(new CaptureFormat.FpsRange(fpsRange.getLower() * scale, fpsRange.getUpper() * scale));
        }
        return fpsRangeList;
    }

    // Keeps the first front and the first back camera, plus every external camera.
    static ArrayList<String> listCameraIds(final CameraManager cameraManager) {
        final ArrayList<String> cameraIdList = new ArrayList<>();
        // These flags stay true until the first id of that facing is seen, so later front or back
        // ids are counted but not listed. Ids keep the order getCameraIdList returns.
        boolean addFront = true;
        boolean addBack = true;
        int frontNum = 0;
        int backNum = 0;
        int externalNum = 0;
        try {
            final String[] ids = cameraManager.getCameraIdList();
            for (String id : ids) {
                CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(id);
                Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);
                switch (facing) {
                    case CameraCharacteristics.LENS_FACING_FRONT:
                        if (addFront) {
                            cameraIdList.add(id);
                            addFront = false;
                        }
                        frontNum++;
                        break;
                    case CameraCharacteristics.LENS_FACING_BACK:
                        if (addBack) {
                            cameraIdList.add(id);
                            addBack = false;
                        }
                        backNum++;
                        break;
                    case CameraCharacteristics.LENS_FACING_EXTERNAL:
                        cameraIdList.add(id);
                        externalNum++;
                        break;
                    // Facings other than front, back and external are logged and left out of the
                    // list.
                    default:
                        Trace.warn("Camera2Helper", "unknown Camera facing: " + facing);
                        break;
                }
            }
        } catch (SecurityException | CameraAccessException exception) {
            exception.printStackTrace();
            Trace.error("Camera2Helper", "getCamera characteristics failed");
            return null;
        }
        // The counts include front and back cameras that were not listed, so their sum can exceed
        // the list size.
        Trace.info("Camera2Helper", "frontCameraCount: " + frontNum + " backCameraCount " + backNum + " externalCameraCount " + externalNum);
        return cameraIdList;
    }
}
