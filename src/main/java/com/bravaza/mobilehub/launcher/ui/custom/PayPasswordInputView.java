/*
 * Declares a LinearLayout with fields for a mask layout, six text views, a width and a bottom
 * layout; the single constructor only passes the context up, and measuring defers entirely to
 * LinearLayout.
 */
package com.bravaza.mobilehub.launcher.ui.custom;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PayPasswordInputView extends LinearLayout {

    private Context mContext;

    String keyBoradName = "pay_keyborad";


    private LinearLayout maskLayout;
    private TextView mask1TextView;
    private TextView mask2TextView;
    private TextView mask3TextView;
    private TextView mask4TextView;
    private TextView mask5TextView;
    private TextView mask6TextView;
    private int width;

    private LinearLayout bottomLayout;


    public PayPasswordInputView(Context context) {
        super(context);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


}
