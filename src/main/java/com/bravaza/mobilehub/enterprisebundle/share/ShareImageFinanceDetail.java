/*
 * Renders a fixed-layout, 750-pixel-wide share image of a finance product into a new ARGB bitmap,
 * in a light or a dark (black) theme chosen through ThemeUtils. getBitmap stores the model, sums
 * the section heights into the bitmap height, then chains the section painters so each receives
 * the y where the previous one ended: header with yield, three-column purchase figures, a
 * four-stage timeline, then the product-detail and trade-rule lists of 88-pixel rows separated by
 * 20-pixel gap bands. All painters share one Paint whose color and text size each sets before
 * drawing, plus the fields mModel, left and width, which getBitmap and getProductNameY change in
 * dark mode.
 */
package com.bravaza.mobilehub.enterprisebundle.share;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.bravaza.mobilehub.enterprisebundle.R;
import com.bravaza.mobilehub.enterprisebundle.utils.APLogUtil;
import com.bravaza.mobilehub.enterprisebundle.utils.ThemeUtils;

import java.util.ArrayList;
import java.util.List;

public class ShareImageFinanceDetail {

    private String TAG = ShareImageFinanceDetail.class.getSimpleName();
    /**
     * Section heights in pixels; getBitmap sums them to 1450 (268 + 90 + 4×20 + 220 + 5×88 +
     * 4×88), which is exactly where the last gap band ends.
     */
    private int highProductName = 268;
    private int highProductRule = 90;
    private int highRect = 20;//块与块之间的间距
    private int highProductTime = 220;
    private int highProductDetail = 88;
    private int highProductTradeRule = 88;
    /**
     * Bitmap width; getProductNameY lowers it to 720 in dark mode after the bitmap is created, and
     * every later panel, band and centring uses the lowered value.
     */
    private int width = 750;
    /**
     * Left text inset; getBitmap adds marginLeft to it in dark mode, giving 60.
     */
    private int left = 30;
    private int right = 30;
    private int colorGold;//金色
    private int colorBlue;//蓝色
    private int colorText666 = Color.parseColor("#666666");
    private int colorText333 = Color.parseColor("#333333");
    private int colorTextB3 = Color.parseColor("#B3B3B3");
    private int colorE1 = Color.parseColor("#E1E1E1");
    /**
     * Right-side inset: right-aligned values and row separators end at width - marginLeft, and
     * dark-mode panels start this far from x = 0.
     */
    private int marginLeft = 30;
    /**
     * Set by getBitmap before any painter runs; every helper reads its strings from here.
     */
    private FinanceDetailShareModel mModel;
    private final Resources resources;
    private Context context;

    /**
     * The accent blue is read from the theme once here, so a later accent change does not reach
     * this instance.
     */
    public ShareImageFinanceDetail(Context context) {
        this.context = context;
        resources = context.getResources();
        colorGold = Color.parseColor("#B59452");//金色
        colorBlue = ThemeUtils.getInstance().getColorAccent();
    }


    /**
     * The bitmap height is fixed by the section constants and does not depend on the lengths of
     * the model's strings.
     */
    public Bitmap getBitmap(
            FinanceDetailShareModel mModel) {
        this.mModel = mModel;
        int height =
                highProductName//头部
                        + highProductRule //规则
                        + highRect * 4//间隔
                        + highProductTime//时间
                        + highProductDetail * 5//pro-detail
                        + highProductTradeRule * 4;//交易规则
        left = isBlack() ? left + marginLeft : left;
        Paint mPaint = new Paint();

        Bitmap shareImage =
                Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shareImage);
        if (isBlack()) {
            canvas.drawColor(Color.BLACK);
        } else {
            canvas.drawColor(Color.WHITE);
        }
        // Java evaluates the nested calls innermost first: header returns 268, rule row 358, gap
        // band 378, timeline 598, gap band 618. Each width argument is read after the call to its
        // left, so it already sees the dark-mode value of 720.
        int highLineY = getHighLineY(canvas, mPaint,
                getTimeRule(canvas, mPaint,
                        getHighLineY(canvas, mPaint,
                                getRuleY(canvas, mPaint,
                                        getProductNameY(canvas, mPaint, highProductName)),
                                width)),
                width);

