/*
 * Builds a dialog at the bottom of the screen, as wide as the screen, that asks the user how to
 * verify. The submit button reports check(true), the switch text reports check(false) and the back
 * image reports cancel(). The Builder holds the Activity, the listener and two display flags. Its
 * create() inflates the layout, wires these clicks, sets the window attributes and returns the
 * dialog without showing it.
 */
package com.bravaza.mobilehub.launcher.ui.custom;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravaza.mobilehub.launcher.R;

public class SimCheckDialog extends Dialog {

    /**
     * This flag has only a getter and a setter; create() never sets it, so the Builder's own
     * isShowSmsView is what controls the switch.
     */
    boolean isShowSmsView;

    public SimCheckDialog(Context context) {
        super(context);
    }

    public SimCheckDialog(Context context, int theme) {
        super(context, theme);
    }

    protected SimCheckDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public boolean isShowSmsView() {
        return isShowSmsView;
    }

    public void setShowSmsView(boolean showSmsView) {
        isShowSmsView = showSmsView;
    }

    public interface SimCheckListener {
        void check(boolean isSmsCheck);

        void cancel();
    }

    public static class Builder {
        private Activity context;
        private SimCheckListener mSimCheckListener;
        /**
         * When true, create() enlarges the title, switch, bank-number and button text.
         */
        private boolean isHappyLife = false;
        /**
         * Defaults to true, so the two-argument constructor shows the switch text.
         */
        boolean isShowSmsView = true;

        public Builder(Activity context, SimCheckListener simCheckListener) {
            this.context = context;
            this.mSimCheckListener = simCheckListener;
        }

        public Builder(Activity context, boolean isHappyLife, boolean isShowSmsView, SimCheckListener simCheckListener) {
            this.context = context;
            this.isHappyLife = isHappyLife;
            this.isShowSmsView = isShowSmsView;
            this.mSimCheckListener = simCheckListener;
        }

        public SimCheckDialog create() {
            return create(false);
        }

        /**
         * isHideSwitch is applied after isShowSmsView and wins: when it is true the switch is
         * gone, whatever the Builder flag says. Calling create() with no argument passes false.
         */
        public SimCheckDialog create(boolean isHideSwitch) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final SimCheckDialog dialog = new SimCheckDialog(context, R.style.SimDialogStyle);
            dialog.setCancelable(true);
            // The layout is inflated with no parent. The LayoutParams built next go to
            // setContentView, so the content fills the width and wraps its height.
            View layout = inflater.inflate(R.layout.dialog_sim_check, null);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.BOTTOM;
            View imgBack = layout.findViewById(R.id.img_back);
            TextView psSwitch = (TextView) layout.findViewById(R.id.psw_switch_tv);
            TextView psBankNo = (TextView) layout.findViewById(R.id.psw_bankno_tv);
            if (isShowSmsView) {
                psSwitch.setVisibility(View.VISIBLE);
            } else {
                psSwitch.setVisibility(View.GONE);
            }
            Button sureBtn = (Button) layout.findViewById(R.id.btn_submit);
            TextView smsCode_tv_title = (TextView) layout.findViewById(R.id.smsCode_tv_title);
            imgBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mSimCheckListener != null) mSimCheckListener.cancel();
                    dialog.dismiss();
                }
            });
            psSwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mSimCheckListener != null)
                        mSimCheckListener.check(false);
                    dialog.dismiss();
                }
            });

            if (isHideSwitch) {
                psSwitch.setVisibility(View.GONE);
            }

            // Unlike the other two handlers, this one calls dismiss only inside the listener
            // check, so with a null listener this button leaves the dialog open.
            sureBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mSimCheckListener != null) {
                        mSimCheckListener.check(true);
                        dialog.dismiss();
                    }
                }
            });
            dialog.setContentView(layout, layoutParams);
            // The window attributes place the dialog at the bottom edge and stretch it to screen
            // width; the content params only size the layout inside the window.
            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);// 此处可以设置dialog显示的位置
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.width = WindowManager.LayoutParams.FILL_PARENT; //宽度为屏幕宽度
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);

            // These sizes are in scaled pixels, the unit that TextView.setTextSize uses by
            // default.
            if (isHappyLife) {
                smsCode_tv_title.setTextSize(22);
                psSwitch.setTextSize(18);
                psBankNo.setTextSize(20);
                sureBtn.setTextSize(20);
            }
            return dialog;
        }
    }

}
