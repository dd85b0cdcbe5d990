/*
 * Draws a percentage pie chart that can become a ring, with optional percentage labels and a
 * center dot. setShow stores color resource ids, integer percentages and three flags, then
 * requests a redraw. Each onDraw starts at -90 degrees (the top) and, for each color index, fills
 * a wedge of 3.6 degrees per percent, advancing preAngle by the sweep. When enabled, a
 * background-colored circle then covers the middle to make a ring, and each slice is labeled
 * beside its arc midpoint. All geometry is held in dp and converted with the display density read
 * in initView.
 */
package com.bravaza.mobilehub.launcher.ui.custom;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明：圆环饼状统计图
 */
public class CircularStatisticsView extends View {

    // 画笔
    private Paint mPaint;
    private Resources mRes;
    // 圆环宽度
    private int mPaintWidth = 0;

    // 圆心的间距
    private int topMargin = 15;
    /**
     * Set once in initView from the screen width so that an 80 dp wide chart sits centered within
     * half the screen.
     */
    private int leftMargin = 0;
    /**
     * Label text size in dp.
     */
    private int showRateSize = 10;

    // 圆心XY及外环半径、圆弧内径半径（dp）
    private int circleCenterX = 40;
    private int circleCenterY = 40;
    private int ringOuterRidus = 40;
    private int ringInnerRidus = 30;

    /**
     * Radius in dp of the circle on which label anchor points are found, concentric with the outer
     * ring.
     */
    private int ringPointRidus = 30;

    //圆环rate,延长线长度
    private float rate = (float) 0.4;
    private float extendLineWidth = (float) 20.00;

    //比重颜色列表
    private List<Integer> colorList;
    //比重列表
    private List<Integer> rateList;

    //矩形绘图矩阵
    private RectF rectF;
    /**
     * Square for the anchor circle; it is inset by ringOuterRidus - ringPointRidus (10 dp) on each
     * side and so shares the chart's center.
     */
    private RectF rectFPoint;

    //圆环
    private boolean isRing;

    /**
     * Set by setShow; when true every slice gets a label, so pointArcCenterList gains one point
     * per slice in index order.
     */
    private boolean isShowRate;

    private boolean isShowCenterPoint;

    List<Point> pointList = new ArrayList<Point>();

    /**
     * Cleared on every draw; index i reads the point computed for slice i in the current draw.
     */
    List<Point> pointArcCenterList = new ArrayList<Point>();

    //上一个角度
    private float preAngle = -90;
    /**
     * Sweep in degrees of the slice being drawn, set by drawOuter and read by drawArcCenter before
     * preAngle moves past it.
     */
    private float endAngle = -90;

    private Context mContext;
    private DisplayMetrics dm;

    /**
     * This constructor also runs initView, so mRes, mPaint and dm are set before drawing.
     */
    public CircularStatisticsView(Context context) {
        super(context, null);
        mContext = context;
        initView();
    }

    public CircularStatisticsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    /**
     * 更新数据并enableRing设置是否要开启圆弧显示
     *  @param colorList   比重颜色列表
     * @param rateList    比重
     */
    public void setShow(List<Integer> colorList, List<Integer> rateList) {
        // Defaults to a filled pie with no labels and no center dot.
        setShow(colorList, rateList, false);
    }

    /**
     * 更新数据并enableRing设置是否要开启圆弧显示
     *
     * @param colorList   比重颜色列表
     * @param rateList    比重
     * @param isRing 是否开启圆弧显示
     */
    public void setShow(List<Integer> colorList, List<Integer> rateList, boolean isRing) {
        setShow(colorList, rateList, isRing,false);
    }

    /**
     * 更新数据并enableRing设置是否要开启圆弧显示
     *
     * @param colorList   比重颜色列表
     * @param rateList    比重
     * @param isRing 是否开启圆弧显示
     * @param islRate 是否显示百分比
     */
    public void setShow(List<Integer> colorList, List<Integer> rateList, boolean isRing, boolean islRate) {
        setShow(colorList, rateList, isRing, islRate,false);
    }

