/*
 * A centered, full-width dialog with a title, an edit field and a confirm button. build creates it
 * and shows it at once, and setTitle and setOnClickBtnListener are chained on the returned
 * instance. Every click routed to this fragment closes the dialog, and a click on the confirm
 * button first hands the entered text to the listener. The background and title colour follow
 * ThemeUtils.isBlack.
 */
package com.bravaza.mobilehub.launcher.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;

/**
 * 自定义dialog 可编辑
 *
 */

public class EditDialogFragment extends DialogFragment implements View.OnClickListener {
    private EditText etContent;

    private String mTitle;
    private boolean cancelable = true;
    private OnClickBtnListener onClickBtnListener;

    public EditDialogFragment() {
    }

    /**
     * Shows under an empty tag straight away; mTitle is read only in onCreateDialog, so setTitle
     * has to run before the dialog is created.
     */
    public static EditDialogFragment build(Activity activity) {
        EditDialogFragment editDialogFragment = new EditDialogFragment();
        editDialogFragment.show(activity.getFragmentManager(), "");
        return editDialogFragment;
    }


    @Override
    public void onClick(View view) {
        // Only the confirm button passes its text to the listener, and the text is passed
        // untrimmed; the dialog closes whichever view was clicked.
        if (view.getId() == R.id.dialogEdit_btn) {
            if (onClickBtnListener != null) {
                onClickBtnListener.onClick(view, etContent.getText().toString());
            }
        }
        dismiss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.ActionSheetDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_edit_layout);
        dialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);

        LinearLayout ll_info = dialog.findViewById(R.id.ll_info);
        Button btn_confirm = dialog.findViewById(R.id.dialogEdit_btn);
        btn_confirm.setOnClickListener(this);
        etContent = dialog.findViewById(R.id.dialogEdit_et_content);
        TextView tv_title = dialog.findViewById(R.id.dialogEdit_tv_title);
        if (!TextUtils.isEmpty(mTitle)) {
            tv_title.setText(mTitle);
        }
        // The dark theme uses the alternate dialog background and a light title colour; otherwise
        // only the background changes.
        if (ThemeUtils.isBlack()) {
            ll_info.setBackgroundResource(R.drawable.bg_common_dialog_2);
            tv_title.setTextColor(getResources().getColor(R.color.black_color_FFFFFF));
        } else {
            ll_info.setBackgroundResource(R.drawable.bg_common_dialog);
        }

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                // cancelable starts true and nothing here changes it, so the back key is consumed
                // and never closes the dialog; other keys get default handling.
                if (cancelable && keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                } else {
                    return false;
                }
            }
        });

        return dialog;
    }

    public void setOnClickBtnListener(OnClickBtnListener onClickBtnListener) {
        this.onClickBtnListener = onClickBtnListener;
    }

    public interface OnClickBtnListener {
        void onClick(View view, String content);
    }

    /**
     * Returns this for chaining after build.
     */
    public EditDialogFragment setTitle(String title) {
        this.mTitle = title;
        return this;
    }
}
