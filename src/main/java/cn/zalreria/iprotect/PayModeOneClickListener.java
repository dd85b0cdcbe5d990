/*
 * On click, reports mode 1 and the keyboard's current entered-text length to the pay view's
 * notifyResult.
 */
package cn.zalreria.iprotect;

import android.view.View;

import cn.zalreria.iprotect.pay.CPayView;

public class PayModeOneClickListener implements View.OnClickListener {
    public final CPayView payView;

    public PayModeOneClickListener(CPayView payView) {
        this.payView = payView;
    }

    @Override
    public void onClick(View v) {
        payView.notifyResult(1, payView.keyboard.getPlaitextLen());
    }
}
