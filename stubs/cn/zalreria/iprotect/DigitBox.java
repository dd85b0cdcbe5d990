/* Stand-in for the secure keyboard SDK's pay-box cell: shows the cell drawable (cellRes) inset by cellSpace while a digit is entered. */
package cn.zalreria.iprotect;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

public class DigitBox extends View {

    public int cellSpace;

    public int cellRes;

    public DigitBox(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (cellRes == 0) {
            return;
        }
        Drawable drawable = getResources().getDrawable(cellRes);
        int size = Math.min(getWidth(), getHeight()) - 2 * cellSpace;
        if (drawable == null || size <= 0) {
            return;
        }
        int left = (getWidth() - size) / 2;
        int top = (getHeight() - size) / 2;
        drawable.setBounds(left, top, left + size, top + size);
        drawable.draw(canvas);
    }
}
