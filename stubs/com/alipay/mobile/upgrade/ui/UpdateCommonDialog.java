/* Stand-in for mPaaS upgrade's alert dialog: icon, title, message and two buttons, built by its Builder. */
package com.alipay.mobile.upgrade.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;

public class UpdateCommonDialog extends AlertDialog {

    protected UpdateCommonDialog(Context context) {
        super(context);
    }

    public static class Builder {
        protected final Context context;
        private Drawable icon;
        private boolean cancelable = true;
        private String title;
        private String message;
        private DialogInterface.OnKeyListener onKeyListener;
        private String positive;
        private DialogInterface.OnClickListener positiveListener;
        private String negative;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setIcon(Drawable icon) { this.icon = icon; return this; }
        public Builder setCancelable(boolean cancelable) { this.cancelable = cancelable; return this; }
        public Builder setTitle(String title) { this.title = title; return this; }
        public Builder setMessage(String message) { this.message = message; return this; }
        public Builder setOnKeyListener(DialogInterface.OnKeyListener listener) { this.onKeyListener = listener; return this; }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            positive = text;
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            negative = text;
            negativeListener = listener;
            return this;
        }

        public UpdateCommonDialog show() {
            return show(new UpdateCommonDialog(context));
        }

        protected <D extends UpdateCommonDialog> D show(D dialog) {
            if (icon != null) {
                dialog.setIcon(icon);
            }
            dialog.setTitle(title);
            dialog.setMessage(message);
            dialog.setCancelable(cancelable);
            dialog.setOnKeyListener(onKeyListener);
            if (positive != null) {
                dialog.setButton(BUTTON_POSITIVE, positive, positiveListener);
            }
            if (negative != null) {
                dialog.setButton(BUTTON_NEGATIVE, negative, negativeListener);
            }
            dialog.show();
            return dialog;
        }
    }
}
