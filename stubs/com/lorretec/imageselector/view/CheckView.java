/* Stand-in for the image picker's CheckView: a round mark showing an image's place in the selection (empty when not selected, dimmed when disabled). */
package com.lorretec.imageselector.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CheckView extends View {

	public static final int UNCHECKED = Integer.MIN_VALUE;

	private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int checkedNum = UNCHECKED;

	public CheckView(Context context) {
		this(context, null);
	}

	public CheckView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		ring.setStyle(Paint.Style.STROKE);
		ring.setStrokeWidth(2 * density);
		ring.setColor(Color.WHITE);
		fill.setColor(Color.parseColor("#1E8AE8"));
		text.setColor(Color.WHITE);
		text.setTextAlign(Paint.Align.CENTER);
		text.setTextSize(12 * density);
	}

	public void setCheckedNum(int checkedNum) {
		this.checkedNum = checkedNum;
		invalidate();
	}

	public int getCheckedNum() {
		return checkedNum;
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		setAlpha(enabled ? 1f : 0.5f);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		float r = Math.min(cx, cy) - ring.getStrokeWidth();
		if (checkedNum != UNCHECKED) {
			canvas.drawCircle(cx, cy, r, fill);
			canvas.drawText(String.valueOf(checkedNum), cx, cy - (text.descent() + text.ascent()) / 2, text);
		}
		canvas.drawCircle(cx, cy, r, ring);
	}
}
