/*
 * Renders a wealth-product detail share image onto one ARGB bitmap: getBitmap sizes the bitmap
 * from the height fields, then calls the section painters from top to bottom. Each painter takes
 * the current y and returns the y where the next section starts. All painters share one Paint, so
 * each one sets its own color and text size before drawing, and some leave a color set for the
 * caller's next line. The light and dark themes differ through isBlack: the dark theme draws inset
 * rounded cards on black and moves left and width inward, and the later painters rely on those
 * changed values. getBitmap must set mModel before any painter runs, since they all read it.
 */
package com.bravaza.mobilehub.launcher.share;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.utils.APLogUtil;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 理财产品详情分享的图片
 */
public class ShareImageFinanceDetail {

    /**
     * Used to decode the arrow drawable drawn in each section title row.
     */
    private final Resources resources;
    private String TAG = ShareImageFinanceDetail.class.getSimpleName();
    //高度属性
    private int highProductName = 268;//产品名称和收益部分
    private int highProductRule = 90;  //投资周期、起购金额、递增金额部分
    private int highRect = 20;  //灰色分隔块
    private int highProductTime = 220; //剩余份额和时间线部分
    private int highProductDetail = 88;  //产品详情每行
    private int highProductTradeRule = 88;    //交易规则
    //宽度属性
    private int width = 750;
    /**
     * Content start x. getBitmap moves it right by marginLeft under the dark theme, so 30 becomes
     * 60. The field right is read only by the time-line spacing.
     */
    private int left = 30;
    private int right = 30;
    //颜色属性
    private int colorText666 = Color.parseColor("#666666");
    private int colorText333 = Color.parseColor("#333333");
    private int colorTextB3 = Color.parseColor("#B3B3B3");
    private int colorE1 = Color.parseColor("#E1E1E1");
    /**
     * Yield number color under the dark theme.
     */
    private int colorGold;   //黄金颜色
    private int marginLeft = 30;
    /**
     * Theme accent color, used for the yield under the light theme and for active time-line
     * points.
     */
    private int colorBlue;   //蓝色
    private Context context;
    private FinanceDetailShareModel mModel;

    public ShareImageFinanceDetail(Context context) {
        this.context = context;
        resources = this.context.getResources();
        colorGold = Color.parseColor("#B59452");
        colorBlue = ThemeUtils.getInstance().getColorAccent();
    }

    /**
     * 绘制背景矩形，深色主题下为圆角矩形
     */
    private void drawRect(Canvas canvas, Paint paint, int startY, int endY) {
        // Under the dark theme the card is inset by marginLeft on the left. Its right edge is
        // width, which getProductNameY has already reduced by marginLeft, so the card gets 30px on
        // both sides of the 750px bitmap.
        int startX = 0;
        if (isBlack()) {
            paint.setColor(Color.parseColor("#27262A"));
            startX = marginLeft;
        } else {
            paint.setColor(Color.WHITE);
        }
        RectF r = new RectF(startX, startY, width, endY);
        if (isBlack()) {  //深色主题
            canvas.drawRoundRect(r, 15, 15, paint);
        } else {
            canvas.drawRect(r, paint);
        }
    }

    /**
     * Theme color pickers: each returns the dark-theme color when isBlack is true and the light
     * one otherwise, named after the light and dark hex pair.
     */
    private int getColor33ToFF() {
        if (isBlack()) {
            return Color.WHITE;
        }
        return colorText333;
    }

    private int getColor66ToB3() {
        if (isBlack()) {
            return colorTextB3;
        }
        return colorText666;
    }

    private int getColor66ToFF() {
        if (isBlack()) {
            return Color.WHITE;
        }
        return colorText666;
    }

    private int getColorE1To00() {
        if (isBlack()) {
            return Color.BLACK;
        }
        return colorE1;
    }

