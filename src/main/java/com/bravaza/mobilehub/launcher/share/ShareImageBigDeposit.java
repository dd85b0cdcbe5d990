/*
 * Draws a shareable summary image of a large-deposit product onto a 750-pixel-wide ARGB bitmap.
 * getBitmap stores the model, then stacks sections from the top down: a name-and-rate header, a
 * three-column rule row, a grey band, and a detail card with a title and seven label/value rows.
 * Each helper takes a start y and returns the y where the next section begins. The dark-theme flag
 * from ThemeUtils is re-read by the helpers and switches background, card shape, colours and
 * margins. One Paint is passed through all helpers, so each sets its own colour and text size
 * before drawing.
 */
package com.bravaza.mobilehub.launcher.share;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.bravaza.mobilehub.launcher.utils.ThemeUtils;

public class ShareImageBigDeposit {
    private Context context;
    private BigDepositShareModel mModel;
    /**
     * Every field starts as an empty string, so the concatenations and getTextBounds calls that
     * read it see "" rather than null unless a caller assigns null; getBitmap reads only the
     * product name, rate, term, amounts, dates, currency, profit type and interest mode.
     */
    static class BigDepositShareModel{
        public String absolutely ="";
        public String appBranchNo = "";
        public String appUserId ="";
        public String areaCode ="";
        public String avlTransferTimes ="";
        public String ccy="";
        public String ccyName="";
        public String depTerm="";
        public String depTermName="";
        public String endDate="";
        public String funcName="";
        public String issueNumber="";
        public String lodrsAmt="";
        public String lodrsAmtName="";
        public String openChanleType="";
        public String payIntMode="";
        public String payIntModeName="";
        public String perOrCpyFlag="";
        public String productName="";
        public String profitType="";
        public String registerAmt="";
        public String registerAmtName="";
        public String remark="";
        public String schedule="";
        public String soldAmt="";
        public String soldAmtName="";
        public String startBuy="";
        public String startDate="";
        public String surplusAm="";
        public String tranMinAmt="";
        public String tranMinAmtName="";
        public String type="";
        public String yearIntRate="";
    }

    /**
     * Section heights in pixels; highRect is the grey separator band, and highProductDetail times
     * 9 sizes the detail area in getBitmap.
     */
    private int highProductName = 268;
    private int highProductRule = 90;
    private int highRect = 20;
    private int highProductTime = 220;
    private int highProductDetail = 88;
    private int highProductTradeRule = 88;
    /**
     * Bitmap width; getProductNameY reduces this field by marginLeft in dark theme after the
     * bitmap has been created, so later shapes and right-aligned text stop 30 pixels short of the
     * right edge.
     */
    private int width = 750;

    private int left = 30;
    private int right = 30;
    private int colorText666 = Color.parseColor("#666666");
    private int colorText333 = Color.parseColor("#333333");
    private int colorTextB3 = Color.parseColor("#B3B3B3");
    private int colorE1 = Color.parseColor("#E1E1E1");
    private int colorGold;
    private int colorBlue;

    private final Resources resources;
    public ShareImageBigDeposit(Context mContext) {
        this.context = mContext;
        resources = context.getResources();
        colorGold = Color.parseColor("#B59452");
        // The rate number and active timeline points use the theme accent colour; gold replaces it
        // for the rate only in dark theme.
        colorBlue = ThemeUtils.getInstance().getColorAccent();

    }