        // Panel behind the detail block: a title plus four rows, 5 × 88, spanning 618 to 1058.
        drawRect(canvas, mPaint, highLineY, highLineY + highProductTradeRule * 5);

        int contentTitleY = getTitleY(canvas, mPaint, "产品详情", left, highLineY, width);
        int contentY;
        contentY = contentTitleY;
        contentY = getContentY(canvas, mPaint, "产品名称", mModel.productName, left, contentY, width);
        // The separator color comes from getContentY, which leaves the paint set to colorE1.
        canvas.drawLine(left, contentY, width - marginLeft, contentY, mPaint);
        contentY = getContentY(canvas, mPaint, "产品编号", mModel.productCode, left, contentY, width);
        canvas.drawLine(left, contentY, width - marginLeft, contentY, mPaint);
        contentY = getContentY(canvas, mPaint, "收益类型", mModel.incomeTypeName, left, contentY, width);
        canvas.drawLine(left, contentY, width - marginLeft, contentY, mPaint);
        contentY = getContentY(canvas, mPaint, "交易币种", mModel.ccyName, left, contentY, width);
        highLineY = getHighLineY(canvas, mPaint, contentY, width);//间隔线
        // Trade-rule panel: a title plus three rows, spanning 1078 to 1430.
        drawRect(canvas, mPaint, highLineY, highLineY + highProductTradeRule * 4);
        highLineY = getTitleY(canvas, mPaint, "交易规则", left, highLineY, width);

        contentY = highLineY;
        contentY = getContentY(canvas, mPaint, "首次购买起点", mModel.pFirMinAmt, left, contentY, width);
        canvas.drawLine(left, contentY, width - marginLeft, contentY, mPaint);
        contentY = getContentY(canvas, mPaint, "追加购买起点", mModel.pMinAppAmt, left, contentY, width);
        canvas.drawLine(left, contentY, width - marginLeft, contentY, mPaint);
        contentY = getContentY(canvas, mPaint, "最低持有份额", mModel.pMinHoldLot, left, contentY, width);
        // The closing gap band, 1430 to 1450, fills the bitmap to its bottom edge.
        getHighLineY(canvas, mPaint, contentY, width);