    /**
     * Draws one detail row: the title at startX and the content right-aligned to end marginLeft
     * before width, both with baselines 30px below their text height. Returns startY + 88, the
     * next row's top. It leaves the paint set to colorE1, so the caller's following drawLine uses
     * that divider color.
     */
    private int getContentY(Canvas canvas, Paint paint, String title, String content, int startX, int startY, int width) {
        int heightTmp = highProductDetail;
        int lineY = startY + heightTmp;
        RectF r = new RectF(0, startY, width, startY);

        paint.setColor(Color.WHITE);
        canvas.drawRect(r, paint);

        paint.setColor(getColor66ToB3());
        paint.setTextSize(28);
        canvas.drawText(title, startX, startY + getTextRect(paint, title).height() + 30, //距离顶部高度+30px
                paint);
        paint.setColor(getColor33ToFF());
        // The replaced value is also passed to drawText, not only to the measurement, so a null
        // field is drawn as empty text.
        if (content == null) {
            content = "";
        }
        int dValue = 30;
        Rect rect = getTextRect(paint, content);
        canvas.drawText(content, width - rect.width() - marginLeft, startY + rect.height() + dValue,
                paint);

        paint.setColor(colorE1);
        return lineY;
    }

    /**
     * Fills a full-width 20px band between cards and returns its bottom. Under the dark theme the
     * band is transparent, so the black bitmap background shows as the gap.
     */
    private int getHighLineY(Canvas canvas, Paint paint, int startY, int width) {
        int heightTmp = highRect;
        int lineY = startY + heightTmp;
        if (isBlack()) {
            paint.setColor(Color.TRANSPARENT);
        } else {
            paint.setColor(Color.parseColor("#F8F8F8"));
        }
        canvas.drawRect(0, startY, width, lineY, paint);
        return lineY;
    }

    /**
     * Paints the header card with the product name, the yield split into number and unit, and a
     * caption. The card spans 0 to startY + 90, so it also backs the rule row that getRuleY draws
     * next. Returns startY unchanged; getBitmap passes 268, which becomes the rule row's top.
     */
    private int getProductNameY(Canvas canvas, Paint paint, int startY) {
        if (isBlack()) {
            // Under the dark theme width drops from 750 to 720 here. All later painters and
            // drawRect use the smaller value, while the bitmap was already created 750 wide.
            width = width - marginLeft;
        }
        drawRect(canvas, paint, 0, startY + highProductRule);
        paint.setColor(getColor33ToFF());
        paint.setTextSize(36);
        paint.setAntiAlias(true);
        String productName = mModel.productName;
        Rect productNameRect = new Rect();
        paint.getTextBounds(productName, 0, productName.length(), productNameRect);
        // The name is centered in width on a fixed baseline of y 62.
        canvas.drawText(productName, (width - productNameRect.width()) / 2, 62, paint);

        paint.setTextSize(60);
        String profitRate = mModel.expectYieldS;
        // expectYieldS is taken to end with a one-character unit: "4.5%" gives rate "4.5" and unit
        // "%". An empty string gives an empty rate and an empty unit.
        int unitStart = Math.max(profitRate.length() - 1, 0);
        String rate = profitRate.substring(0, unitStart);
        Rect rateRect = new Rect();
        if (isBlack()) {
            paint.setColor(colorGold);
        } else {
            paint.setColor(colorBlue);
        }
        // The rate is measured at size 60 and the unit at size 30, so their combined width can be
        // centered. The sizes are set again before each drawText.
        paint.getTextBounds(rate, 0, rate.length(), rateRect);

        paint.setTextSize(30);
        String unit = mModel.expectYieldS.substring(unitStart, mModel.expectYieldS.length());
        Rect unitRect = new Rect();
        paint.getTextBounds(unit, 0, unit.length(), unitRect);

        paint.setTextSize(60);
        int rateY = 62 + rateRect.height() + 30;
        // Both pieces share one baseline, and the unit starts where the rate ends. With width 750,
        // a 120px rate and a 20px unit, the rate starts at (750-140)/2 = 305 and the unit at 425.
        canvas.drawText(rate, (width - rateRect.width() - unitRect.width()) / 2, rateY, paint);  //绘制收益率数字
        paint.setTextSize(30);
        canvas.drawText(unit, (width - rateRect.width() - unitRect.width()) / 2 + rateRect.width(), rateY, paint);  //绘制百分号

        paint.setColor(colorTextB3);
        paint.setTextSize(20);
        Rect rate2Rect = new Rect();
        paint.getTextBounds("年化收益率", 0, 5, rate2Rect);
        // The caption baseline sits its own height plus 15px below the rate baseline.
        int rate2Y = rateY + rate2Rect.height() + 15;
        canvas.drawText("年化收益率", (width - rate2Rect.width()) / 2, rate2Y, paint);

        return startY;
    }

