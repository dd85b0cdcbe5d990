package com.bravaza.mobilehub.launcher.ui.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

import java.lang.ref.WeakReference;

/**
 * Marker view for charts, built from a custom layout resource.
 */
public class MarkerViewNew extends RelativeLayout implements IMarker {

    /**
     * Constructor. Sets up the MarkerView with a custom layout resource.
     *
     * @param layoutResource the layout resource to use for the MarkerView
     */
    public MarkerViewNew(Context context, int layoutResource) {
        super(context);
        setupLayoutResource(layoutResource);
    }

    /**
     * Measures and lays out the inflated content once with unconstrained specs, so
     * getWidth()/getHeight() are valid before the chart first draws the marker.
     */
    private void setupLayoutResource(int layoutResource) {
        View inflated = LayoutInflater.from(getContext()).inflate(layoutResource, this);
        inflated.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        inflated.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        inflated.layout(0, 0, inflated.getMeasuredWidth(), inflated.getMeasuredHeight());
    }

    /**
     * Saves the canvas, shifts it by the clamped offset, draws this view, then restores to the
     * saved count so the translation does not leak into later chart drawing.
     */
    @Override
    public void draw(Canvas canvas, float posX, float posY) {
        MPPointF offset = getOffsetForDrawingAtPoint(posX, posY);

        int saveId = canvas.save();
        // translate to the correct position and draw
        canvas.translate(posX + offset.x, posY + offset.y);
        draw(canvas);
        canvas.restoreToCount(saveId);
    }

    private MPPointF mOffset = new MPPointF();
    private MPPointF mOffset2 = new MPPointF();
    private WeakReference<Chart> mWeakChart;
    /**
     * @return The Chart this marker view is currently attached to, or null if the
     * MarkerView is not attached to a Chart.
     */
    public Chart getChartView() {
        return mWeakChart == null ? null : mWeakChart.get();
    }
    /**
     * Returns the offset of this view to the x- and y-axis.
     */
    @Override
    public MPPointF getOffset() {
        return mOffset;
    }

    /**
     * Sets the offset for this marker view; null resets it to a new zero offset.
     */
    public void setOffset(MPPointF offset) {
        mOffset = offset;

        if (mOffset == null) {
            mOffset = new MPPointF();
        }
    }

    /**
     * Sets the offset for this marker view to the x- and y-axis affecting values.
     */
    public void setOffset(float offsetX, float offsetY) {
        mOffset.x = offsetX;
        mOffset.y = offsetY;
    }

    public void setChartView(Chart chart) {
        mWeakChart = new WeakReference<>(chart);
    }
    @Override
    public MPPointF getOffsetForDrawingAtPoint(float posX, float posY) {
        Chart chartView = getChartView();

        MPPointF offset = getOffset();
        int width = getWidth();
        int height = getHeight();
        mOffset2.x = offset.x;
        if (chartView != null && posX + width + mOffset2.x > chartView.getWidth()) {
            offset = getOffsetRight();
            mOffset2.x = offset.x;
        }
        mOffset2.y = offset.y;

        // keep the marker inside the chart bounds
        if (posX + mOffset2.x < 0) {
            mOffset2.x = -posX;
        }
        if (posY + mOffset2.y < 0) {
            mOffset2.y = -posY;
        } else if (chartView != null && posY + height + mOffset2.y > chartView.getHeight()) {
            mOffset2.y = chartView.getHeight() - posY - height;
        }
        return mOffset2;
    }
    /**
     * Currently returns the same offset as getOffset(), so the right-edge switch changes nothing
     * unless overridden.
     */
    public MPPointF getOffsetRight() {
        return mOffset;
    }
    /**
     * Re-measures after content changes, so a new size is used when clamping the offset.
     */
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        measure(w, w);
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }
}
