/* Stand-in for mPaaS upgrade's download retry dialog: title, message and up to two buttons, built by its Builder as UpdateCommonDialog's is. */
package com.alipay.mobile.upgrade.ui;

import android.content.Context;

public class UpdateRetryDialog extends UpdateCommonDialog {

    protected UpdateRetryDialog(Context context) {
        super(context);
    }

    public static class Builder extends UpdateCommonDialog.Builder {

        public Builder(Context context) {
            super(context);
        }

        @Override
        public UpdateRetryDialog show() {
            return show(new UpdateRetryDialog(context));
        }
    }
}
