/*
 * Shows the live camera preview for bank-card scanning and ties the camera to the surface's life
 * cycle. The constructor opens the camera. surfaceCreated sets the camera up on this holder and,
 * when a source point was given, installs a PreviewCallback that also holds the activity,
 * orientation flag and viewfinder overlay. surfaceChanged starts preview and autofocus, and
 * surfaceDestroyed releases the camera and tears down the callback's kernel. The public helpers
 * forward to the camera manager or to the callback, and the callback ones do nothing until a
 * callback exists.
 */
package com.lorneno.ocr.cardscan.wintone.bankcard.view;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Point;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.lorneno.ocr.cardscan.wintone.bankcard.CoreSetup;
import com.lorneno.ocr.cardscan.wintone.bankcard.controller.CameraManager;
import com.lorneno.ocr.cardscan.wintone.bankcard.controller.PreviewCallback;

public class BankCardSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

	private CameraManager cameraManager;
	private static final int CAMERA_ID = 0;
	private Point srcPoint;
	private PreviewCallback callback;
	private boolean isLandsape;
	private Activity activity;
	private ViewfinderView viewfinderView;
	/**
	 * True between an openCamera call and the setUpCamera that must follow it; false means the
	 * camera has been set up or released.
	 */
	private boolean isSetCamera;

	public BankCardSurfaceView(Activity holdActivity, Point srcPoint, CameraManager cameraManager, boolean isLandsape,
			ViewfinderView viewfinderView) {
		super(holdActivity);
		this.activity = holdActivity;
		this.srcPoint = srcPoint;
		SurfaceHolder holder = this.getHolder();
		holder.addCallback(this);
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

		this.cameraManager = cameraManager;
		// Opened here so the first surfaceCreated only has to run setup, not open the camera
		// again.
		this.cameraManager.openCamera(CAMERA_ID);
		isSetCamera = true;
		this.isLandsape = isLandsape;
		this.viewfinderView = viewfinderView;
	}

	public void surfaceCreated(SurfaceHolder holder) {
		// A surface recreated later reopens the camera released in surfaceDestroyed and sets it up
		// again.
		if (!isSetCamera) {
			cameraManager.openCamera(CAMERA_ID);
			isSetCamera = true;
		}
		// The block above makes this hold, so every surfaceCreated runs setup against the new
		// holder.
		if (isSetCamera) {
			// Cleared so that a surface recreated after surfaceDestroyed takes the reopen path
			// above.
			isSetCamera = false;
			cameraManager.setUpCamera(holder, srcPoint, isLandsape);
			// With a null srcPoint no preview callback is installed, so isTaskPicOnClick,
			// screenRotationChange and setViewfinderView become no-ops.
			if (srcPoint != null) {
				callback = new PreviewCallback(activity, srcPoint, isLandsape, viewfinderView);
				cameraManager.camera.setPreviewCallback(callback);
			}
		}
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		cameraManager.startPreview();
		cameraManager.autoFocus();
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		// The camera is released here; the next surfaceCreated sees isSetCamera false and reopens
		// it.
		cameraManager.removeCamera();
		if (callback != null)
			callback.unInitCardKernal();
	}

	@Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Preview width and height are swapped in portrait so the ratio follows the screen, e.g. a
        // 1280x720 preview gives 720x1280 and a ratio of 0.5625.
        short videoWidth;
        short videoHeight;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            videoWidth = (short) CoreSetup.preWidth;
            videoHeight = (short) CoreSetup.preHeight;
        } else {
            videoWidth = (short) CoreSetup.preHeight;
            videoHeight = (short) CoreSetup.preWidth;
        }
        float videoRatio = (float) videoWidth / (float) videoHeight;

        int newWidth = videoWidth;
        int newHeight = videoHeight;

        int initWidth = videoWidth;
        int initHeight = videoHeight;

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // In UNSPECIFIED mode the preview's own size is kept.
        if (widthMode == MeasureSpec.EXACTLY) {
            newWidth = widthSize;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            newWidth = Math.min(initWidth, widthSize);
        }


        if (heightMode == MeasureSpec.EXACTLY) {
            newHeight = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            newHeight = Math.min(initHeight, heightSize);
        }


        // 按预览宽高比扩展较短的一边
        if (newWidth / (float) newHeight > videoRatio) {
            // Example: with ratio 0.5625 and an exact 1080x2000 spec, 0.54 is not above the ratio,
            // so width becomes (int)(2000*0.5625)=1125. The result can exceed the size the parent
            // offered.
            newHeight = (int) (newWidth / videoRatio);
        } else {
            newWidth = (int) (newHeight * videoRatio);
        }
        setMeasuredDimension(newWidth, newHeight);
    }


	public void controlFlash() {
		cameraManager.controlFlash();
	}

	/**
	 * Only raises a flag on the callback, which acts on it during later preview frames.
	 */
	public void isTaskPicOnClick() {
		if (callback != null)
			callback.setTakePicOnclick(true);
	}

	public void setDisplayOrientation(int orientation) {
		cameraManager.setDisplayOrientation(orientation);
	}

	public void screenRotationChange(int orientation) {
		if (callback != null)
			callback.screenRotationChange(orientation);
	}

	public void setViewfinderView(ViewfinderView viewfinderView) {
		if (callback != null)
			callback.refreshViewFinderView(viewfinderView);
	}

}