    /**
     * 绘制
     * @param mModel
     * @return
     */
    public Bitmap getBitmap(BigDepositShareModel mModel){
        this.mModel = mModel;
        int productNameHigh = highProductName;
        int productRuleHigh = highProductRule;
        int productDetialHigh = highProductDetail * 9;
        // Total height is 268 + 90 + 88 * 9 = 1150 pixels; the drawn sections end at 1102, leaving
        // a strip of plain background at the bottom.
        int height = productNameHigh +  productRuleHigh + productDetialHigh;
        // In dark theme the card sits inset by marginLeft, so text inside it starts 30 pixels
        // further right (60 instead of 30).
        left = isBlack() ? left + marginLeft : left;
        Paint paint = new Paint();
        Bitmap bitmap = Bitmap.createBitmap(width,height,Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        //背景色
        if(isBlack()){
            canvas.drawColor(Color.BLACK);
        }else{
            canvas.drawColor(Color.WHITE);
        }
        // Returns 268 unchanged, so the rule row begins at the fixed header height whatever the
        // header text measured.
        int finishY = getProductNameY(canvas,paint,highProductName);
        finishY = getRuleY(canvas,paint,finishY);
        // After the rule row (268 to 358) a 20-pixel band runs from 358 to 378, where the detail
        // card starts.
        finishY = getHighLineY(canvas,paint,finishY,width);

        int productDetialTitleH = 88;
        int productDetialSingleH = 88;
        // The card spans one title row plus seven value rows: 88 + 7 * 88 = 704 pixels, so 378 to
        // 1082, matching the rows drawn below.
        int productDetialH = productDetialTitleH+7*productDetialSingleH;
        //画矩形
        drawRect(canvas,paint,finishY,finishY+productDetialH);

        finishY = getTitleY(canvas,paint,"产品详情",left,finishY,width);

        finishY = getContentY(canvas,paint,"产品编号", this.mModel.issueNumber,left,finishY,width);
        // The divider uses colorE1, which getContentY leaves set on the shared paint just before
        // returning.
        canvas.drawLine(left,finishY,width-marginLeft,finishY,paint);
        finishY = getContentY(canvas,paint,"发行开始日期", this.mModel.startDate,left,finishY,width);
        canvas.drawLine(left,finishY,width-marginLeft,finishY,paint);
        finishY = getContentY(canvas,paint,"发行结束日期", this.mModel.endDate,left,finishY,width);
        canvas.drawLine(left,finishY,width-marginLeft,finishY,paint);
        finishY = getContentY(canvas,paint,"剩余份额", this.mModel.lodrsAmtName + " 万元",left,finishY,width);
        canvas.drawLine(left,finishY,width-marginLeft,finishY,paint);
        finishY = getContentY(canvas,paint,"交易币种", this.mModel.ccyName,left,finishY,width);
        canvas.drawLine(left,finishY,width-marginLeft,finishY,paint);
        finishY = getContentY(canvas,paint,"收益类型", this.mModel.profitType,left,finishY,width);
        canvas.drawLine(left,finishY,width-marginLeft,finishY,paint);
        // The last row gets no divider; the closing grey band follows directly at 1082.
        finishY = getContentY(canvas,paint,"付息方式", this.mModel.payIntModeName,left,finishY,width);
        finishY = getHighLineY(canvas,paint,finishY,width);

        canvas.save();
        canvas.restore();
        return bitmap;
    }

    /**
     * 获取文字宽高
     * @param paint
     * @param text
     * @return
     */
    private Rect getTextRect(Paint paint,String text){
        Rect rect = new Rect();
        // Null text is measured as empty, giving a zero-size rect so callers position it as if
        // nothing were drawn.
        if(text == null){
            text = "";
        }
        paint.getTextBounds(text, 0, text.length(), rect);
        return rect;
    }

    /**
     * 交易规则
     * @param canvas
     * @param paint
     * @param startH 起始点Y
     * @return 终点Y
     */
    private int getRuleY(Canvas canvas,Paint paint,int startH){
        // Local offset shadowing the field: 0 in light theme, marginLeft in dark, shifting the
        // first column right into the inset card.
        int left = 0;
        if(isBlack()){
            left = marginLeft;
        }
        int ruleH = highProductRule;
        // The row is always highProductRule (90) tall, so the return value ignores how tall the
        // text actually measured.
        int endY = startH+ruleH;
        //存单期限
        String TEXT_total_DES = mModel.depTermName;
        //存单期限标题
        String TEXT_needScore = "存单期限";
        paint.setTextSize(34);
        paint.setColor(colorText666);
        Rect total_rect = new Rect();
        paint.getTextBounds(TEXT_total_DES, 0, TEXT_total_DES.length(), total_rect);
        // The value's baseline sits one text height below the row top; the 20-size label below it
        // shares scoreTitleY with the other two columns so the three columns line up.
        float scoreTextY = startH+total_rect.height();

        paint.setColor(getColor66ToFF());
        // Centres the term in the first 184 pixels; a 120-pixel-wide value gives (0 + 184 - 120) /
        // 2 = 32 in light theme and (30 + 184 - 120) / 2 = 47 in dark.
        float startTextX = (left + 184 - total_rect.width()) / 2.0F;
        canvas.drawText(TEXT_total_DES,startTextX,scoreTextY,paint);

        paint.setTextSize(20);
        Rect ruilu_rect = new Rect();
        paint.getTextBounds(TEXT_needScore, 0, TEXT_needScore.length(), ruilu_rect);

        float scoreTitleY = scoreTextY+ruilu_rect.height()+3;
        paint.setColor(colorTextB3);
        float textScoreTitleX = (left + 184 - ruilu_rect.width()) / 2;
        canvas.drawText(TEXT_needScore, textScoreTitleX, scoreTitleY, paint);

        //画竖线
        canvas.drawRect(new RectF(left+183,startH+26,left+184,startH+62),paint);

        //起购金额
        int w = 310;
        String TEXT_amount = mModel.tranMinAmtName+"万元";
        String TEXT_amount_tips = "起购金额";
        paint.setTextSize(34);
        Rect amountRect = new Rect();
        paint.getTextBounds(TEXT_amount,0,TEXT_amount.length(),amountRect);

        paint.setTextSize(20);
        Rect tipsRect = new Rect();
        paint.getTextBounds(TEXT_amount_tips,0,TEXT_amount_tips.length(),tipsRect);

        paint.setColor(colorTextB3);
        // Integer arithmetic using half the text width: an 80-pixel label gives (310 - 40) / 2 +
        // 184 - 0 = 319 in light theme; in dark the left offset is subtracted here rather than
        // added.
        float amt_titleX = (w - tipsRect.width()/2) / 2 + 184-left;
        canvas.drawText(TEXT_amount_tips,amt_titleX,scoreTitleY,paint);

        paint.setTextSize(34);
        paint.setColor(getColor66ToFF());
        float amt_textX = (w-amountRect.width()/2)/2+ 184-left;
        canvas.drawText(TEXT_amount,amt_textX,scoreTextY,paint);

        //第二列
        paint.setColor(colorTextB3);
        canvas.drawRect(new RectF(494-left,startH+26,495-left,startH+62),paint);

        //递增金额
        String TEXT_period = mModel.startBuy;
        String TEXT_period_tips = "递增金额";

        paint.setTextSize(34);
        Rect periodRect =new Rect();
        paint.getTextBounds(TEXT_period,0,TEXT_period.length(),periodRect);

        paint.setTextSize(20);
        Rect tips_rect = new Rect();
        paint.getTextBounds(TEXT_period_tips,0,TEXT_period_tips.length(),tips_rect);

        paint.setColor(colorTextB3);
        // The third column spans from 495 to width; an 80-pixel label in light theme gives (750 -
        // 495 - 40) / 2 + 495 = 602.
        float periodTitleX = (width-495-tips_rect.width()/2)/2+ 495-left;
        canvas.drawText(TEXT_period_tips,periodTitleX,scoreTitleY,paint);

        paint.setTextSize(34);
        paint.setColor(getColor66ToFF());
        float periodX = (width-495-periodRect.width()/2)/2+ 495-left;
        canvas.drawText(TEXT_period,periodX,scoreTextY,paint);

        // Draws a band at the fixed y 357 regardless of startH, and its returned y is not used.
        getHighLineY(canvas,paint,357,width);
        return endY;
    }

    /**
     * 画分割线
     * @param canvas
     * @param paint
     * @param startH
     * @param width
     * @return
     */
    private int getHighLineY(Canvas canvas,Paint paint,int startH,int width){
        // Transparent paint under the default blend mode leaves the pixels unchanged, so in dark
        // theme the band shows the black background.
        paint.setColor(isBlack() ? Color.TRANSPARENT : Color.parseColor("#F8F8F8"));
        canvas.drawRect(0, startH, width, startH + highRect, paint);
        return startH+highRect;
    }

    /**
     * 画产品名称
     * @param canvas
     * @param paint
     * @param startH
     * @return
     */
    private int getProductNameY(Canvas canvas,Paint paint,int startH){

        // Besides shrinking width, the header paints its card from y 0 to startH + highProductRule
        // (358), which also covers the rule row that follows.
        if(isBlack()){
            width -= marginLeft;
        }
        //画矩形
        drawRect(canvas,paint,0,highProductRule+startH);
        //产品名称
        paint.setColor(Color.BLACK);
        paint.setTextSize(36);
        paint.setAntiAlias(true);

        String TEXT_productName = mModel.productName;
        Rect rect1 = new Rect();
        paint.getTextBounds(TEXT_productName,0,TEXT_productName.length(),rect1);
        // Centres the name horizontally with its baseline fixed at 62.
        canvas.drawText(TEXT_productName, (width-rect1.width())/2, 62,paint);
        //指数
        int score_text_size = 60;
        paint.setTextSize(score_text_size);
        //数字
        String TEXT_score = mModel.yearIntRate;
        Rect score_rect = new Rect();
        if(isBlack()){
            paint.setColor(colorGold);
        }else{
            paint.setColor(colorBlue);
        }

        paint.getTextBounds(TEXT_score, 0, TEXT_score.length(), score_rect);
        //百分号
        paint.setTextSize(30);
        String TEXT_unity_des = "%";
        Rect unity_rect = new Rect();
        paint.getTextBounds(TEXT_unity_des,0,TEXT_unity_des.length(),unity_rect);

        paint.setTextSize(score_text_size);
        // The rate baseline is the height of the 60-size rate text plus 30 below the name's
        // baseline; the percent sign shares this baseline at size 30, so it sits smaller beside
        // the number.
        int endY = 62 + score_rect.height() + 30;
        // Centres the number and "%" together as one run, using widths measured at their own text
        // sizes.
        int start = (width - score_rect.width()-unity_rect.width()) / 2;
        canvas.drawText(TEXT_score, start,endY,paint);

        paint.setTextSize(30);
        canvas.drawText(TEXT_unity_des, start + score_rect.width(), endY, paint);
        //年化收益率
        paint.setColor(colorTextB3);
        String TEXT_incometax = "年化收益率";
        paint.setTextSize(20);
        Rect incomeRect = new Rect();
        paint.getTextBounds(TEXT_incometax, 0, TEXT_incometax.length(), incomeRect);
        canvas.drawText(TEXT_incometax, (width-incomeRect.width())/2, endY+incomeRect.height()+15, paint);
        // Returns the input height rather than the last drawn y, so the caller's layout stays
        // fixed.
        return startH;
    }
    //画下面的白色矩形
    private int getContentY(Canvas canvas,Paint paint,String title,String value,int left,int startY,int width){
        int contentH = 88;
        // Every value row is exactly 88 pixels tall; getBitmap's card height of 7 * 88 depends on
        // this.
        int endY = startY+contentH;
        //画出白色遮罩
        RectF rectF =  new RectF(0,startY,width,startY);
        paint.setColor(Color.WHITE);
        canvas.drawRect(rectF,paint);
        //画左边的文字
        paint.setColor(getColor66ToB3());
        paint.setTextSize(28);
        Rect titleR = getTextRect(paint,title);
        // The label is left-aligned at the given x, and its baseline is its measured height plus
        // 30 below the row top.
        canvas.drawText(title,left,startY+titleR.height()+30,paint);

        //画右边的文字
        paint.setColor(getColor33ToFF());
        if(value == null){
            value = "";
        }
        Rect contentR = getTextRect(paint,value);
        // The value is right-aligned to width - marginLeft, so in light theme it ends at 720, and
        // in dark (width already 720) at 690.
        canvas.drawText(value,width-marginLeft-contentR.width(),startY+contentR.height()+30,paint);
        //间隔线颜色
        paint.setColor(colorE1);
        return endY;
    }

    /**
     * 上面白色的矩形
     * @param canvas
     * @param paint
     * @param title
     * @param left
     * @param startY
     * @param width  屏幕宽度
     * @return
     */
    private int getTitleY(Canvas canvas,Paint paint,String title,int left,int startY,int width){
        int titleStrH = 88;
        int endY = startY+titleStrH;
        //画出白色遮罩
        RectF rectF =  new RectF(0,startY,width,startY);
        paint.setColor(Color.WHITE);
        canvas.drawRect(rectF,paint);
        //画文字
        paint.setColor(getColor33ToFF());
        paint.setTextSize(28);

        Rect titleS = getTextRect(paint,title);

        canvas.drawText(title,left,startY+titleS.height()+30,paint);
        //画间隔线
        paint.setColor(colorE1);
        // Unlike value rows, the title row draws its own bottom divider from the given left to
        // width - marginLeft.
        canvas.drawLine(left,endY,width - marginLeft,endY,paint);

        return endY;
    }

    /**
     * Paints a card background between two y values: in dark theme a rounded #27262A card inset by
     * marginLeft on the left, and in light theme a white rectangle from x 0; both end at the
     * current width field.
     */
    private void drawRect(Canvas canvas,Paint paint,int startH,int endH){
        int space_x = 0;
        if(isBlack()){
            paint.setColor(Color.parseColor("#27262A"));
            space_x = marginLeft;

        }else{
            paint.setColor(Color.WHITE);
        }
        RectF rectF = new RectF(space_x,startH,width,endH);
        if(isBlack()){
            canvas.drawRoundRect(rectF, 15, 15, paint);
        }else {
            canvas.drawRect(rectF,paint);
        }
    }
    /**
     * Read on each call, so a theme change between helper calls inside one getBitmap would mix
     * styles.
     */
    private boolean isBlack(){
        return ThemeUtils.isBlack();
    }
    private int getColor66ToB3(){
        return isBlack() ? colorTextB3 : colorText666;
    }
    private int getColor33ToFF(){
        return isBlack() ? Color.WHITE : colorText333;
    }
    private int getColor66ToFF(){
        return isBlack() ? Color.WHITE : colorText666;
    }
    private int getColorE1To00(){
        return isBlack() ? Color.BLACK : colorE1;
    }
    private int marginLeft = 30;
    /**
     * Draws one timeline node: a name and time stacked above a 7-radius circle centred at point +
     * 7, with a connector of length lineWidth to the next node unless this is the last of count
     * nodes.
     */
    private void setPointLine(Canvas canvas,Paint paint,int top,int lineWidth, int point,ShareImageFinanceDetail.TimeLineModel model, int index, int count){

        int color66ToFF = colorText666;
        int colorActive = model.isActive ? colorBlue : colorE1;

        paint.setColor(color66ToFF);
        paint.setTextSize(20);
        int textTop = top + 29;

        String name = model.name;
        int nameTop = textTop;
        Rect nameRect = getTextRect(paint,name);

        String time = model.time;
        int timeTop = textTop + nameRect.height();
        Rect timeRect = getTextRect(paint,time);

        // The first node's text starts at the point, middle nodes centre the time text on it, and
        // the last right-aligns it; a 60-pixel time at point 100 gives 100, 70 or 47 respectively.
        float textLeft = index == 0 ? point : index < count - 1 ? point  - timeRect.width()/2 : point - timeRect.width() + 7;
        canvas.drawText(name, textLeft, nameTop, paint);
        canvas.drawText(time, textLeft, timeTop, paint);

        int lineTop = timeTop + timeRect.height();
        paint.setColor(colorActive);
        // The circle sits just below the time text and uses the accent colour only when the model
        // is active, otherwise colorE1.
        canvas.drawCircle(point+7,lineTop,7,paint);

        if(index < count - 1){
            canvas.drawLine(point + 7,lineTop,lineWidth + point + 7,lineTop,paint);
        }
    }


    /**
     * Holds a step's label, time text and whether it is reached; setPointLine takes the
     * ShareImageFinanceDetail version of this type, not this one.
     */
    static class TimeLineModel{
        String name;
        String time;
        boolean isActive;

        public TimeLineModel(String name, String time, boolean isActive) {
            this.name = name;
            this.time = time;
            this.isActive = isActive;
        }
    }
}