    /**
     * 更新数据并enableRing设置是否要开启圆弧显示
     *
     * @param colorList   比重颜色列表
     * @param rateList    比重
     * @param isRing 是否开启圆弧显示
     * @param islRate 是否显示百分比
     * @param isShowCenterPoint 是否显示圆心点
     */
    public void setShow(List<Integer> colorList, List<Integer> rateList, boolean isRing, boolean islRate, boolean isShowCenterPoint) {
        // The lists are kept as given, not copied, so later changes to them show up on the next
        // draw; rateList needs at least as many entries as colorList.
        this.colorList = colorList;
        this.rateList = rateList;
        this.isRing = isRing;
        this.isShowRate = islRate;
        this.isShowCenterPoint = isShowCenterPoint;
        // postInvalidate only schedules a redraw, so this may be called from a non-UI thread.
        postInvalidate();
    }

    private void initView() {
        mRes = mContext.getResources();
        //获取画笔
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);

        // Screen size in pixels; only the width is used, halved before conversion to dp.
        int x = wm.getDefaultDisplay().getWidth();
        int y = wm.getDefaultDisplay().getHeight();

        if (ThemeUtils.isBlack()){
            // Example at density 3 on a 1080 px wide screen: px2dip(540) = 180 dp, minus 80 gives
            // 100, halved gives leftMargin 50 dp; the black theme first takes 40 px off the half
            // width.
            leftMargin = (px2dip(x / 2 - 40) - circleCenterX * 2) / 2;
        }else {
            leftMargin = (px2dip(x / 2) - circleCenterX * 2) / 2;
        }


