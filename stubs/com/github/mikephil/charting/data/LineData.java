/* Stand-in for MPAndroidChart's LineData: the lines of a LineChart and the range of their points. */
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LineData {

    private final List<LineDataSet> dataSets;

    public LineData(LineDataSet... dataSets) {
        this.dataSets = new ArrayList<>(Arrays.asList(dataSets));
    }

    public List<LineDataSet> getDataSets() {
        return dataSets;
    }

    public int getEntryCount() {
        int n = 0;
        for (LineDataSet set : dataSets) {
            n += set.getEntryCount();
        }
        return n;
    }

    /** {xMin, xMax, yMin, yMax} over all points; null when there are none. */
    float[] getBounds() {
        float[] b = null;
        for (LineDataSet set : dataSets) {
            for (Entry e : set.getValues()) {
                if (b == null) {
                    b = new float[]{e.getX(), e.getX(), e.getY(), e.getY()};
                } else {
                    b[0] = Math.min(b[0], e.getX());
                    b[1] = Math.max(b[1], e.getX());
                    b[2] = Math.min(b[2], e.getY());
                    b[3] = Math.max(b[3], e.getY());
                }
            }
        }
        return b;
    }

    /**
     * Recomputed on every call, 0 with no points; the library caches them until
     * notifyDataChanged().
     */
    public float getXMin() {
        float[] b = getBounds();
        return b == null ? 0 : b[0];
    }

    public float getXMax() {
        float[] b = getBounds();
        return b == null ? 0 : b[1];
    }

    public float getYMin() {
        float[] b = getBounds();
        return b == null ? 0 : b[2];
    }

    public float getYMax() {
        float[] b = getBounds();
        return b == null ? 0 : b[3];
    }
}