    /**
     * Draws the three-column row of investment cycle, first purchase amount and increment amount.
     * Each column has a size-34 value over a size-20 caption, and 1px vertical bars near x 183 and
     * 494 separate the columns. Returns startY + 90.
     */
    private int getRuleY(Canvas canvas, Paint paint, int startY) {
        int sX = 0;
        if (isBlack()) {
            sX = marginLeft;
        }
        int h = highProductRule;
        int hY = startY + h;
        int textSize1 = 34;
        int textSize2 = 20;
        paint.setTextSize(textSize1);
        paint.setColor(colorText666);
        // Template code 1100 draws the cycle value smaller, at size 28.
        if ("1100".equals(mModel.templateCode)) {
            paint.setTextSize(28);
        }
        String cycle = mModel.cycleDays;  //投资周期显示
        Rect cycleRect = new Rect();
        paint.getTextBounds(cycle, 0, cycle.length(), cycleRect);
        // itemY1 is the value baseline and itemY2 the caption baseline; all three columns reuse
        // both.
        int itemY1 = startY + cycleRect.height();
        paint.setColor(getColor66ToFF());
        // Centers the cycle value over x 0 to sX + 184.
        canvas.drawText(cycle, (sX + 184 - cycleRect.width()) / 2f, itemY1, paint);
        paint.setTextSize(textSize2);
        String dateTitle = "投资周期[天]";  //投资周期下方的字
        Rect dateTitleRect = new Rect();
        paint.getTextBounds(dateTitle, 0, dateTitle.length(), dateTitleRect);
        int itemY2 = itemY1 + dateTitleRect.height() + 3;
        paint.setColor(colorTextB3);
        canvas.drawText(dateTitle, (sX + 184 - dateTitleRect.width()) / 2, itemY2, paint);

        //绘制第二列
        int rY1 = startY + 26;
        int rY2 = rY1 + 36;
        RectF line1 = new RectF(sX + 183, rY1, sX + 184, rY2);  //分割第一列和第二列
        // The bar takes the current paint color, colorTextB3, left by the caption above.
        canvas.drawRect(line1, paint);

        String secondCol = mModel.pFirMinAmt;
        // A null amount is also written back to the model as empty, so the later first-purchase
        // row in getBitmap reads an empty string.
        if (secondCol == null) {
            secondCol = "";
            mModel.pFirMinAmt = "";
        }
        paint.setTextSize(textSize1);
        Rect secondColRect = new Rect();
        paint.getTextBounds(secondCol, 0, secondCol.length(), secondColRect);
        paint.setTextSize(textSize2);
        String secondColTitle = "起购金额[元]";  //第二列的字"起购金额[元]"
        Rect secondColTitleRect = new Rect();
        paint.getTextBounds(secondColTitle, 0, secondColTitle.length(), secondColTitleRect);
        paint.setColor(colorTextB3);
        canvas.drawText(secondColTitle, 184 - sX + (310 - secondColTitleRect.width() / 2) / 2, itemY2, paint); //"起购金额[元]"
        paint.setTextSize(textSize1);
        paint.setColor(getColor66ToFF());
        canvas.drawText(secondCol, 184 - sX + (310 - secondColRect.width() / 2) / 2, itemY1, paint);  //其上方的金额

        //第三列
        RectF line2 = new RectF(494 - sX, rY1, 495 - sX, rY2);  //分割第二列和第三列
        paint.setColor(colorTextB3);
        canvas.drawRect(line2, paint);

        String thirdCol = mModel.pMinAppAmt;   //绘制第三列
        if (thirdCol == null) {
            thirdCol = "";
        }
        paint.setTextSize(textSize1);
        Rect thirdColRect = new Rect();
        paint.getTextBounds(thirdCol, 0, thirdCol.length(), thirdColRect);
        paint.setTextSize(textSize2);
        String thirdColTitle = "递增金额[元]";
        Rect thirdColTitleRect = new Rect();
        paint.getTextBounds(thirdColTitle, 0, thirdColTitle.length(), thirdColTitleRect);
        paint.setColor(colorTextB3);
        canvas.drawText(thirdColTitle, 495 - sX + (width - 495 - thirdColTitleRect.width() / 2) / 2, itemY2, paint); //"递增金额[元]"
        paint.setTextSize(textSize1);
        paint.setColor(getColor66ToFF());
        canvas.drawText(thirdCol, 495 - sX + (width - 495 - thirdColRect.width() / 2) / 2, itemY1, paint);    //其上方的金额

        // Draws the grey band from the fixed y 357, one pixel above the 358 this method returns,
        // where getBitmap draws the next band.
        getHighLineY(canvas, paint, 357, width);

        return hY;
    }

