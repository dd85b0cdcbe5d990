/*
 * Draws a receipt as a 750-pixel-wide ARGB bitmap from a list of label and value rows. getBitmap
 * sizes the canvas up front from the row count, then passes a running y coordinate through the
 * header, each row and the footer. Each helper draws at the y it is given and returns the next
 * one. A theme flag read through ThemeUtils chooses a dark or light palette and logo at each
 * check. A single Paint is shared, so each helper sets the color it needs before drawing.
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
import com.bravaza.mobilehub.enterprisebundle.utils.ThemeUtils;

import java.util.List;

public class ShareImageElectronicReceipt {
    private String TAG = ShareImageElectronicReceipt.class.getSimpleName();
    /**
     * highTitle and highBottom are the header and footer allowances added to the bitmap height; a
     * third of highTitle is also the gap below the header rule.
     */
    private int highTitle = 150;
    private int highBottom = 360;

    /**
     * Vertical step per row, used both for the bitmap height and for the y that each row returns.
     */
    private int highValue = 60;
    private int left = 30;
    private int right = 30;
    private int marginTop = 32;
    private int marginLeft = 30;
    private int marginRight = 30;
    /**
     * Output width in raw pixels, independent of screen density; every coordinate below is in
     * absolute pixels as well.
     */
    private int width = 750;
    private int colorText666 = Color.parseColor("#666666");
    private int colorText333 = Color.parseColor("#333333");
    private int colorTextB3 = Color.parseColor("#B3B3B3");
    private int colorTextF3 = Color.parseColor("#F35E35");
    private int colorDC = Color.parseColor("#DCDCDC");
    private Context context;
    private final Resources resources;
    private int colorGold;
    private int colorBlue;

    public ShareImageElectronicReceipt(Context context) {
        this.context = context;
        this.resources = context.getResources();
        colorGold = Color.parseColor("#B3934C");
        // The accent color is read once here, but the dark flag is queried on every draw.
        colorBlue = ThemeUtils.getInstance().getColorAccent();

    }

    /**
     * Draws the footer below the last row: the stamp scaled to 130×130 at x = 750 − 130 − 100 =
     * 520 and y = top + 120, then a divider, then the note centered horizontally. Returns the y
     * just past the note's height.
     */
    private int getBottmY(Canvas canvas, Paint paint, int left, int top, int width, String moreInfo) {
        int bottomTop = 120;
        int logoWidth = 130;
        int logoHeight = 130;
        int logoMarginLeft = 100;
        Bitmap bitmapReceiptLogo = BitmapFactory.decodeResource(resources, R.drawable.taizhouyinhang_gaizhang);
        bitmapReceiptLogo = Bitmap.createScaledBitmap(bitmapReceiptLogo, logoWidth, logoHeight, true);
        canvas.drawBitmap(bitmapReceiptLogo, width - logoWidth - logoMarginLeft, top + bottomTop, paint);

        paint.setTextSize(20);
        // Adding 140 plus the stamp height puts the divider 20 px below the stamp's bottom edge,
        // which sits at 120 + 130 = 250.
        top += 140;
        top += logoHeight;
        paint.setColor(colorDC);
        canvas.drawLine(left, top, width - marginLeft, top, paint);
        paint.setColor(isBlack() ? colorGold : colorTextF3);
        Rect rectMoreInfo = getTextRect(paint, moreInfo);
        //备注信息
        canvas.drawText(moreInfo, (width - rectMoreInfo.width()) / 2, top + rectMoreInfo.height() + 30, paint);

        return top + rectMoreInfo.height();
    }

    private int getColor33ToFF() {
        return isBlack() ? Color.WHITE : colorText333;

    }

    private int getColor66ToB3() {
        return isBlack() ? colorTextB3 : colorText666;
    }

    private int getColor66ToFF() {
        return isBlack() ? Color.WHITE : colorText666;
    }

    /**
     * Draws one row with the label at left in text size 28 and the value at x = marginLeft + 210 =
     * 240, each with its baseline at top + text height + 30. Returns top + 60 whatever the text,
     * so long values are neither wrapped nor clipped to the row.
     */
    private int getContentY(Canvas canvas, Paint paint, String title, String value, int left, int top, int width) {
        int height = top + highValue;
        RectF rect = new RectF(0, top, width, top);
        paint.setColor(Color.WHITE);
        canvas.drawRect(rect, paint);
        paint.setColor(getColor66ToB3());
        paint.setTextSize(28);
        Rect textRect = getTextRect(paint, title);

        canvas.drawText(title, left, textRect.height() + top + 30, paint);
        paint.setColor(getColor33ToFF());
        // A null value is drawn as nothing.
        if (value == null) {
            value = "";
        }
        textRect = getTextRect(paint, value);
        canvas.drawText(value, marginLeft + 210, top + textRect.height() + 30, paint);
        return height;
    }

    /**
     * Measures the tight bounds of text at the paint's current size; null is measured as empty,
     * giving a zero-size rect.
     */
    private Rect getTextRect(Paint paint, String text) {
        Rect rect = new Rect();
        if (text == null) {
            text = "";
        }
        paint.getTextBounds(text, 0, text.length(), rect);
        return rect;
    }

    /**
     * Draws the 150×50 logo at (30, top) and a rule 64 px lower (50 for the logo plus a 14 gap)
     * running from left to width − 30. Returns the rule's y, for example 32 + 64 = 96.
     */
    private int getTitleY(Canvas canvas, Paint paint, int left, int top, int width) {
        Bitmap bitmapReceiptLogo = BitmapFactory.decodeResource(resources, isBlack() ? R.drawable.receipt_logo_2 : R.drawable.receipt_logo);
        bitmapReceiptLogo = Bitmap.createScaledBitmap(bitmapReceiptLogo, 150, 50, true);
        canvas.drawBitmap(bitmapReceiptLogo, marginLeft, top, paint);
        top += 50;
        top += 14;
        paint.setColor(isBlack() ? colorGold : colorBlue);
        canvas.drawLine(left, top, width - marginLeft, top, paint);
        return top;
    }

    private boolean isBlack(){
        return ThemeUtils.isBlack();
    }

    List<ElectronicReceiptShareModel> mReceiptValueList;

    /**
     * The height is 150 + 360 + 60 per row, so 5 rows give 810 px. The y then goes from 32 to 96
     * after the header, plus 50 to 146, plus 60 per row to 446. The note's baseline lands at 446 +
     * 300 + its text height, inside the 810 px. A null list throws at size().
     */
    public Bitmap getBitmap(List<ElectronicReceiptShareModel> mReceiptValueList) {
        this.mReceiptValueList = mReceiptValueList;
        int height = highTitle;
        height += highBottom;
        height += highValue * mReceiptValueList.size();
        Paint paint = new Paint();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        // The background fills the whole bitmap first, so any area left unpainted matches the
        // theme.
        if (isBlack()) {
            canvas.drawColor(Color.BLACK);
        } else {
            canvas.drawColor(Color.WHITE);
        }
        int top = marginTop;

        top = getTitleY(canvas, paint, left, top, width);
        // Adds a third of highTitle, which is 50 px, between the header rule and the first row.
        top += highTitle / 3;
        for (int i = 0; i < mReceiptValueList.size(); i++) {
            ElectronicReceiptShareModel item = mReceiptValueList.get(i);
            top = getContentY(canvas, paint, item.eleNameCh, item.eleValue, left, top, width);
        }

        // The footer note is fixed text; only the rows differ between receipts.
        getBottmY(canvas, paint, left, top, width, "备注：此凭证作为银行受理回单，不作为收款方到账依据");

        canvas.save();
        canvas.restore();
        return bitmap;
    }

    /**
     * getBitmap draws eleNameCh as the row label and eleValue as its value.
     */
    public static class ElectronicReceiptShareModel {
        public String eleNameCh;
        public String eleValue;
        public String eleNameEn;
    }

}
