/*
 * Fingerprint prompt dialog with a close icon and a fingerprint image, both picked for the dark or
 * light theme. Tapping close runs the optional cancel callback and then dismisses; show first
 * removes any earlier attachment of the same instance.
 */
package com.bravaza.mobilehub.enterprisebundle.ui.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bravaza.mobilehub.enterprisebundle.R;
import com.bravaza.mobilehub.enterprisebundle.utils.ThemeUtils;

public class FingerDialogFragment extends DialogFragment {
    private OnFingerDialogCancelCallBack onFingerDialogCancelCallBack;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Full-width, centred and untitled; setCancelable(false) is applied to the dialog by
        // DialogFragment, so back and outside touches do not close it despite
        // setCanceledOnTouchOutside(true).
        Dialog dialog = new Dialog(getActivity(), R.style.ActionSheetDialogStyle);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_finger);
        dialog.setCanceledOnTouchOutside(true);

        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER | Gravity.CENTER;  //居中
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
        setCancelable(false);
        ImageView closeImage = (ImageView) dialog.findViewById(R.id.dialog_finger_close_iv);
        ImageView fingerImage = (ImageView) dialog.findViewById(R.id.finger_image);

        ThemeUtils.getInstance().setImageIcon(closeImage, R.drawable.cancle_small, R.drawable.cancle_small_2);
        ThemeUtils.getInstance().setImageIcon(fingerImage, R.drawable.zhiwen, R.drawable.zhiwen_2);

        LinearLayout ll = (LinearLayout) dialog.findViewById(R.id.ll_content);
        // The dark theme uses the shared dark dialog background, otherwise the finger-specific
        // one.
        if (ThemeUtils.isBlack()) {
            ll.setBackgroundResource(R.drawable.bg_common_dialog_2);
        } else {
            ll.setBackgroundResource(R.drawable.bg_finger);
        }
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback is optional; with none set, close only dismisses.
                if (onFingerDialogCancelCallBack != null) {
                    onFingerDialogCancelCallBack.onCancel();
                }
                dismiss();

            }
        });
        return dialog;
    }

    public void setCancelListener(OnFingerDialogCancelCallBack onFingerDialogCancelCallBack) {
        this.onFingerDialogCancelCallBack = onFingerDialogCancelCallBack;
    }

    /*取消回调接口*/
    public interface OnFingerDialogCancelCallBack {
        void onCancel();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // Removing this fragment first keeps a repeat show from failing as already added; any
            // exception is printed and swallowed, so the dialog may simply not appear.
            manager.beginTransaction().remove(this).commit();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
