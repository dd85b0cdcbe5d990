/*
 * Draws a card-shaped scanning frame over the camera preview. On each onDraw it derives a frame
 * with a 1.585 width-to-height ratio from the canvas size and the landscape flag. It then dims
 * everything outside the frame and draws green corner marks. A full green edge is drawn for each
 * side whose flag was set to 1 through the setters. Every draw schedules the next one after
 * ANIMATION_DELAY, so flag changes show without the setters invalidating the view.
 */
package com.lorneno.ocr.cardscan.wintone.bankcard.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.WindowManager;

/**
 * This view is overlaid on top of the camera preview. It adds the viewfinder
 * rectangle and partial transparency outside it.
 */
public final class ViewfinderView extends View {

	/** 刷新界面的时间 */
	private static final long ANIMATION_DELAY = 10L;
	private static final int OPAQUE = 0xFF;
	private static final int SPEEN_DISTANCE = 10;
	/** 线宽 */
	private static final int FRAME_LINE_WIDTH = 0, MIDDLE_LINE_WIDTH = 0;

	/**
	 * Edge flags; a value of 1 draws that whole side of the frame in green, and any other value
	 * leaves only the corner marks.
	 */
	private int leftLine = 0, topLine = 0, rightLine = 0, bottomLine = 0;

	private final Paint paint, paintLine;
	private Bitmap resultBitmap;
	private int maskColor;
	private int frameColor;
	private int scannerAlpha;
	/**
	 * Static, so every instance shares it; the shown code only stores and returns it.
	 */
	private static int directtion = 1;
	private Rect frame;
	private int slideTop, slideBottom, slideTop1;
	private boolean isFirst = false;
	/** 是否是横屏 */
	private boolean isLandscape;

	private static final int[] SCANNER_ALPHA = { 0, 64, 128, 192, 255, 192, 128, 64 };

	/**
	 * The two paints are created once and reconfigured on each draw rather than allocated per
	 * frame.
	 */
	public ViewfinderView(Context context, boolean isLandscape) {
		super(context);
		paint = new Paint();
		WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		manager.getDefaultDisplay();
		scannerAlpha = 0;
		this.isLandscape = isLandscape;
		paintLine = new Paint();
	}

	public int getDirecttion() {
		return directtion;
	}

	public void setDirecttion(int direct) {
		directtion = direct;
	}

