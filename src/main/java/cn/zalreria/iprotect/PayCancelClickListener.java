/*
 * Closes the pay activity with result code 3; the result is set before finish so that it reaches
 * the caller.
 */
package cn.zalreria.iprotect;

import android.view.View;

import cn.zalreria.iprotect.plugin.CKbdForPayActivity;

public class PayCancelClickListener implements View.OnClickListener {
    public final CKbdForPayActivity activity;

    public PayCancelClickListener(CKbdForPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setResult(3);
        activity.finish();
    }
}