    /**
     * 获取文字的矩形
     */
    private Rect getTextRect(Paint paint, String text) {
        // Measures with the paint's current text size. Null is measured as empty, which gives a
        // zero-size rect, so callers can pass raw model fields.
        Rect rect = new Rect();
        if (text == null) {
            text = "";
        }
        paint.getTextBounds(text, 0, text.length(), rect);
        return rect;
    }

    /**
     * Draws the 220px card holding the remaining amount, the risk level, a divider and the
     * four-point time line. Returns startY + 220.
     */
    private int getTimeRule(Canvas canvas, Paint paint, int startY) {
        int heightTmp = highProductTime;
        int lineY = startY + heightTmp;
        drawRect(canvas, paint, startY, lineY);

        paint.setColor(getColor66ToFF());
        String balanceString = mModel.curAvlLmt;
        int textSize = 34;
        paint.setTextSize(textSize);
        int margin = 5;
        Rect balanceStringRect = getTextRect(paint, balanceString);
        // y1 is the shared baseline for the balance, its caption and the risk level.
        int y1 = startY + balanceStringRect.height() + 35;
        canvas.drawText(balanceString, left, y1, paint);

        paint.setTextSize(20);
        canvas.drawText("剩余份额", left + balanceStringRect.width() + margin, y1, paint);

        String scoreString = mModel.productRiskLevelName;
        paint.setTextSize(26);
        paint.setColor(colorTextB3);
        // The risk level starts at a fixed x of 590.
        canvas.drawText(scoreString, 620 - marginLeft, y1, paint);  //绘制风险评级

        paint.setColor(getColorE1To00());
        int ly1 = y1 + 27;
        // Light theme: 750 - 30 = 720. Dark theme: 720 - 60 = 660, plus marginLeft gives 690,
        // which matches the inset card.
        int endX = width - left;
        if (isBlack()) {
            endX = endX + marginLeft;
        }
        canvas.drawLine(left, ly1, endX, ly1, paint);  //绘制分割线

        //渲染时间线
        List<TimeLineModel> modelList = new ArrayList<>();
        // status counts the stages reached. A point is active when status is at least its index,
        // so 0 activates only the first point and 3 or more activates all four. A null, empty or
        // non-numeric timeStatues keeps 0, and a negative value activates none.
        int status = 0;
        if (mModel.timeStatues != null && !"".equals(mModel.timeStatues)) {
            try {
                status = Integer.valueOf(mModel.timeStatues);
            } catch (Exception e) {
                APLogUtil.e(TAG, e.toString());
            }
        }
        modelList.add(new TimeLineModel("募集开始", mModel.startDate, status >= 0));
        modelList.add(new TimeLineModel("募集结束", mModel.endDate, status >= 1));
        modelList.add(new TimeLineModel("起息日", mModel.valueDate, status >= 2));
        modelList.add(new TimeLineModel("到期日", mModel.matureDate, status >= 3));

        int len = modelList.size();
        // Spacing between the four points: the light theme gives (750 - 30 - 30) / 3 = 230 and the
        // dark theme (720 - 60 - 30) / 3 = 210.
        int itemWidth = (width - left - right) / (len - 1);//每个时间点间隔
        int timeY = ly1 + 30;
        for (int i = 0; i < len; i++) {
            int x = left + itemWidth * i;
            TimeLineModel model = modelList.get(i);
            setPointLine(canvas, paint, timeY, itemWidth, x, model, i, len);
        }

        return heightTmp + startY;
    }