        //设置画笔的颜色
        mPaint.setColor(getResources().getColor(R.color.colorBlack));
        //设置画笔的宽度
        mPaint.setStrokeWidth(dip2px(mPaintWidth));
        //设置画笔的风格
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);
        //初始化矩形绘图矩阵
        rectF = new RectF(dip2px(mPaintWidth + leftMargin), dip2px(mPaintWidth + topMargin), dip2px(circleCenterX + ringOuterRidus + mPaintWidth * 2 + leftMargin), dip2px(circleCenterY + ringOuterRidus + mPaintWidth * 2 + topMargin));

        rectFPoint = new RectF(dip2px(mPaintWidth + leftMargin + (ringOuterRidus - ringPointRidus)), dip2px(mPaintWidth + topMargin  + (ringOuterRidus - ringPointRidus)), dip2px(circleCenterX + ringPointRidus + mPaintWidth * 2 + leftMargin), dip2px(circleCenterY + ringPointRidus + mPaintWidth * 2 + topMargin));

    }

    /**
     * Adding 0.5 before the int cast rounds positive values to the nearest whole dp.
     */
    public int px2dip(float pxValue) {
        return (int) (pxValue / dm.density + 0.5f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // preAngle is reset here, so every redraw starts at the top.
        preAngle = -90;
        pointList.clear();
        pointArcCenterList.clear();
        //绘制各比重扇区
        if (null != colorList) {
            for (int i = 0; i < colorList.size(); i++) {
                // colorList holds color resource ids, resolved here for each slice.
                mPaint.setColor(mRes.getColor(colorList.get(i)));
                mPaint.setStyle(Paint.Style.FILL);
                drawOuter(canvas, i);
            }
        }
        // Resets the style, because drawArcCenter leaves the paint in STROKE.
        mPaint.setStyle(Paint.Style.FILL);

        // The inner circle must be drawn after all wedges so that it paints over their shared
        // center.
        if (isRing) {
            drawInner(canvas);
        }

        if (isShowCenterPoint) {
            drawCenterPoint(canvas);
        }

    }

    /***
     * 绘制圆心
     * @param canvas
     */
    private void drawCenterPoint(Canvas canvas) {

        mPaint.setColor(mRes.getColor(R.color.colorRed));

        //绘制圆心点
        canvas.drawCircle(dip2px(circleCenterX + mPaintWidth * 2 + leftMargin), dip2px(circleCenterY + mPaintWidth * 2 + topMargin), dip2px(1), mPaint);
    }

    /***
     * 绘制外环
     * @param canvas
     */
    private void drawOuter(Canvas canvas, int i) {
        if (null != rateList) {
            // If rateList is null, endAngle keeps the sweep from the previous slice or draw.
            endAngle = getAngle(rateList.get(i));
        }
        // useCenter true closes the arc through the center, giving a filled wedge rather than a
        // bare arc.
        canvas.drawArc(rectF, preAngle, endAngle, true, mPaint);

       // The label is drawn before preAngle advances, because drawArcCenter treats preAngle as
       // this slice's start.
       if ( isShowRate){
           //是否显示百分比
           drawArcCenter(canvas,i);
       }
        preAngle += endAngle;
    }

    /***
     * 在圆弧中点外侧绘制百分比标签（背景图加文字）
     * @param canvas
     * @param i
     */
    private void drawArcCenter (Canvas canvas,int i){

        // Sweeping only half the slice makes the arc's end point the slice's angular midpoint on
        // the anchor circle.
        dealPoint(rectFPoint,preAngle,endAngle / 2,pointArcCenterList);

        // Index i matches because each labeled slice adds exactly one point, in order, since the
        // list was cleared in onDraw.
        Point point = pointArcCenterList.get(i);

        // Integer division, so percentages below 50 (for example 49/10 = 4) push the label out by
        // 35% and the rest by 40%.
        if (rateList.get(i) / 10 < 5){
            rate = (float) 0.35;
        }else if (rateList.get(i) / 10 >= 5){
            rate = (float) 0.4;
        }

        // x1 and y1 are the midpoint's offset from the chart center, scaled by 1 + rate; a
        // midpoint 30 dp right of center with rate 0.4 gives x1 = 42 dp and y1 = 0.
        float x1 = (point.x - dip2px( leftMargin + ringOuterRidus)) * (1 + rate);
        float y1 = (point.y - dip2px( topMargin + ringOuterRidus)) * (1 + rate);
        float[] lines = new float[8];
        lines[0] = point.x;
        lines[1] = point.y;
        Bitmap bitmap;
        // Midpoints on or right of the center line get a right-hand box with left-aligned text;
        // the others mirror it. Continuing the example, the box's left edge is at leftMargin+34+42
        // = leftMargin+76 dp and the text starts at leftMargin+86 dp.
        if (point.x >=  dip2px( leftMargin + ringOuterRidus)){
            mPaint.setTextAlign(Paint.Align.LEFT);
            lines[2] = dip2px( leftMargin + ringInnerRidus + 4) + x1;
            lines[4] = dip2px( leftMargin + ringOuterRidus + 4) + x1;
            lines[3] = dip2px( ringOuterRidus - 2) + y1;
            bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_box_right);
        }else {
            mPaint.setTextAlign(Paint.Align.RIGHT);
            lines[2] = dip2px( leftMargin + ringOuterRidus - ringInnerRidus - 4) + x1;
            lines[4] = dip2px( leftMargin + ringOuterRidus - 4) + x1;
            lines[3] = dip2px( ringOuterRidus + 2) + y1;
            bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_box_left);
        }

        // In the black theme every label uses one fixed color; otherwise it takes the slice color.
        if (ThemeUtils.isBlack()){
            mPaint.setColor(mRes.getColor(R.color.color_3A3941));
        }else {
            mPaint.setColor(mRes.getColor(colorList.get(i)));
        }

        mPaint.setTextSize(dip2px(showRateSize));
        mPaint.setStyle(Paint.Style.STROKE);

        canvas.drawBitmap(bitmap, lines[2], lines[3], new Paint());
        // The text baseline sits 1.5 text sizes (15 dp) below the box's top edge.
        canvas.drawText(String.valueOf(rateList.get(i)) + "%", lines[4], lines[3] + dip2px(showRateSize) * 3 / 2, mPaint);
        // Records this slice's percentage for reading while the next slice is handled.
        preRate = rateList.get(i);
    }

    private void drawArcCenterPoint (Canvas canvas,int i){

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(mRes.getColor(R.color.colorRed));
        mPaint.setStrokeWidth(dip2px(1));
        canvas.drawArc(rectFPoint, preAngle,endAngle / 2 , true, mPaint);

        dealPoint(rectFPoint,preAngle,endAngle / 2,pointArcCenterList);

        Point point = pointArcCenterList.get(i);
        mPaint.setColor(mRes.getColor(R.color.colorRed));
        canvas.drawCircle(point.x, point.y, dip2px(2), mPaint);

        if (preRate/2 + rateList.get(i)/2 < 5){
            extendLineWidth += 20;
            rate -= 0.05f;
        }else {
            extendLineWidth = 20;
            rate = (float) 0.4;
        }

        float x1 = (point.x - dip2px( leftMargin + ringOuterRidus)) * (1 + rate);
        float y1 = (point.y - dip2px( topMargin + ringOuterRidus)) * (1 + rate);
        float[] lines = {point.x,point.y,dip2px( leftMargin + ringOuterRidus) + x1,dip2px( topMargin + ringOuterRidus) + y1,dip2px( leftMargin + ringOuterRidus) + x1,dip2px( topMargin + ringOuterRidus) + y1,0,dip2px( topMargin + ringOuterRidus)};
        if (point.x >=  dip2px( leftMargin + ringOuterRidus)){
            mPaint.setTextAlign(Paint.Align.LEFT);
            lines[6] = dip2px( leftMargin + ringOuterRidus) + dip2px(extendLineWidth);
        }else {
            mPaint.setTextAlign(Paint.Align.RIGHT);
            lines[6] = dip2px( leftMargin + ringOuterRidus) - dip2px(extendLineWidth);
        }

        if (ThemeUtils.isBlack()){
            mPaint.setColor(mRes.getColor(R.color.color_3A3941));
        }else {
            mPaint.setColor(mRes.getColor(colorList.get(i)));
        }

        canvas.drawLines(lines, mPaint);

        mPaint.setTextSize(dip2px(showRateSize));
        mPaint.setStyle(Paint.Style.STROKE);

        canvas.drawText(String.valueOf(rateList.get(i)) + "%", lines[6], lines[7] + dip2px(showRateSize) / 3, mPaint);
        preRate = rateList.get(i);
    }

    private float preRate = 0;

    /***
     * 获取圆弧中点的坐标
     * @param rectF 圆弧对应的矩阵
     * @param startAngle 圆弧开始角度
     * @param sweepAngle 圆弧所占用的角度
     */
    private void dealPoint (RectF rectF, float startAngle, float sweepAngle,List<Point> points){
        //Note:对于path类型，直接抽象成 “点集” 然后用PathMeasure来测量并取出相应的“点”。 这也包括drawArc()中的弧。
        Path arcPath = new Path();
        // addArc follows the same angle convention as drawArc: degrees clockwise from the positive
        // x axis.
        arcPath.addArc(rectF, startAngle, sweepAngle);
        PathMeasure pathMeasure = new PathMeasure(arcPath, false);

        float[] custom =  { 0f, 0f };
        // Sampling at the full path length returns the arc's end point; the coordinates are
        // rounded to whole pixels when stored.
        pathMeasure.getPosTan(pathMeasure.getLength()/1, custom, null);

        float positionX = custom[0];
        float positionY = custom[1];

        points.add(new Point(Math.round(positionX),Math.round(positionY)));
    }

    /***
     * 返回角度
     * @param rate
     * @return
     */
    private float getAngle(float rate) {
        // One percent is 3.6 degrees, so 25 gives 90 and percentages summing to 100 close the
        // circle.
        return 3.6f * rate;
    }

    /***
     * 绘制内环
     * @param canvas
     */
    private void drawInner(Canvas canvas) {
        if (ThemeUtils.isBlack()){
            mPaint.setColor(mRes.getColor(R.color.black_color_181718));
        }else {
            mPaint.setColor(mRes.getColor(R.color.white_color_ffffff));
        }
        // Radius ringInnerRidus (30 dp) inside the 40 dp wedges, leaving a 10 dp ring in the
        // theme's background color.
        canvas.drawCircle(dip2px(circleCenterX + mPaintWidth * 2 + leftMargin), dip2px(circleCenterY + mPaintWidth * 2 + topMargin), dip2px(ringInnerRidus), mPaint);
    }

    /***
     * 将dp转化为px
     * @param dipValue
     * @return
     */
    public int dip2px(float dipValue) {
        // Rounds to the nearest pixel the same way px2dip does.
        return (int) (dipValue * dm.density + 0.5f);
    }
}
