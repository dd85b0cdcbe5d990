/*
 * Replaces TextView drawing with a single justified line: each character is drawn at its natural
 * offset plus an equal share of the width left over inside the padding, so the text spans edge to
 * edge. super.onDraw is not called, and the baseline is the text size plus the top padding.
 */
package com.bravaza.mobilehub.launcher.ui.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

public class AlignTextView extends TextView {

    /**
     * Baseline y of the single drawn line.
     */
    private float mLineY;
    private float mViewWidth;
    private boolean isSpace = true;

    public AlignTextView(Context context) {
        super(context);
    }

    public AlignTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlignTextView(Context context, AttributeSet attrs, int defStyleAttr ) {
        super(context, attrs, defStyleAttr);
    }



    @Override
    protected void onDraw(Canvas canvas) {

        TextPaint paint = getPaint();
        //获取绘制颜色

        int textColor = getCurrentTextColor();

        //指定绘制颜色

        paint.setColor(textColor);

        //绘制表面状态

        paint.drawableState = getDrawableState();

        mViewWidth = getMeasuredWidth();

        String content = getText().toString();

        int length = content.length();

        //指定绘制高度

        mLineY = getTextSize();

        mLineY +=getPaddingTop();

        int left=getPaddingLeft();

        int right = getPaddingRight();

        int top = getPaddingTop();

        int bottom = getPaddingBottom();

        // Width left for text between left and right padding.
        mViewWidth = mViewWidth -left-right;

        int space = 0;//计算得到的空格

        int spaceIndex=1;

        // A colon anywhere in the text, ASCII or full-width, reserves its width and removes one
        // gap from the spread.
        if(content.contains(":")){

            spaceIndex=2;

            space=(int) paint.measureText(":");

        }else if(content.contains("：")){

            spaceIndex=2;

            space=(int) paint.measureText("：");

        }

        // Falls back to one gap fewer than characters when no colon width was measured.
        spaceIndex = 0 != space ? spaceIndex : 1;

        for (int i = 0; i < length; i++) {
            float width = paint.measureText(content);

            // Example without a colon: padded width 100, text width 60, 5 characters gives
            // (100-60-0)/4 = 10, so character i shifts by 10*i and the last ends at 100.
            int oneSpace = (int) ((mViewWidth  - width - space)/(length - spaceIndex));
            String character = content.substring(i, i+1);

            //一个个绘制

            int x =left;

            if(i !=0){

                String temp1 = content.substring(0,i);

                x=(int) paint.measureText(temp1)+left;

                if(isSpace){

                    // With a colon the last character gets the same shift as the one before it, so
                    // it sits flush against it and the line ends one colon width short of the
                    // right padding.
                    if(0 !=space && i==length-1){

                        x += oneSpace*(i-1);

                    }else {

                        x += oneSpace*i;

                    }

                }

            }

            canvas.drawText(character, x, mLineY, paint);

        }

    }
}
