/*
 * Closes the pay activity with result code 110; the result is set before finish so that it reaches
 * the caller.
 */
package cn.zalreria.iprotect;

import android.view.View;

import cn.zalreria.iprotect.plugin.CKbdForPayActivity;

public class PayDoneClickListener implements View.OnClickListener {
    public final CKbdForPayActivity activity;

    public PayDoneClickListener(CKbdForPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setResult(110);
        activity.finish();
    }
}
