/* Stand-in for the bank-card SDK's CameraManager: opens the device camera (android.hardware.Camera), sizes and runs its preview, focus and torch. */
package com.lorneno.ocr.cardscan.wintone.bankcard.controller;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;

import com.lorneno.ocr.cardscan.wintone.bankcard.CoreSetup;

import java.io.IOException;
import java.util.List;

@SuppressWarnings("deprecation")
public class CameraManager {

	private final Context context;
	public Camera camera;
	private boolean flashOn = false;

	public CameraManager(Context context) {
		this.context = context;
	}

	public void openCamera(int cameraId) {
		try {
			camera = Camera.open(cameraId);
		} catch (RuntimeException e) {
			Log.e("CameraManager", "camera not available: " + e);
			camera = null;
		}
	}

	/** Picks the preview size closest to CoreSetup's and shows it on the holder. */
	public void setUpCamera(SurfaceHolder holder, Point screen, boolean landscape) {
		if (camera == null) {
			return;
		}
		try {
			Camera.Parameters parameters = camera.getParameters();
			Camera.Size best = null;
			List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
			if (sizes != null) {
				for (Camera.Size size : sizes) {
					if (best == null || Math.abs(size.width - CoreSetup.preWidth) + Math.abs(size.height - CoreSetup.preHeight)
							< Math.abs(best.width - CoreSetup.preWidth) + Math.abs(best.height - CoreSetup.preHeight)) {
						best = size;
					}
				}
			}
			if (best != null) {
				parameters.setPreviewSize(best.width, best.height);
				CoreSetup.preWidth = best.width;
				CoreSetup.preHeight = best.height;
			}
			camera.setParameters(parameters);
			camera.setDisplayOrientation(landscape ? 0 : 90);
			camera.setPreviewDisplay(holder);
		} catch (IOException | RuntimeException e) {
			Log.e("CameraManager", "camera set-up failed: " + e);
		}
	}

	public void startPreview() {
		if (camera != null) {
			camera.startPreview();
		}
	}

	public void autoFocus() {
		if (camera == null) {
			return;
		}
		try {
			camera.autoFocus(null);
		} catch (RuntimeException e) {
			Log.w("CameraManager", "no autofocus: " + e);
		}
	}

	public void setDisplayOrientation(int rotation) {
		if (camera != null) {
			camera.setDisplayOrientation(rotation);
		}
	}

	public void controlFlash() {
		if (camera == null) {
			return;
		}
		try {
			Camera.Parameters parameters = camera.getParameters();
			flashOn = !flashOn;
			parameters.setFlashMode(flashOn ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
			camera.setParameters(parameters);
		} catch (RuntimeException e) {
			Log.w("CameraManager", "no torch: " + e);
		}
	}

	public void removeCamera() {
		if (camera != null) {
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}
}
