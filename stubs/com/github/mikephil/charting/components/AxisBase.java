/* Stand-in for MPAndroidChart's AxisBase: an axis's range, label count, step, formatter, and whether its line and grid are drawn. */
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.ValueFormatter;

public abstract class AxisBase extends ComponentBase {
    protected int mAxisLineColor = Color.GRAY;
    protected boolean mDrawGridLines = true;
    protected Float mAxisMinimum = null;
    protected float mGranularity = 0f;
    protected int mLabelCount = 6;
    protected ValueFormatter mValueFormatter;

    public void setAxisLineColor(int color) {
        mAxisLineColor = color;
    }

    public int getAxisLineColor() {
        return mAxisLineColor;
    }

    public void setDrawGridLines(boolean enabled) {
        mDrawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return mDrawGridLines;
    }

    public void setAxisMinimum(float min) {
        mAxisMinimum = min;
    }

    public void setGranularity(float granularity) {
        mGranularity = granularity;
    }

    public float getGranularity() {
        return mGranularity;
    }

    /**
     * Raised to at least 2 but, unlike MPAndroidChart, not capped at 25.
     */
    public void setLabelCount(int count) {
        mLabelCount = Math.max(2, count);
    }

    public int getLabelCount() {
        return mLabelCount;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        mValueFormatter = formatter;
    }

    /** The label for a value: the formatter's, or the value itself. */
    public String getFormattedLabel(float value) {
        return mValueFormatter != null ? mValueFormatter.getFormattedValue(value) : String.valueOf(value);
    }

    /** The lower end of the axis for data starting at dataMin. */
    public float minimumFor(float dataMin) {
        return mAxisMinimum != null ? mAxisMinimum : dataMin;
    }
}