    /**
     * Draws a section title row with a 24x12 arrow near the right edge and a colorE1 line along
     * its bottom. Returns startY + 88.
     */
    private int getTitleY(Canvas canvas, Paint paint, String title, int startX, int startY, int width) {
        int heightTmp = highProductDetail;
        int lineY = startY + heightTmp;
        RectF r = new RectF(0, startY, width, startY);

        paint.setColor(Color.WHITE);
        canvas.drawRect(r, paint);

        paint.setColor(getColor33ToFF());
        paint.setTextSize(28);
        Rect rect = getTextRect(paint, title);
        canvas.drawText(title, startX, startY + rect.height() + 30, //距离顶部高度+30px
                paint);
        // The arrow drawable is decoded and scaled again on each call.
        canvas.drawBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(resources,
                R.drawable.arrow), 24, 12, true), width - 24 - marginLeft, startY + 43, paint);

        paint.setColor(colorE1);
        canvas.drawLine(startX, lineY, width - marginLeft, lineY, paint);
        return lineY;
    }

    /**
     * Delegates to ThemeUtils on every call; nothing here caches the result.
     */
    private boolean isBlack() {
        return ThemeUtils.isBlack();
    }

    /**
     * Draws one time-line point: the name over the date, a radius-7 dot and, for every point
     * except the last, a line to the next dot. Here width is the point spacing, not the image
     * width.
     */
    private void setPointLine(Canvas canvas, Paint paint, int startY, int width, int startX, TimeLineModel model,
                              int index, int len) {
        //文字颜色
        int colorPoint = colorText666;
        // Active points and their outgoing line use colorBlue; other points use colorE1.
        int colorBg = model.isActive ? colorBlue : colorE1;
        paint.setColor(colorPoint);

        int textSize1 = 20;
        int textSize2 = 20;
        paint.setTextSize(textSize1);
        String text1 = model.name;
        int text1Y = startY + textSize1 + 9;
        Rect rect1 = getTextRect(paint, text1);

        String text2 = model.time;
        int text2Y = text1Y + rect1.height();
        paint.setTextSize(textSize2);
        Rect rect2 = getTextRect(paint, text2);

        // Both text lines share one x taken from the date width. The first point's text is
        // left-aligned at startX, middle ones are centered on it, and the last ends 7px past it,
        // so the labels at the two ends extend inward.
        int text2X = 0;
        if (index == 0) {
            text2X = startX;
        } else if (index < len - 1) {
            text2X = startX - rect2.width() / 2;
        } else {
            text2X = startX - rect2.width() + 7;
        }

        canvas.drawText(text1, text2X, text1Y, paint);
        canvas.drawText(text2, text2X, text2Y, paint);

        int cy = text2Y + rect2.height();
        int r = 7;
        paint.setColor(colorBg);
        // The dot center is 7px right of startX, equal to the radius, so the dot's left edge
        // touches startX.
        canvas.drawCircle(startX + 7, cy, r, paint); //绘制时间点圆点
        if (index < len - 1) {
            canvas.drawLine(startX + 7, cy, startX + width + 7, cy, paint);   //绘制连接线
        }
    }

    /**
     * Builds the whole image top to bottom, chaining y through the painter returns. Traced to
     * 1450: header 0 to 268, rules to 358, band to 378, time card to 598, band to 618, detail card
     * to 1058, band to 1078, trade-rule card to 1430, band to 1450.
     */
    public Bitmap getBitmap(FinanceDetailShareModel model) {
        this.mModel = model;
        int sumHeight = highProductName + highProductRule + highRect * 4 +
                highProductTime + highProductDetail * 5 + highProductTradeRule * 4;
        // Under the dark theme content moves right by marginLeft so it sits inside the inset
        // cards.
        left = isBlack() ? left + marginLeft : left;
        Paint p = new Paint();
        Bitmap bitmap = Bitmap.createBitmap(width, sumHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (isBlack()) {
            canvas.drawColor(Color.BLACK);
        } else {
            canvas.drawColor(Color.WHITE);
        }

        int sY = getProductNameY(canvas, p, highProductName);
        sY = getRuleY(canvas, p, sY);
        sY = getHighLineY(canvas, p, sY, width);
        sY = getTimeRule(canvas, p, sY);
        sY = getHighLineY(canvas, p, sY, width);

        //绘制背景矩形
        drawRect(canvas, p, sY, sY + 440);

        String title1 = "产品详情";
        sY = getTitleY(canvas, p, title1, left, sY, width);    //绘制第1个标题

        String title2 = "产品名称";
        String content2 = mModel.productName;
        sY =  getContentY(canvas, p, title2, content2, left, sY, width);
        // The divider between rows is colored colorE1 by getContentY. The last row of each card
        // gets the grey band instead.
        canvas.drawLine(left, sY, width - marginLeft, sY, p);

        String title3 = "产品编号";
        String content3 = mModel.productCode;
        sY = getContentY(canvas, p, title3, content3, left, sY, width);
        canvas.drawLine(left, sY, width - marginLeft, sY, p);

        String title4 = "收益类型";
        String content4 = mModel.incomeTypeName;
        sY = getContentY(canvas, p, title4, content4, left, sY, width);
        canvas.drawLine(left, sY, width - marginLeft, sY, p);

        String title5 = "交易币种";
        String content5 = mModel.ccyName;
        sY = getContentY(canvas, p, title5, content5, left, sY, width);
        sY = getHighLineY(canvas, p, sY, width);

        /////////////////////////////分割线/////////////////////////////

        //绘制背景矩形
        drawRect(canvas, p, sY, sY + 352);

        String ruleTitle = "交易规则";
        sY = getTitleY(canvas, p, ruleTitle, left, sY, width);  //绘制第2个标题

        String rule1Title = "首次购买起点";
        String rule1Content = mModel.pFirMinAmt;
        sY = getContentY(canvas, p, rule1Title, rule1Content, left, sY, width);
        canvas.drawLine(left, sY, width - marginLeft, sY, p);

        String rule2Title = "追加购买起点";
        String rule2Content = mModel.pMinAppAmt;
        sY = getContentY(canvas, p, rule2Title, rule2Content, left, sY, width);
        canvas.drawLine(left, sY, width - marginLeft, sY, p);

        String rule3Title = "最低持有份额";
        String rule3Content = mModel.pMinHoldLot;
        sY = getContentY(canvas, p, rule3Title, rule3Content, left, sY, width);
        sY = getHighLineY(canvas, p, sY, width);

        canvas.save();
        canvas.restore();
        return bitmap;
    }


    /**
     * One time-line point built by getTimeRule and drawn by setPointLine.
     */
    static class TimeLineModel {
        String name;    //节点名称
        String time;    //时间
        boolean isActive;    //是否激活

        public TimeLineModel(String name, String time, boolean isActive) {
            this.name = name;
            this.time = time;
            this.isActive = isActive;
        }
    }

    /**
     * Flat string fields read by the painters. Each defaults to empty, so an unset field renders
     * as empty text.
     */
    static class FinanceDetailShareModel {
        public String curAvlLmt = "";//剩余份额
        public String productCode = "";//产品编号
        public String productName = "";//产品名称
        public String expectYieldS = "";//年化收益率
        public String incomeTypeNo = "";//收益类型编号
        public String incomeTypeName = "";//收益类型
        public String ccy = "";//交易货币
        public String ccyName = "";//交易币种
        public String cycleDays = "";//投资周期
        public String pFirMinAmt = "";//首次购买起点
        public String pMinAppAmt = "";//追加购买起点
        public String pMinHoldLot = "";//最低持有份额
        public String productRiskLevel = "";//风险等级
        public String productRiskLevelName = "";//风险等级名称
        public String startDate = "";//募集开始日
        public String endDate = "";//募集结束日
        public String valueDate = "";//起息日
        public String matureDate = "";   //到期日
        public String timeStatues = "";  //时间线状态
        public String templateCode = "";//模板类型
    }
}
