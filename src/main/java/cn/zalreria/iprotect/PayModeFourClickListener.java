/*
 * On click, reports mode 4 and the keyboard's current entered-text length to the pay view's
 * notifyResult.
 */
package cn.zalreria.iprotect;

import android.view.View;

import cn.zalreria.iprotect.pay.CPayView;

public class PayModeFourClickListener implements View.OnClickListener {
    public final CPayView payView;

    public PayModeFourClickListener(CPayView payView) {
        this.payView = payView;
    }

    @Override
    public void onClick(View v) {
        payView.notifyResult(4, payView.keyboard.getPlaitextLen());
    }
}
