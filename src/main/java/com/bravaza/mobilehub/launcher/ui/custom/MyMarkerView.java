/*
 * Chart marker that shows the highlighted entry's value in a text view, placed centered above the
 * touched point. Candle entries show their high with no decimals. Other values are read as units
 * of 万元, and values below 1 are shown in 元 by multiplying by 10000, e.g. 0.35 gives "3500.00元"
 * while 2.5 gives "2.5万元".
 */
package com.bravaza.mobilehub.launcher.ui.custom;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;
import com.bravaza.mobilehub.launcher.R;

import java.text.DecimalFormat;

public class MyMarkerView extends MarkerView {
	
	private TextView tvConetnt;

	public MyMarkerView(Context context, int layoutResource) {
		super(context, layoutResource);
		tvConetnt = (TextView) findViewById(R.id.tvContent);
	}

	// callbacks everytime the MarkerView is redrawn, can be used to update the
	// content (user-interface)
	@Override
	public void refreshContent(Entry e, Highlight highlight) {
		if (e instanceof CandleEntry) {
			CandleEntry ce = (CandleEntry) e;
			tvConetnt.setText(Utils.formatNumber(ce.getHigh(), 0, true));
		} else {
			// 判断数值如果小于1，就要显示单位为元
			if(e.getY() < 1){
				DecimalFormat df = new DecimalFormat("#0.00");
				tvConetnt.setText(df.format(e.getY()*10000)+"元");
			}else{
				tvConetnt.setText(e.getY() + "万元");
			}
		}
		// The text is set before super.refreshContent, which measures and lays out the marker, so
		// its size fits the new text.
		super.refreshContent(e, highlight);
	}

	@Override
	public MPPointF getOffset() {
		// Integer division centers the marker horizontally, e.g. width 200 and height 80 give
		// (-100, -80), putting the marker's bottom centre on the point.
		return new MPPointF(-(getWidth() / 2), -getHeight());
	}
}