	@Override
	public void onDraw(Canvas canvas) {
		int viewWidth = canvas.getWidth();
		int viewHeight = canvas.getHeight();
		int left, top, right, bottom;
		if (isLandscape) {
			// Wide landscape canvases that are not 4:3 use a tenth of the height as margin. For
			// 1920x1080: top 108, bottom 972, card height 864, width (int)(864*1.585)=1369, left
			// 275, right 1645. After the insets the frame is 305,127 to 1615,953.
			if (viewWidth > viewHeight && viewWidth * 3 != viewHeight * 4) {
				top = viewHeight / 10;
				bottom = viewHeight - top;
				int bankCardHeight = bottom - top;
				int bankCardWidth = (int) (bankCardHeight * 1.585);
				
				left = (viewWidth - bankCardWidth) / 2;
				right = viewWidth - left;
				left += 30;
				top += 19;
				right -= 30;
				bottom -= 19;
			} else {
				// 高度
				top = viewHeight / 5;
				bottom = viewHeight - top;
				int bankCardHeight = bottom - top;
				int bankCardWidth = (int) (bankCardHeight * 1.585);
				
				left = (viewWidth - bankCardWidth) / 2;
				right = viewWidth - left;
				left += 30;
				top += 19;
				right -= 30;
				bottom -= 19;
			}

			frame = new Rect(left, top, right, bottom);
		} else {
			// 竖屏
			left = (int) (viewWidth * 0.05);
			right = viewWidth - left;
			top = (int) (viewHeight - (right - left) / 1.585) / 2;
			bottom = viewHeight - top;

			frame = new Rect(left, top, right, bottom);
		}

		// Draw the exterior (i.e. outside the framing rect) darkened
		paint.setColor(Color.argb(128, 0, 0, 0));
		
		// Four bands around the frame; starting the right and bottom bands one pixel past the
		// frame leaves the frame's right column and bottom row undimmed.
		canvas.drawRect(0, 0, viewWidth, frame.top, paint);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
		canvas.drawRect(frame.right + 1, frame.top, viewWidth, frame.bottom + 1, paint);
		canvas.drawRect(0, frame.bottom + 1, viewWidth, viewHeight, paint);

		// This tests only the canvas shape, not isLandscape. The corner length is top-40, so it
		// scales with the frame, e.g. 127-40=87 px in the 1920x1080 example.
		if (viewWidth > viewHeight && viewWidth * 3 != viewHeight * 4) {
			paintLine.setColor(Color.rgb(0, 255, 0));
			paintLine.setStrokeWidth(8);
			paintLine.setAntiAlias(true);
			int lineLength = top - 40;
			canvas.drawLine(left - 4, top, left + lineLength, top, paintLine);
			canvas.drawLine(left, top, left, top + lineLength, paintLine);

			canvas.drawLine(right, top, right - lineLength, top, paintLine);
			canvas.drawLine(right, top - 4, right, top + lineLength, paintLine);

			canvas.drawLine(left - 4, bottom, left + lineLength, bottom, paintLine);
			canvas.drawLine(left, bottom, left, bottom - lineLength, paintLine);

			canvas.drawLine(right, bottom, right - lineLength, bottom, paintLine);
			canvas.drawLine(right, bottom + 4, right, bottom - lineLength, paintLine);
			
			if (leftLine == 1) {
				canvas.drawLine(left, top, left, bottom, paintLine);
			}
			
			if (rightLine == 1) {
				canvas.drawLine(right, top, right, bottom, paintLine);
			}
			
			if (topLine == 1) {
				canvas.drawLine(left, top, right, top, paintLine);
			}
			
			if (bottomLine == 1) {
				canvas.drawLine(left, bottom, right, bottom, paintLine);
			}
			
		} else {
			if (isLandscape) {
				paintLine.setColor(Color.rgb(0, 255, 0));
				paintLine.setStrokeWidth(8);
				paintLine.setAntiAlias(true);
				// Other landscape canvases use fixed 100 px corner marks.
				int lineLength = 100;
				canvas.drawLine(left, top, left + lineLength, top, paintLine);
				canvas.drawLine(left, top, left, top + lineLength, paintLine);

				canvas.drawLine(right, top, right - lineLength, top, paintLine);
				canvas.drawLine(right, top, right, top + lineLength, paintLine);

				canvas.drawLine(left, bottom, left + lineLength, bottom, paintLine);
				canvas.drawLine(left, bottom, left, bottom - lineLength, paintLine);

				canvas.drawLine(right, bottom, right - lineLength, bottom, paintLine);
				canvas.drawLine(right, bottom, right, bottom - lineLength, paintLine);
				
				if (leftLine == 1) {
					canvas.drawLine(left, top, left, bottom, paintLine);
				}
				
				if (rightLine == 1) {
					canvas.drawLine(right, top, right, bottom, paintLine);
				}
				
				if (topLine == 1) {
					canvas.drawLine(left, top, right, top, paintLine);
				}
				
				if (bottomLine == 1) {
					canvas.drawLine(left, bottom, right, bottom, paintLine);
				}
			} else {
				paintLine.setColor(Color.rgb(0, 255, 0));
				paintLine.setStrokeWidth(8);
				paintLine.setAntiAlias(true);
				// Portrait uses 50 px marks. Each line runs 4 px past the corner, half the 8 px
				// stroke, so the two strokes of a corner meet without a notch.
				int lineLength = 50;
				canvas.drawLine(left - 4, top, left + lineLength, top, paintLine);
				canvas.drawLine(left, top - 4, left, top + lineLength, paintLine);

				canvas.drawLine(right + 4, top, right - lineLength, top, paintLine);
				canvas.drawLine(right, top - 4, right, top + lineLength, paintLine);

				canvas.drawLine(left - 4, bottom, left + lineLength, bottom, paintLine);
				canvas.drawLine(left, bottom + 4, left, bottom - lineLength, paintLine);

				canvas.drawLine(right + 4, bottom, right - lineLength, bottom, paintLine);
				canvas.drawLine(right, bottom + 4, right, bottom - lineLength, paintLine);
				
				if (leftLine == 1) {
					canvas.drawLine(left, top, left, bottom, paintLine);
				}
				
				if (rightLine == 1) {
					canvas.drawLine(right, top, right, bottom, paintLine);
				}
				
				if (topLine == 1) {
					canvas.drawLine(left, top, right, top, paintLine);
				}
				
				if (bottomLine == 1) {
					canvas.drawLine(left, bottom, right, bottom, paintLine);
				}
			}
		}

		if (frame == null) {
			return;
		}

		// 刷新界面
		postInvalidateDelayed(ANIMATION_DELAY);
	}

	/**
	 * Setters only store the flag; the change appears on the next scheduled redraw.
	 */
	public void setLeftLine(int iLine) {
		leftLine = iLine;
	}

	public void setTopLine(int iLine) {
		topLine = iLine;
	}

	public void setRightLine(int iLine) {
		rightLine = iLine;
	}

	public void setBottomLine(int iLine) {
		bottomLine = iLine;
	}

}
