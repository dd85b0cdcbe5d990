/*
 * Shows an update prompt dialog with a title, a message and up to two buttons, and passes button
 * taps to an optional listener. build creates the fragment, stores it in a static field and shows
 * it at once. The setters return that static instance so calls can be chained. Values they store
 * still take effect because onCreateDialog, which reads the fields to fill in the views, runs only
 * when the show transaction executes later on the main thread. A click on either button reports to
 * the listener and then dismisses the dialog.
 */
package com.bravaza.mobilehub.enterprisebundle.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravaza.mobilehub.enterprisebundle.R;
import com.bravaza.mobilehub.enterprisebundle.utils.ThemeUtils;

public class UpdateDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * When true, onCreateDialog hides the second button, so the first button is the only choice
     * left.
     */
    private boolean isForce = false;
    private boolean cancelable = true;
    private String title;
    private String conentString;
    private String firstBtnString;
    private String secondBtnString;
    private Button firstButton;
    private Button secondButton;
    private TextView titleTextView;
    private TextView contentTextView;
    private OnClickBtnListener onClickBtnListener;
    /**
     * Holds the instance most recently made by build. Every setter returns this field rather than
     * this, so after a second build a chained call returns the newer dialog.
     */
    static UpdateDialogFragment updateDialogFragment;

    public interface OnClickBtnListener {

        void onFirstClick(View view);

        void onSecondClick(View view);
    }

    /**
     * 构建对话框
     */
    public static UpdateDialogFragment build(Activity activity) {
        updateDialogFragment = new UpdateDialogFragment();
        // show only commits a fragment transaction, so setters chained on the returned value run
        // before onCreateDialog reads the fields.
        updateDialogFragment.show(activity.getFragmentManager(), "");
        return updateDialogFragment;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.updateDialog_btn_first:
                if (onClickBtnListener != null)
                    onClickBtnListener.onFirstClick(view);

                break;
            case R.id.updateDialog_btn_second:
                if (onClickBtnListener != null)
                    onClickBtnListener.onSecondClick(view);
                break;
        }
        // dismiss runs after the listener for either button, and also when no listener is set.
        dismiss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity(), R.style.ActionSheetDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_update_layout);
        dialog.setCanceledOnTouchOutside(true);
        Window win = dialog.getWindow();
        ViewGroup.LayoutParams params = win.getAttributes();
        // The cast holds because a Dialog window's attributes are WindowManager.LayoutParams; the
        // dialog is centered and stretched to the full window width.
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) params;
        lp.gravity = Gravity.CENTER;
        lp.width = params.MATCH_PARENT;
        win.setAttributes(lp);
        LinearLayout ll_content = dialog.findViewById(R.id.ll_content);
        if (ThemeUtils.isBlack()) {
            ll_content.setBackgroundResource(R.drawable.shengji_bg_2);
        } else {
            ll_content.setBackgroundResource(R.drawable.shengji_bg);
        }
        firstButton = (Button) dialog.findViewById(R.id.updateDialog_btn_first);
        secondButton = (Button) dialog.findViewById(R.id.updateDialog_btn_second);
        titleTextView = (TextView) dialog.findViewById(R.id.updateDialog_tv_title);
        contentTextView = (TextView) dialog.findViewById(R.id.updateDialog_tv_content);
        firstButton.setOnClickListener(this);
        secondButton.setOnClickListener(this);
        // Setting both visibilities explicitly keeps the second button's state tied to isForce
        // instead of to the layout default.
        if (isForce)
            secondButton.setVisibility(View.GONE);
        else
            secondButton.setVisibility(View.VISIBLE);
        // Each text below is applied only when its field is non-null, otherwise the text from
        // dialog_update_layout stays.
        if (title != null) {
            titleTextView.setText(title);
        }
        if (conentString != null) {
            contentTextView.setText(conentString);
        }

        if (firstBtnString != null) {
            firstButton.setText(firstBtnString);
        }
        if (secondBtnString != null) {
            secondButton.setText(secondBtnString);
        }
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes the back key so it never reaches the dialog; this
                // happens while the cancelable field is true, and any other key goes on to default
                // handling.
                if (cancelable && keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                } else {
                    return false;
                }
            }
        });

        return dialog;
    }

    public UpdateDialogFragment setCancel(boolean cancelable) {
        // DialogFragment applies this flag to its dialog, so with false neither the back key nor
        // an outside tap cancels it.
        setCancelable(cancelable);
        return updateDialogFragment;
    }

    public UpdateDialogFragment setConent(String conent) {
        this.conentString = conent;
        return updateDialogFragment;
    }

    public UpdateDialogFragment setFirstBtnString(String firstBtnString) {
        return updateDialogFragment;
    }


    public UpdateDialogFragment setForce(boolean force) {
        isForce = force;
        return updateDialogFragment;
    }

    /**
     * Returns void, so it cannot be chained and must be called on the instance the setters return.
     */
    public void setOnClickBtnListener(OnClickBtnListener onClickBtnListener) {
        this.onClickBtnListener = onClickBtnListener;
    }

    public UpdateDialogFragment setSecondBtnString(String secondBtnString) {
        return updateDialogFragment;
    }


    public UpdateDialogFragment setTitle(String title) {
        return updateDialogFragment;
    }

}
