/* Stand-in for MPAndroidChart's LineChart: draws its axes with labels, each line through its points (straight or smoothed), the fill below it and the point circles. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.List;

public class LineChart extends Chart<LineData> {

    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private boolean mDrawGridBackground = false;
    private boolean mDrawBorders = false;
    private boolean mDragEnabled = true;
    private boolean mScaleEnabled = true;
    private boolean mPinchZoom = false;
    private boolean mDoubleTapToZoom = true;
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mAxisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mContent = new RectF();
    private float mXMin, mXMax, mYMin, mYMax;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setDrawBorders(boolean enabled) {
        mDrawBorders = enabled;
    }

    /**
     * These drag and zoom flags are only stored; this stub never pans or zooms, unlike
     * MPAndroidChart.
     */
    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoom = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        mDoubleTapToZoom = enabled;
    }

    private float density() {
        return getResources().getDisplayMetrics().density;
    }

    /** Works out the value ranges and the drawing area inside the axis labels. */
    private void computeBounds() {
        float d = density();
        mLabelPaint.setTextSize(10 * d);
        mXMin = mXAxis.minimumFor(mData.getXMin());
        mXMax = Math.max(mData.getXMax(), mXMin + 1);
        mYMin = mAxisLeft.minimumFor(mData.getYMin());
        mYMax = mData.getYMax();
        if (mYMax <= mYMin) {
            mYMax = mYMin + 1;
        }
        // Headroom only above, 10% of the range: 0..50 ends at 55. MPAndroidChart also pads 10%
        // below unless a minimum is set.
        mYMax += (mYMax - mYMin) * 0.1f;
        float left = getPaddingLeft() + (mAxisLeft.isEnabled() ? mLabelPaint.measureText(mAxisLeft.getFormattedLabel(mYMax)) + 6 * d : 4 * d);
        float right = getWidth() - getPaddingRight() - (mAxisRight.isEnabled() ? 40 * d : 12 * d);
        float top = getPaddingTop() + 8 * d + (mXAxis.getPosition() == XAxis.XAxisPosition.TOP ? 14 * d : 0);
        float bottom = getHeight() - getPaddingBottom() - (mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? 16 * d : 4 * d);
        mContent.set(left, top, Math.max(left + 1, right), Math.max(top + 1, bottom));
    }

    private float px(float x) {
        return mContent.left + (x - mXMin) / (mXMax - mXMin) * mContent.width();
    }

    private float py(float y) {
        return mContent.bottom - (y - mYMin) / (mYMax - mYMin) * mContent.height();
    }

    @Override
    protected float[] getPixelsFor(Entry e) {
        computeBounds();
        return new float[]{px(e.getX()), py(e.getY())};
    }

    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        computeBounds();
        Highlight best = null;
        float bestDistance = Float.MAX_VALUE;
        List<LineDataSet> sets = mData.getDataSets();
        for (int i = 0; i < sets.size(); i++) {
            for (Entry e : sets.get(i).getValues()) {
                float distance = Math.abs(px(e.getX()) - x);
                if (distance < bestDistance) {
                    bestDistance = distance;
                    best = new Highlight(e.getX(), e.getY(), i);
                }
            }
        }
        return best;
    }

    @Override
    protected Entry getEntryForHighlight(Highlight h) {
        if (mData == null || h.getDataSetIndex() >= mData.getDataSets().size()) {
            return null;
        }
        for (Entry e : mData.getDataSets().get(h.getDataSetIndex()).getValues()) {
            if (e.getX() == h.getX() && e.getY() == h.getY()) {
                return e;
            }
        }
        return null;
    }

    @Override
    protected void drawData(Canvas canvas) {
        computeBounds();
        float d = density();
        if (mDrawGridBackground) {
            mAxisPaint.setStyle(Paint.Style.FILL);
            mAxisPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(mContent, mAxisPaint);
        }
        mAxisPaint.setStyle(Paint.Style.STROKE);
        mAxisPaint.setStrokeWidth(d);
        if (mDrawBorders) {
            mAxisPaint.setColor(Color.BLACK);
            canvas.drawRect(mContent, mAxisPaint);
        }
        drawYAxis(canvas, mAxisLeft, true);
        // The right axis shares the left axis's range; MPAndroidChart scales each axis by its own
        // data sets.
        drawYAxis(canvas, mAxisRight, false);
        drawXAxis(canvas);
        for (LineDataSet set : mData.getDataSets()) {
            drawLine(canvas, set, d);
        }
    }

    private void drawYAxis(Canvas canvas, YAxis axis, boolean left) {
        if (!axis.isEnabled()) {
            return;
        }
        float x = left ? mContent.left : mContent.right;
        mAxisPaint.setColor(axis.getAxisLineColor());
        canvas.drawLine(x, mContent.top, x, mContent.bottom, mAxisPaint);
        mLabelPaint.setColor(axis.getTextColor());
        mLabelPaint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
        // Exactly count evenly spaced labels; MPAndroidChart takes the count as a rough target and
        // rounds the step.
        int count = axis.getLabelCount();
        for (int i = 0; i < count; i++) {
            float value = mYMin + (mYMax - mYMin) * i / (count - 1);
            float y = py(value);
            canvas.drawText(axis.getFormattedLabel(value), left ? x - 4 : x + 4, y + mLabelPaint.getTextSize() / 3, mLabelPaint);
            if (axis.isDrawGridLinesEnabled()) {
                canvas.drawLine(mContent.left, y, mContent.right, y, mAxisPaint);
            }
        }
    }

    private void drawXAxis(Canvas canvas) {
        if (!mXAxis.isEnabled()) {
            return;
        }
        boolean bottom = mXAxis.getPosition() != XAxis.XAxisPosition.TOP;
        float y = bottom ? mContent.bottom : mContent.top;
        mAxisPaint.setColor(mXAxis.getAxisLineColor());
        canvas.drawLine(mContent.left, y, mContent.right, y, mAxisPaint);
        mLabelPaint.setColor(mXAxis.getTextColor());
        mLabelPaint.setTextAlign(Paint.Align.CENTER);
        // A set granularity is the exact step here, not MPAndroidChart's smallest step.
        float step = mXAxis.getGranularity() > 0 ? mXAxis.getGranularity() : (mXMax - mXMin) / (mXAxis.getLabelCount() - 1);
        float labelY = bottom ? y + mLabelPaint.getTextSize() + 2 : y - 4;
        for (float value = mXMin; value <= mData.getXMax() + step / 2; value += step) {
            String label;
            try {
                label = mXAxis.getFormattedLabel(value);
            } catch (RuntimeException e) {
                // a formatter that only knows the data's own x values
                continue;
            }
            canvas.drawText(label, px(value), labelY, mLabelPaint);
            if (mXAxis.isDrawGridLinesEnabled()) {
                canvas.drawLine(px(value), mContent.top, px(value), mContent.bottom, mAxisPaint);
            }
        }
    }

    private void drawLine(Canvas canvas, LineDataSet set, float d) {
        List<Entry> values = set.getValues();
        if (values.isEmpty()) {
            return;
        }
        Path path = new Path();
        float prevX = px(values.get(0).getX());
        float prevY = py(values.get(0).getY());
        path.moveTo(prevX, prevY);
        for (int i = 1; i < values.size(); i++) {
            float x = px(values.get(i).getX());
            float y = py(values.get(i).getY());
            switch (set.getMode()) {
                case STEPPED:
                    path.lineTo(x, prevY);
                    path.lineTo(x, y);
                    break;
                // Both bezier modes draw alike, ignoring MPAndroidChart's cubic intensity.
                case CUBIC_BEZIER:
                case HORIZONTAL_BEZIER:
                    float mid = (prevX + x) / 2;
                    path.cubicTo(mid, prevY, mid, y, x, y);
                    break;
                default:
                    path.lineTo(x, y);
                    break;
            }
            prevX = x;
            prevY = y;
        }
        if (set.isDrawFilledEnabled()) {
            Path fill = new Path(path);
            fill.lineTo(prevX, mContent.bottom);
            fill.lineTo(px(values.get(0).getX()), mContent.bottom);
            fill.close();
            int save = canvas.save();
            canvas.clipPath(fill);
            android.graphics.drawable.Drawable drawable = set.getFillDrawable();
            if (drawable != null) {
                drawable.setBounds((int) mContent.left, (int) mContent.top, (int) mContent.right, (int) mContent.bottom);
                drawable.draw(canvas);
            } else {
                mLinePaint.setStyle(Paint.Style.FILL);
                mLinePaint.setColor(set.getColor());
                mLinePaint.setAlpha(set.getFillAlpha());
                canvas.drawPath(fill, mLinePaint);
            }
            canvas.restoreToCount(save);
        }
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setAlpha(255);
        mLinePaint.setColor(set.getColor());
        mLinePaint.setStrokeWidth(set.getLineWidth() * d);
        canvas.drawPath(path, mLinePaint);
        mLinePaint.setStyle(Paint.Style.FILL);
        mLinePaint.setColor(set.getCircleColor());
        for (Entry e : values) {
            canvas.drawCircle(px(e.getX()), py(e.getY()), set.getCircleRadius() * d, mLinePaint);
        }
    }
}
