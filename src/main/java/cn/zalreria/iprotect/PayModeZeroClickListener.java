/*
 * On click, reports mode 0 and the keyboard's current entered-text length to the pay view's
 * notifyResult.
 */
package cn.zalreria.iprotect;

import android.view.View;

import cn.zalreria.iprotect.pay.CPayView;

public class PayModeZeroClickListener implements View.OnClickListener {
    public final CPayView payView;

    public PayModeZeroClickListener(CPayView payView) {
        this.payView = payView;
    }

    @Override
    public void onClick(View v) {
        payView.notifyResult(0, payView.keyboard.getPlaitextLen());
    }
}
