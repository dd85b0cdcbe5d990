/*
 * An input filter for decimal numbers that allows no sign and limits the digits after the decimal
 * point, two unless setDigits changes it. Characters pass the digit filter first, then a lone dot
 * typed at the start becomes "0.". Nothing but a dot may follow a field that is just "0". Finally
 * the fractional length is checked.
 */
package com.bravaza.mobilehub.launcher.ui.custom;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.DigitsKeyListener;

public class DotValueFilter extends DigitsKeyListener {
    private int digits = 2;
    public DotValueFilter(){
        // No sign allowed, decimal point allowed.
        super(false, true);
    }
    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {
        // A non-null result means the digit filter changed the text, so later checks use that text
        // across its full length.
        CharSequence out = super.filter(source, start, end, dest, dstart, dend);
        if (out != null) {
            source = out;
            start = 0;
            end = out.length();
        }
        int len = end - start;
        //过滤后没有字符
        if (len == 0) {
            return source;
        }

        //如果输入为小数点 '.'
        if (source.toString().equals(".") && dstart == 0){
            return "0.";
        }

        //该if语句会判断第一个字符是否为零 不为零的话可以进行小数点的输入
        if (!source.toString().equals(".") && dest.toString().equals("0")){
            return "";
        }

        int len1 = dest.length();
        int pos = -1;
        // Looks for a dot only before the insertion point.
        for (int i = 0; i < dstart; i++) {
            if (dest.charAt(i) == '.') {
                pos = i;
                break;
            }
        }

        if (pos >= 0) {
            // Example with 2 digits: dest "1.23" and "4" added at the end gives 4-(1+1)+1=3>2, so
            // it is rejected.
            if (len1 - (pos + 1) + len > digits)
                return "";
        } else {
            for (int i = start; i < end; i++) {
                if (source.charAt(i) == '.') {
                    pos = i;
                    break;
                }
            }
            // Example: dest "12" and ".567" pasted at the end gives pos 1, 0 chars after dend, 3
            // fraction digits, more than 2, so it is rejected.
            if (pos >= 0) {
                pos += 1;
                if (len1 - dend + (end - pos) > digits)
                    return "";
            }
        }
        return new SpannableStringBuilder(source, start, end);
    }
    public DotValueFilter setDigits(int value){
        this.digits = value;
        return this;
    }
}