        canvas.save();
        canvas.restore();
        return shareImage;
    }


    /**
     * Draws the header and returns startY unchanged; positions inside are fixed baselines (62 for
     * the name) rather than offsets from startY. In dark mode it also narrows the shared width
     * field by marginLeft.
     */
    private int getProductNameY(final Canvas canvas, final Paint mPaint,
                                int startY) {
        int residue = 0;
        if (isBlack()) {
            residue = marginLeft;
            width = width - residue;
        }
        // One panel covers the header and the rule row together (0 to 358 for startY 268), so
        // getRuleY draws no background of its own.
        drawRect(canvas, mPaint, 0, startY + highProductRule);
        mPaint.setColor(getColor33ToFF());
        mPaint.setTextSize(36);
        mPaint.setAntiAlias(true);
        String name = mModel.productName;
        Rect rect = new Rect();
        mPaint.getTextBounds(name, 0, name.length(), rect);
        canvas.drawText(name, (width - rect.width()) / 2, 62, mPaint);
        mPaint.setTextSize(60);

        String yield = mModel.expectYieldS;
        // The yield is split so that its last character is drawn at a smaller size (30) than the
        // rest (60). An empty expectYieldS gives two empty parts.
        int yieldTwoStart = Math.max(yield.length() - 1, 0);
        String yieldOne = yield.substring(0, yieldTwoStart);
        Rect rect1 = new Rect();
        if (isBlack()) {
            mPaint.setColor(colorGold);
        } else {
            mPaint.setColor(colorBlue);
        }
        mPaint.getTextBounds(yieldOne, 0, yieldOne.length(), rect1);

        mPaint.setTextSize(30);
        String yieldTwo = mModel.expectYieldS.substring(yieldTwoStart, mModel.expectYieldS.length());
        Rect rect2 = new Rect();
        mPaint.getTextBounds(yieldTwo, 0, yieldTwo.length(), rect2);

        mPaint.setTextSize(60);
        // Both parts are centred as one run: with width 750, w1 = 200 and w2 = 20, the 60-size
        // part starts at 265 and the 30-size part at 465, on the shared baseline 62 + h1 + 30.
        canvas.drawText(yieldOne, (width - rect1.width() - rect2.width()) / 2, 62 + rect1.height() + 30, mPaint);
        mPaint.setTextSize(30);
        canvas.drawText(yieldTwo, (width - rect1.width() - rect2.width()) / 2 + rect1.width(), 62 + rect1.height() + 30, mPaint);
        mPaint.setColor(colorTextB3);
        mPaint.setTextSize(20);
        Rect rect3 = new Rect();
        mPaint.getTextBounds("年化收益率", 0, 5, rect3);
        canvas.drawText("年化收益率", (width - rect3.width()) / 2, 62 + rect1.height() + 30 + rect3.height() + 15, mPaint);
        return startY;
    }

    /**
     * Draws three columns (cycle days, first-purchase amount, increment amount), with values on
     * one baseline and 20-size labels 3 px below, separated by 1-px bars. Returns startY + 90
     * whatever the text heights are.
     */
    private int getRuleY(final Canvas canvas, final Paint mPaint,
                         int startY) {
        int residue = 0;
        if (isBlack()) {
            residue = marginLeft;
        }
        int targetY = startY + highProductRule;
        int padding;
        padding = 1;

        int lineTop = startY + padding * 20;

        mPaint.setTextSize(34);
        mPaint.setColor(colorText666);
        String name = mModel.cycleDays;

        if ("1100".equals(mModel.templateCode)) {
            mPaint.setTextSize(28);
        }
        Rect rect1 = new Rect();
        mPaint.getTextBounds(name, 0, name.length(), rect1);
        startY = startY + rect1.height();
        // baseline of the value row; the label row goes below it
        int valueY = startY;
        mPaint.setColor(getColor66ToFF());
        // Centres the value in a first column 184 px wide (plus residue in dark mode); for
        // example, text 60 px wide in light mode gives x = 62.
        float w = (184 + residue - rect1.width()) / 2.0F;

        canvas.drawText(name, w, startY, mPaint);
        mPaint.setTextSize(20);
        Rect rect2 = new Rect();
        mPaint.getTextBounds("投资周期[天]", 0, 7, rect2);
        startY += rect2.height() + 3;
        mPaint.setColor(colorTextB3);
        w = (184 + residue - rect2.width()) / 2;
        canvas.drawText("投资周期[天]", w, startY, mPaint);

        // The bars start 26 px below startY and are 36 px tall; for startY 268 they span 294 to
        // 330.
        int topY = lineTop + 6;
        RectF mRect = new RectF(183 + residue, topY, 184 + residue, topY + 36);
        canvas.drawRect(mRect, mPaint);

        // Writes "" back into the model, so the trade-rule row drawn later also sees the empty
        // string.
        if (mModel.pFirMinAmt == null) {
            mModel.pFirMinAmt = "";
        }
        String name1 = mModel.pFirMinAmt;

        mPaint.setTextSize(34);
        Rect rect3 = new Rect();
        mPaint.getTextBounds(name1, 0, name1.length(), rect3);
        mPaint.setTextSize(20);
        Rect rect4 = new Rect();
        mPaint.getTextBounds("起购金额[元]", 0, 7, rect4);
        mPaint.setColor(colorTextB3);
        // The second column is offset from 184 by (310 minus half the text width) / 2; a 120-px
        // label lands at 184 + 125 = 309 in light mode.
        canvas.drawText("起购金额[元]", 184 - residue + (310 - rect4.width() / 2) / 2, startY, mPaint);

        mPaint.setTextSize(34);
        mPaint.setColor(getColor66ToFF());
        canvas.drawText(name1, 184 - residue + (310 - (rect3.width() / 2)) / 2, valueY, mPaint);

        RectF mRect1 = new RectF(494 - residue, topY, 495 - residue, topY + 36);
        mPaint.setColor(colorTextB3);
        canvas.drawRect(mRect1, mPaint);

        // A null here is replaced only locally, so the model keeps null; getContentY later swaps
        // it for "" itself.
        String name2 = mModel.pMinAppAmt == null ? "" : mModel.pMinAppAmt;

        mPaint.setTextSize(34);

        Rect rect5 = new Rect();
        mPaint.getTextBounds(name2, 0, name2.length(), rect5);
        mPaint.setTextSize(20);
        Rect rect6 = new Rect();
        mPaint.getTextBounds("递增金额[元]", 0, 7, rect6);
        mPaint.setColor(colorTextB3);
        canvas.drawText("递增金额[元]", 495 - residue + (width - 495 - (rect6.width() / 2)) / 2, startY, mPaint);
        mPaint.setTextSize(34);
        mPaint.setColor(getColor66ToFF());
        canvas.drawText(name2, 495 - residue + (width - 495 - (rect5.width() / 2)) / 2, valueY, mPaint);
        // Draws a gap band at the fixed y range 357–377; the value returned to getBitmap is still
        // targetY.
        getHighLineY(canvas, mPaint, 357, width);
        return targetY;
    }

    /**
     * Fills a 20-px gap band from startY and returns its bottom edge. In dark mode the paint is
     * transparent, which under the default paint mode leaves the black background showing.
     */
    private int getHighLineY(Canvas canvas, Paint mPaint, int startY, int width) {
        int targetY = startY + highRect;
        if (isBlack()) {
            mPaint.setColor(Color.TRANSPARENT);
        } else {
            mPaint.setColor(Color.parseColor("#F8F8F8"));
        }
        canvas.drawRect(0, startY, width, targetY, mPaint);
        return targetY;
    }

    /**
     * Draws the 220-px timeline panel: remaining quota with its label, risk level at x 590, a
     * divider 27 px below that baseline, then four stages spread across the inner width.
     */
    private int getTimeRule(Canvas canvas, Paint mPaint, int startY) {
        int targetY = startY + highProductTime;
        int lineTop = startY + 35;
        drawRect(canvas, mPaint, startY, targetY);
        mPaint.setColor(getColor66ToFF());
        String name = mModel.curAvlLmt;
        mPaint.setTextSize(34);
        Rect rect1 = getTextRect(mPaint, name);
        int curAvlLmtH = lineTop + rect1.height();
        canvas.drawText(name, left, curAvlLmtH, mPaint);
        mPaint.setTextSize(20);
        canvas.drawText("剩余份额", left + rect1.width() + 5, curAvlLmtH, mPaint);
        String name2 = mModel.productRiskLevelName;
        mPaint.setTextSize(26);
        mPaint.setColor(colorTextB3);
        canvas.drawText(name2, 620 - marginLeft, curAvlLmtH, mPaint);
        mPaint.setColor(getColorE1To00());
        // Dark mode extends the divider by marginLeft because left was already shifted by it: 720
        // - 60 + 30 = 690, against 750 - 30 = 720 in light mode.
        canvas.drawLine(left, curAvlLmtH + 27, isBlack() ? width - left + marginLeft : width - left, curAvlLmtH + 27, mPaint);
        List<TimeLineModel> timeLineModels = new ArrayList<>();
        // Stage index taken from timeStatues; a null, empty or non-numeric value leaves 0, which
        // activates only the first stage. Stage i is active when statues >= i, so a value of 2
        // lights the first three dots.
        int statues = 0;
        if (mModel.timeStatues != null && !"".equals(mModel.timeStatues)) {
            try {
                statues = Integer.valueOf(mModel.timeStatues);
            } catch (Exception e) {
                APLogUtil.e(TAG, e.toString());
            }
        }
        timeLineModels.add(new TimeLineModel("募集开始", mModel.startDate, statues >= 0));
        timeLineModels.add(new TimeLineModel("募集结束", mModel.endDate, statues >= 1));
        timeLineModels.add(new TimeLineModel("起息日", mModel.valueDate, statues >= 2));
        timeLineModels.add(new TimeLineModel("到期日", mModel.matureDate, statues >= 3));
        // Spacing across three gaps between four points: (750 - 30 - 30) / 3 = 230 in light mode,
        // (720 - 60 - 30) / 3 = 210 in dark mode.
        int width_a = (width - left - right) / (timeLineModels.size() - 1);
        for (int i = 0; i < timeLineModels.size(); i++) {
            setPointLine(canvas, mPaint, curAvlLmtH + 27 + 30, width_a, left + width_a * i, timeLineModels.get(i), i, timeLineModels.size());
        }
        return targetY;
    }

    /**
     * Draws one stage: name and date at size 20, then a radius-7 dot below them. Every stage but
     * the last also gets a connector of length width to the next dot, drawn in this dot's color,
     * so the segment after an active stage is highlighted.
     */
    private void setPointLine(Canvas canvas, Paint mPaint, int y, int width, int startX, TimeLineModel model, int postion, int size) {
        int colorText999 = colorText666;
        int colorPoint = model.isActive ? colorBlue : colorE1;

        mPaint.setColor(colorText999);
        mPaint.setTextSize(20);
        String name = model.name;
        Rect rect1 = getTextRect(mPaint, name);
        int nameH = y + 29;
        String time = model.time;
        Rect rect2 = getTextRect(mPaint, time);
        // Alignment depends on position: the first text starts at startX, middle ones are centred
        // on startX, and the last ends at startX + 7, the dot centre. Both rows use the date's
        // width, so the name follows the date's alignment.
        canvas.drawText(name, postion == 0 ? startX : postion < size - 1 ? startX - rect2.width() / 2
                : startX - rect2.width() + 7, nameH, mPaint);
        canvas.drawText(time, postion == 0 ? startX : postion < size - 1 ? startX - rect2.width() / 2
                : startX - rect2.width() + 7, nameH + rect1.height(), mPaint);
        int lineY = nameH + rect1.height() + rect2.height();
        mPaint.setColor(colorPoint);
        canvas.drawCircle(startX + 7, lineY, 7, mPaint);
        if (postion < size - 1) {
            canvas.drawLine(startX + 7, lineY, startX + 7 + width, lineY, mPaint);
        }
    }

    private boolean isBlack() {
        return ThemeUtils.isBlack();
    }

    /**
     * Draws an 88-px section title row: a 28-size title at left, the arrow resource decoded and
     * scaled to 24×12 at the right margin, and a colorE1 rule along the row's bottom. Returns
     * startY + 88.
     */
    private int getTitleY(Canvas canvas, Paint paint, String titleName, int left, int startY, int width) {
        int y = startY + 88;
        RectF rectF = new RectF(0, startY, width, startY);
        paint.setColor(Color.WHITE);
        canvas.drawRect(rectF, paint);
        paint.setColor(getColor33ToFF());
        paint.setTextSize(28);
        Rect rect1 = getTextRect(paint, titleName);
        canvas.drawText(titleName, left, startY + rect1.height() + 30, paint);
        Bitmap bitmap = BitmapFactory.decodeResource(resources, R.drawable.arrow);
        int bitmapSizeW = 24;
        int bitmapSizeH = 12;
        Bitmap bitmapOk = Bitmap.createScaledBitmap(bitmap, bitmapSizeW, bitmapSizeH, true);
        canvas.drawBitmap(bitmapOk, width - bitmapSizeW - marginLeft, startY + 43, paint);
        paint.setColor(colorE1);
        canvas.drawLine(left, y, width - marginLeft, y, paint);
        return y;
    }

    /**
     * Draws one 88-px label/value row, with the label at left and the value right-aligned to end
     * at width - marginLeft. Returns startY + 88; the caller draws the bottom separator.
     */
    private int getContentY(Canvas canvas, Paint paint, String name_l, String name_r, int left, int startY, int width) {
        int y = startY + 88;
        RectF rectF = new RectF(0, startY, width, startY);
        paint.setColor(Color.WHITE);
        canvas.drawRect(rectF, paint);
        paint.setColor(getColor66ToB3());
        paint.setTextSize(28);
        Rect rect1 = getTextRect(paint, name_l);
        canvas.drawText(name_l, left, startY + rect1.height() + 30, paint);

        paint.setColor(getColor33ToFF());
        if (name_r == null) {
            name_r = "";
        }
        Rect rect2 = getTextRect(paint, name_r);

        canvas.drawText(name_r, width - marginLeft - rect2.width(), startY + rect2.height() + 30, paint);
        // Left set to colorE1 on return, because getBitmap draws its row separators with this
        // paint right after the call.
        paint.setColor(colorE1);
        return y;
    }

    /**
     * Null is measured as the empty string, giving an empty rect.
     */
    private Rect getTextRect(Paint paint, String name) {
        Rect rect1 = new Rect();
        if (null == name) name = "";
        paint.getTextBounds(name, 0, name.length(), rect1);
        return rect1;
    }

    /**
     * Fills a panel from startY to targetY, up to the width field. Light mode uses a plain white
     * rect from x 0; dark mode uses a #27262A rect with 15-px rounded corners, inset 30 px from
     * the left.
     */
    private void drawRect(Canvas canvas, Paint paint, int startY, int targetY) {
        int residueH = 0;
        if (isBlack()) {
            paint.setColor(Color.parseColor("#27262A"));
            residueH = marginLeft;
        } else {
            paint.setColor(Color.WHITE);
        }
        RectF rectF = new RectF(residueH, startY, width, targetY);
        if (isBlack()) {
            canvas.drawRoundRect(rectF, 15, 15, paint);
        } else {
            canvas.drawRect(rectF, paint);
        }
    }

    /**
     * In each of these helpers the first color in the name is the light-theme value and the second
     * is the dark-theme value.
     */
    private int getColor66ToFF() {
        return isBlack() ? Color.WHITE : colorText666;
    }

    private int getColor33ToFF() {
        return isBlack() ? Color.WHITE : colorText333;
    }


    private int getColorE1To00() {
        return isBlack() ? Color.BLACK : colorE1;
    }


    private int getColor66ToB3() {
        return isBlack() ? colorTextB3 : colorText666;
    }


    /**
     * Holds the display strings, each defaulting to "" so the painters' length and substring calls
     * have text to work on. timeStatues is parsed as the timeline stage index.
     */
    static class FinanceDetailShareModel {
        public String curAvlLmt ="";
        public String productCode = "";
        public String productName ="";
        public String expectYieldS = "";
        public String incomeTypeNo = "";
        public String incomeTypeName ="";
        public String ccy ="";
        public String ccyName ="";
        public String cycleDays = "";
        public String pFirMinAmt ="" ;
        public String pMinAppAmt ="" ;
        public String pMinHoldLot = "";
        public String productRiskLevel ="";
        public String productRiskLevelName ="";
        public String startDate = "";
        public String endDate = "";
        public String valueDate = "";
        public String matureDate = "";
        public String timeStatues ="" ;
        public String templateCode = "";

    }

    /**
     * One timeline stage: its label, its date text, and whether its dot and following connector
     * use the accent color.
     */
    static class TimeLineModel {
        String name;
        String time;
        boolean isActive;//是否激活

        public TimeLineModel(String name, String time, boolean isActive) {
            this.name = name;
            this.time = time;
            this.isActive = isActive;
        }
    }


}
