/*
 * Chart marker that formats the highlighted value like MyMarkerView, except that values of 1 or
 * more also get two decimals. It reports the entry's x and the shown string to an optional
 * CallBack. The string is built in value alongside the text view, so the callback receives the
 * same text the marker shows. getOffset puts the marker's bottom left corner on the point with the
 * chart_popu background, and getOffsetRight puts its bottom right corner there with
 * chart_popu_right.
 */
package com.bravaza.mobilehub.launcher.ui.custom;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;
import com.bravaza.mobilehub.launcher.R;

import java.text.DecimalFormat;

public class MyMarkerViewNew extends MarkerViewNew {

    private TextView tvConetnt;
    private CallBack mCallBack;

    public MyMarkerViewNew(Context context, int layoutResource) {
        super(context, layoutResource);
        tvConetnt = findViewById(R.id.tvContent);
    }

    // callbacks everytime the MarkerView is redrawn, can be used to update the
    // content (user-interface)
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        String value = "";
        if (e instanceof CandleEntry) {
            CandleEntry ce = (CandleEntry) e;
            value+= Utils.formatNumber(ce.getHigh(), 0, true);
            tvConetnt.setText(value);
        } else {
            // 判断数值如果小于1，就要显示单位为元
            if (e.getY() < 1) {
                DecimalFormat df = new DecimalFormat("#0.00");
                value = df.format(e.getY() * 10000);
                value += "元";
                tvConetnt.setText(df.format(e.getY() * 10000) + "元");
            } else {
                DecimalFormat df = new DecimalFormat("#0.00");
                // E.g. 2.5 gives "2.50万元" here, and 0.35 gives "3500.00元" in the branch above.
                value = df.format(e.getY());
                value += "万元";
                tvConetnt.setText(df.format(e.getY()) + "万元");
            }
        }
        if (mCallBack != null) {
            // The listener, if set, runs on every redraw, e.g. with (3.0, "2.50万元").
            mCallBack.onCallBack(e.getX(),value);
        }
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // The background is changed as a side effect, so it matches whichever offset was requested
        // last.
        tvConetnt.setBackgroundResource(R.drawable.chart_popu);
        return new MPPointF(0, -getHeight());
    }

    @Override
    public MPPointF getOffsetRight() {
        tvConetnt.setBackgroundResource(R.drawable.chart_popu_right);
        return new MPPointF(-getWidth(), -getHeight());
    }

    public TextView getTvContent() {
        return tvConetnt;
    }

    public void setCallBack(CallBack mCallBack) {
        this.mCallBack = mCallBack;
    }

    public interface CallBack {
        void onCallBack(float x,String value);
    }
}
