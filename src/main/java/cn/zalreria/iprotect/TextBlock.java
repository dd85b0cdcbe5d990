/*
 * Holds a typed piece of text with its rectangle; the constructor takes left, right, top, down,
 * unlike Rect's left, top, right, bottom order.
 */
package cn.zalreria.iprotect;

import android.graphics.Rect;

public class TextBlock {
    public int type;
    public String text;
    public Rect bounds;

    public TextBlock(int type, String text, int left, int right,int top,int down) {
        this.type = type;
        this.text = text;
        this.bounds = new Rect();
        this.bounds.left = left;
        this.bounds.right = right;
        this.bounds.top = top;
        this.bounds.bottom = down;
    }
}
