package com.bravaza.mobilehub.launcher.ui.custom;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravaza.mobilehub.launcher.R;

/**
 * 对话框
 */
public class CustomToastDialog extends Dialog {

    public CustomToastDialog(Context context, int theme) {
        super(context, theme);
    }

    public CustomToastDialog(Context context) {
        super(context);
    }

    /**
     * Helper class for creating a custom dialog
     */
    public static class Builder {

        private Context context;

        private String message;
        private View contentView;
        /**
         * Defaults to 0, so a builder that never calls setStatus gets the success branch.
         */
        int status;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Create the custom dialog
         */
        public CustomToastDialog create() {
            // Each call builds a new dialog and inflates a new layout; the builder keeps no
            // reference to either.
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final CustomToastDialog dialog = new CustomToastDialog(context, R.style.share_key_dialog);
            // Inflated with no parent, so the root's layout_* attributes are not applied; the
            // params passed below set the size instead.
            View layout = inflater.inflate(R.layout.warm_dialog, null);
            dialog.addContentView(layout, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            // set the message
            if (message != null) {
                ((TextView) layout.findViewById(R.id.tv_warmdialog)).setText(message);
            }
            // set the status icon
            if (status == 0) {
                ((ImageView) layout.findViewById(R.id.status_img)).setImageDrawable(context.getResources().getDrawable(
                        R.drawable.icon_success));
            } else {
                ((ImageView) layout.findViewById(R.id.status_img)).setImageDrawable(context.getResources().getDrawable(
                        R.drawable.icon_error));
            }
            // Attaches the same layout again as the whole content, replacing what addContentView
            // added, so the WRAP_CONTENT params above stop applying.
            dialog.setContentView(layout);
            return dialog;
        }

        /**
         * Set the Dialog message from resource
         *
         * @param message
         * @return
         */
        public Builder setMessage(int message) {
            // Only the text is kept: getString returns a plain String, so any styling in the
            // resource is not carried over.
            this.message = context.getString(message);
            return this;
        }

        /**
         * Set the Dialog message from String
         *
         * @param message
         * @return
         */
        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setContentView(View v) {
            // Stored only; create() never reads contentView, so this has no effect on the dialog.
            this.contentView = v;
            return this;
        }

        public Builder setStatus(int status) {
            this.status = status;
            return this;
        }
    }
}
