/*
 * Draws up to three coloured bars on a white background, with four dashed grid lines and
 * right-aligned labels on the left. setCylindricalList stores the values and calls getYName, which
 * picks a rounded step for the axis, builds the labels and turns each value into a fraction of the
 * axis top. onDraw then draws labels, grid lines, bars and a base line from those lists. All
 * coordinates come from the sizes saved in onMeasure, and the label width measured in drawYName
 * sets the left margin used by every later drawing step.
 */
package com.bravaza.mobilehub.launcher.ui.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.bravaza.mobilehub.launcher.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class LineView extends View {

    public LineView(Context context) {
        this(context, null);
    }

    public LineView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public LineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private Paint paint;
    private int mHeight;
    private int mWidth;
    /**
     * Axis labels from bottom to top; drawYName and drawYDashLine divide the chart height by its
     * size, so it must not be empty when drawing.
     */
    private List<String> yNameList = new ArrayList<>(4);
    private List<Double> cylindricalList = new ArrayList<>(3);
    /**
     * Fractions of the axis top (step × 4), filled by getYName; bars are drawn only from this
     * list, not from the raw values.
     */
    private List<Double> cylindricalPerList = new ArrayList<>(3);
    private boolean isHidden = true;//是否隐藏了层级
    /**
     * mChartMarginTop, mChartHeight, Chart上下保存一定内边距  divider:1/8
     */
    private int mChartMarginTop;
    private int mChartHeight;

    private void init() {
        paint = new Paint();
    }

    /**
     * 柱状图实现
     */
    private void drawCylindrical(Canvas canvas) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);

        // The width right of the labels is cut into seven equal slots and bar i fills slot 2i-1
        // counting from 0, so bars alternate with gaps. With a margin of 50 and a width of 750 the
        // slots are 100 wide and the bars span 150–250, 350–450 and 550–650.
        int eachLineWidth = (mWidth - getLineMarginLeft()) / 7;
        //遍历所有的y方向上的值
        for (int i = 1; i <= cylindricalPerList.size(); i++) {
            Rect rect = new Rect();
            rect.left = getLineMarginLeft() + eachLineWidth * i * 2 - eachLineWidth;
            rect.right = getLineMarginLeft() + eachLineWidth * i * 2;
            // Fractions at or below 0.025 are raised to 0.025, so with a chart height of 700 the
            // shortest bar is 17 px and zero or negative values still show.
            double percent = cylindricalPerList.get(i - 1);
            // 防止出现值过小的bug ，设置柱状图的最小高度
            if (percent <= 0.025) {
                percent = 0.025;
            }
            rect.top = mHeight - (int) (percent * mChartHeight);
            rect.bottom = mHeight;

            // Only the first three bars get their own colour; any later bar keeps the colour last
            // set on this paint.
            if (i == 1) {
                paint.setColor(getResources().getColor(R.color.color_42B3CA));
            } else if (i == 2) {
                paint.setColor(getResources().getColor(R.color.color_5FCFE7));
            } else if (i == 3) {
                paint.setColor(getResources().getColor(R.color.color_FFD654));
            }
            canvas.drawRect(rect, paint);
        }
    }

    /**
     * 绘制横向的虚线
     */
    private void drawYDashLine(Canvas canvas) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor("#F2F2F2"));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        DashPathEffect effects = new DashPathEffect(new float[]{15, 5}, 0);
        paint.setPathEffect(effects);
        int yAxisValue = yNameList.size();
        // With four labels and a chart height of 700, lines sit 175, 350, 525 and 700 px above the
        // bottom, the top one at mChartMarginTop.
        int textHeight = mChartHeight / yAxisValue;
        //遍历所有y轴上的值
        for (int i = 1; i <= yAxisValue; i++) {
            Path path = new Path();
            path.reset();
            path.moveTo(getLineMarginLeft(), mHeight - textHeight * i);
            path.lineTo(mWidth, mHeight - textHeight * i);
            canvas.drawPath(path, paint);
        }
    }

    /**
     * 绘制Y轴的刻度文字
     */
    private void drawYName(Canvas canvas) {
        Paint paint = new Paint();
        paint.setColor(Color.parseColor("#666666"));
        paint.setTextSize(33);
        int xAxisValue = yNameList.size();
        int textHeight = mChartHeight / xAxisValue;
        // The first pass only measures: yNameMaxWidth only grows here, which is why
        // setCylindricalList resets it to 0.
        for (int i = 1; i <= xAxisValue; i++) {
            Rect rect = new Rect();
            String text = yNameList.get(i - 1);
            paint.getTextBounds(text, 0, text.length(), rect);
            if (yNameMaxWidth < rect.width()) {
                yNameMaxWidth = rect.width();
            }
        }
        for (int i = 1; i <= xAxisValue; i++) {
            Rect rect = new Rect();
            String text = yNameList.get(i - 1);
            paint.getTextBounds(text, 0, text.length(), rect);
            // Adding half the text height to the grid line's y centres the label roughly on its
            // line.
            int textHeight2 = rect.height() / 2;
            int yCoordinate = mHeight + textHeight2 - textHeight * i;
            // 设置事件值在离左边空出一段空白
            int xCoordinate = 5 + yNameMaxWidth - rect.width();
            // Narrower labels start further right, so every label ends at 5 + yNameMaxWidth.
            canvas.drawText(text, xCoordinate, yCoordinate, paint);
        }
    }

    /**
     * 计算文字最大的宽度
     */
    private int yNameMaxWidth = 0;

    /**
     * 图表区域距左边的距离（Y轴文字最大宽度加间隔）
     */
    private int getLineMarginLeft() {
        // The chart starts 15 px past the widest label, so this value depends on drawYName having
        // measured the labels first.
        return yNameMaxWidth + 15;
    }

    /**
     * Resize每个点的Y轴的值
     */
    private void getYName() {
        //Y轴最大的值
        double yMax = cylindricalList.get(0);
        double yMin = cylindricalList.get(0);

        //遍历获取所有的点的Y值的最大值和最小值
        for (int j = 0; j < cylindricalList.size(); j++) {
            // 获取Y轴值的最大值
            if (yMax < cylindricalList.get(j)) {
                yMax = cylindricalList.get(j);
            }
            if (yMin > cylindricalList.get(j)) {
                yMin = cylindricalList.get(j);
            }
        }

        //将最大值分成4等分，取整后定义每个距离即y值
        double interval = 4;//分成几分
        // Rounds yMax / 4 up to a tidy step from the leading digit of its integer part and the
        // power of ten of that part's length. yMax 37000 gives 9250, head 9, tenPower 1000, a step
        // of 10000 and an axis top of 40000; yMax 100000 gives 25000 and a step of 30000. Below 5
        // the step is fixed at 5, so the axis tops out at 20.
        double yEach = yMax / interval;
        if (yMax < 5) {
            yEach = 5;
        } else {
            BigDecimal bigDecimal = new BigDecimal(yEach);
            String bigDecimalTemp = bigDecimal.toString();
            String temp[] = bigDecimalTemp.split("\\.");
            String integerPart = temp[0];
            String firstDigit = integerPart.substring(0, 1);
            double head = Double.valueOf(firstDigit);
            double tail = 0;
            int num = integerPart.length() - 1;
            int tenPower = 1;
            for (int i = 1; i <= num; i++) {
                tenPower *= 10;
            }
            yEach = (head + 1) * tenPower;
            tail = yEach * interval;
            if (tail < yMax) {
                yEach = (head + 0.5) * tenPower;
            }

        }

        //Y轴的值封装，遍历4次
        yNameList.clear();
        // Without real data the labels are fixed text, while the fractions below still use the
        // computed step.
        if (isHidden) {
            yNameList.add("5万");
            yNameList.add("10万");
            yNameList.add("15万");
            yNameList.add("20万");
        } else {
            for (int i = 1; i <= interval; i++) {
                // Steps of 25000 or more are written in units of 万 with the fraction cut off, so a
                // step of 30000 gives 3万, 6万, 9万, 12万; smaller steps give plain integers such as
                // 10000 to 40000.
                if (yEach >= 25000) {
                    yNameList.add(String.valueOf((yEach * i) / 10000).split("\\.")[0] + "万");
                } else {
                    yNameList.add(String.valueOf(yEach * i).split("\\.")[0]);
                }
            }
        }
        // 计算百分比
        cylindricalPerList.clear();
        for (int i = 0; i < cylindricalList.size(); i++) {
            // Each fraction is value / (step × 4); a placeholder 0.5 with step 5 gives 0.025, the
            // minimum bar height.
            double per = cylindricalList.get(i) / (yEach * interval);
            cylindricalPerList.add(per);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(Color.WHITE);// 设置白色
        canvas.drawRect(0, 0, mWidth, mHeight, paint);//长方形
        // Before any data is set, fixed labels and placeholders are filled in so the label and
        // grid steps have something to divide by; cylindricalPerList stays empty, so no bars are
        // drawn then.
        if (cylindricalPerList.isEmpty()) {
            yNameList.clear();
            yNameList.add("5万");
            yNameList.add("10万");
            yNameList.add("15万");
            yNameList.add("20万");
            cylindricalList.clear();
            cylindricalList.add(0.5);
            cylindricalList.add(0.5);
            cylindricalList.add(0.5);
        }

        // drawYName must come first because it sets yNameMaxWidth, which the grid, bars and base
        // line read through getLineMarginLeft.
        drawYName(canvas);
        drawYDashLine(canvas);
        drawCylindrical(canvas);

        // 绘制底部线条
        Paint paint = new Paint();
        paint.setColor(Color.parseColor("#DDDDDD"));
        paint.setStrokeWidth(8);
        canvas.drawLine(getLineMarginLeft(), mHeight, mWidth, mHeight, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The spec sizes are used whatever the mode, so with wrap_content the view takes all the
        // space the parent offers.
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);//获取宽度   父控件给予的建议
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);//高度
        setMeasuredDimension(widthSize, heightSize);//使用指定值

        //透传
        mWidth = widthSize;
        mHeight = heightSize;

        // Chart上下保存一定内边距 mChartMarginTop:mChartHeight
        mChartMarginTop = mHeight / 8;
        mChartHeight = mHeight - mChartMarginTop;
    }

    /**
     * 为了区分是否带有的层级或者隐藏了
     */
    public boolean isHidden() {
        return this.isHidden;
    }

    public void setCylindricalList(List<Double> cylindricalList) {
        // 初始化
        this.yNameMaxWidth = 0;
        this.cylindricalList.clear();
        // Null or empty input gives three 0.5 placeholders under fixed labels, which getYName
        // turns into minimum-height bars.
        if (cylindricalList == null || cylindricalList.isEmpty()) {
            this.isHidden = true;
            this.cylindricalList.add(0.5);
            this.cylindricalList.add(0.5);
            this.cylindricalList.add(0.5);
        } else {
            this.isHidden = false;
            this.cylindricalList.addAll(cylindricalList);
        }
        getYName();
    }

}
