/* Stand-in for MPAndroidChart's Chart: a View holding chart data, description, legend and marker; a tap highlights the nearest point and shows the marker there. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public abstract class Chart<T> extends View {

    protected T mData;
    protected final Description mDescription = new Description();
    protected final Legend mLegend = new Legend();
    protected IMarker mMarker;
    protected String mNoDataText = "No chart data available.";
    protected boolean mTouchEnabled = true;
    protected Highlight mHighlight;
    protected Entry mHighlightEntry;
    protected final Paint mInfoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mInfoPaint.setColor(Color.rgb(247, 189, 51));
        mInfoPaint.setTextAlign(Paint.Align.CENTER);
        mInfoPaint.setTextSize(12 * getResources().getDisplayMetrics().density);
    }

    public void setData(T data) {
        mData = data;
        mHighlight = null;
        mHighlightEntry = null;
        invalidate();
    }

    public T getData() {
        return mData;
    }

    public Description getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public void setMarker(IMarker marker) {
        mMarker = marker;
    }

    public IMarker getMarker() {
        return mMarker;
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public Highlight getHighlighted() {
        return mHighlight;
    }

    /** The point nearest to a touch at (x, y) in pixels, or null. */
    protected abstract Highlight getHighlightByTouchPoint(float x, float y);

    protected abstract Entry getEntryForHighlight(Highlight h);

    /** Pixel position of an entry. */
    protected abstract float[] getPixelsFor(Entry e);

    /** Highlights a point (null clears it) and redraws. */
    public void highlightValue(Highlight h) {
        mHighlight = h;
        mHighlightEntry = h == null ? null : getEntryForHighlight(h);
        if (mHighlightEntry == null) {
            mHighlight = null;
        } else if (mMarker != null) {
            mMarker.refreshContent(mHighlightEntry, mHighlight);
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mData == null) {
            return false;
        }
        // Every finger lift highlights, even after a drag; in MPAndroidChart tapping the
        // highlighted point again clears it.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            highlightValue(getHighlightByTouchPoint(event.getX(), event.getY()));
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mData == null) {
            if (mNoDataText != null && mNoDataText.length() > 0) {
                canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mInfoPaint);
            }
            return;
        }
        drawData(canvas);
        // Drawn in the no-data paint, ignoring the description's text colour, which MPAndroidChart
        // uses.
        if (mDescription.isEnabled() && mDescription.getText().length() > 0) {
            canvas.drawText(mDescription.getText(), getWidth() - mInfoPaint.measureText(mDescription.getText()) / 2f - getPaddingRight(),
                    getHeight() - getPaddingBottom() - 4, mInfoPaint);
        }
        if (mMarker != null && mHighlightEntry != null) {
            float[] pos = getPixelsFor(mHighlightEntry);
            mMarker.draw(canvas, pos[0], pos[1]);
        }
    }

    protected abstract void drawData(Canvas canvas);
}
