/*
 * Shows a seller income line chart and a popup list for switching identity. onCreate wires the
 * identity text's click listener, creates an empty dataList, configures the chart, plots through
 * showLineChart and builds the popup, in that order. Each x index i on the chart is labelled by
 * the formatter with dataList.get(i).createDate, so the field dataList supplies the labels while
 * showLineChart plots whatever list it is given. Clicking the identity text dims the window and
 * drops the popup below it, and dismissing the popup restores full opacity.
 */
package com.bravaza.mobilehub.launcher.ui.activity;

import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.BussIdentityList;
import com.bravaza.mobilehub.launcher.model.IncomeBean;
import com.bravaza.mobilehub.launcher.ui.adapter.CutIdentityAdapter;
import com.bravaza.mobilehub.launcher.ui.custom.MyMarkerViewNew;
import com.bravaza.mobilehub.launcher.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class BussSellerActivity extends TzbBaseActivity implements View.OnClickListener{
    private TextView tvIdentity;
    private LineChart lineChart;
    private ArrayList<IncomeBean> dataList;
    private PopupWindow popupWindow;
    private MyMarkerViewNew myMarkerView;


    /**
     * Turns off drag, scale, pinch and double-tap zoom but keeps touch on, so a tap can still
     * highlight a point and show the marker view; the right axis, legend and description are
     * hidden.
     */
    private void initChart(LineChart lineChart) {
        lineChart.setDrawGridBackground(false);
        lineChart.setDrawBorders(false);
        lineChart.setDragEnabled(false);
        lineChart.setScaleEnabled(false);
        lineChart.setTouchEnabled(true); // 设置是否可以触摸
        lineChart.getDescription().setEnabled(false);
        lineChart.setPinchZoom(false);

        lineChart.setDoubleTapToZoomEnabled(false);
        myMarkerView = new MyMarkerViewNew(this, R.layout.custom_marker_view);
        myMarkerView.setChartView(lineChart); // For bounds control
        lineChart.setMarker(myMarkerView);
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setTextColor(R.color.color_33);
        xAxis.setAxisLineColor(Color.rgb(255, 255, 255));
        xAxis.setDrawGridLines(false);
        YAxis yAxis = lineChart.getAxisLeft();

        yAxis.setDrawGridLines(false);
        yAxis.setAxisLineColor(Color.rgb(255, 255, 255));
        yAxis.setTextColor(R.color.color_33);
        YAxis yRightAxis = lineChart.getAxisRight();
        yRightAxis.setDrawGridLines(false);
        yRightAxis.setEnabled(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Starting at 0 with granularity 1 makes x labels fall on whole indices, matching the
        // entry x values from showLineChart; for example the label at x=2 becomes
        // dataList.get(2).createDate.
        xAxis.setAxisMinimum(0f);
        xAxis.setGranularity(1f);
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Reads the activity field, not the list passed to showLineChart; the float value
                // is truncated to an int index, so 1.9 reads element 1.
                return dataList.get((int) value).createDate;
            }
        });
        // 设置y轴最低0刻度
        yAxis.setAxisMinimum(0f);
        // With the minimum pinned at 0, the left axis asks for about three labels from 0 up to the
        // data's range.
        yAxis.setLabelCount(3);
        Legend mLegend = lineChart.getLegend();
        mLegend.setEnabled(false);
    }


    /**
     * description: 初始化一条线的属性
     */
    private void initLineDataSet(LineDataSet lineDataSet, int color, LineDataSet.Mode mode) {
        // The line itself always uses this fixed rgb(71,190,211); the color argument only sets the
        // circle color.
        lineDataSet.setColor(Color.rgb(71,190,211));
        lineDataSet.setCircleColor(color);
        lineDataSet.setLineWidth(3.0f);
        lineDataSet.setCircleRadius(3f);
        lineDataSet.setDrawHighlightIndicators(false);
        lineDataSet.setDrawValues(false);
        lineDataSet.setDrawCircleHole(false);
        lineDataSet.setValueTextSize(10f);
        // The area under the line is painted with the chat_fill drawable at alpha 65 out of 255.
        lineDataSet.setDrawFilled(true);
        Drawable drawable = getDrawable(R.drawable.chat_fill);
        lineDataSet.setFillDrawable(drawable);
        lineDataSet.setFillAlpha(65);
        lineDataSet.setFormLineWidth(1f);
        lineDataSet.setFormSize(15.f);
        // A null mode falls back to cubic Bezier smoothing.
        if (mode == null) {
            lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        } else {
            lineDataSet.setMode(mode);
        }
    }

    /**
     * Sets the window's alpha and adds FLAG_DIM_BEHIND; called with 0.5 when the popup opens and
     * with 1.0 when it closes.
     */
    public void bgAlpha(float bgAlpha) {

        WindowManager.LayoutParams lp = getWindow().getAttributes();

        lp.alpha = bgAlpha;

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        getWindow().setAttributes(lp);

    }

    public void initPopupWindow() {
        Display display = getWindowManager().getDefaultDisplay();
        Point p = new Point();
        display.getSize(p);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_seller_identity, null);
        // Full-screen and focusable, because the last argument is true.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        // 完全透明的背景

        ColorDrawable dw = new ColorDrawable(0);

        popupWindow.setBackgroundDrawable(dw);

        popupWindow.setContentView(view);

        // Restores full opacity however the popup is closed, so the dim set in onClick never stays
        // behind.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

                bgAlpha(1.0f);

            }
        });

        // The adapter gets a new empty list, so the popup's list shows no rows unless something
        // fills it later.
        List<BussIdentityList.BussIdentity> list = new ArrayList<>();
        RecyclerView recyclerView = (RecyclerView)view.findViewById(R.id.recyclerView_dialog);
        CutIdentityAdapter cutIdentityAdapter = new CutIdentityAdapter(this,list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(cutIdentityAdapter);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.tv_identity_seller){
            // Checks for null and for an open popup, so a second click does not dim again or show
            // the popup twice.
            if(popupWindow != null && !popupWindow.isShowing()){

                bgAlpha(0.5f);

                // Places the popup 15 dp below the clicked view, with the dp value converted to
                // pixels.
                popupWindow.showAsDropDown(v, 0, (int) Utils.dip2px(15));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buss_seller);
        tvIdentity  = (TextView) findViewById(R.id.tv_identity_seller);
        tvIdentity.setOnClickListener(this);
        lineChart = (LineChart) findViewById(R.id.chat);
        // dataList must exist before initChart, since the x-axis formatter reads it; lineChart
        // must be assigned before showLineChart, which calls setData on it.
        dataList = new ArrayList<>();
        initChart(lineChart);
        showLineChart(dataList, "", R.color.white_color_47bed3);
        initPopupWindow();


    }

    /**
     * description: 接受数据集合，转化成线上的点集合，刷新图表
     */
    public void showLineChart(List<IncomeBean> dataList, String name, int color) {
        // Each IncomeBean at position i becomes the point (i, grandTotals); three beans give x
        // values 0, 1 and 2, and an empty list gives a chart with no points.
        List<Entry> entries = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            IncomeBean income = dataList.get(i);
            Entry entry = new Entry(i, income.grandTotals);
            entries.add(entry);
        }
        // 每一个LineDataSet代表一条线
        LineDataSet lineDataSet = new LineDataSet(entries, name);
        initLineDataSet(lineDataSet, color, LineDataSet.Mode.CUBIC_BEZIER);
        LineData lineData = new LineData(lineDataSet);
        // Replaces any data the chart held before with this single line.
        lineChart.setData(lineData);

    }

}
