/*
 * Dialog callbacks: set up the three button views, then handle a click on each.
 */
package com.altevan.phoneui.busi;

import android.widget.TextView;

public interface FHDialogListener {

    void controlView(TextView leftView, TextView rightView, TextView subView);

    void leftOnClick();
    void rightOnClick();
    void subOnClick();
}
