/*
 * Shows a full-width, centred fingerprint prompt whose close icon, fingerprint image and
 * background follow the current theme through ThemeUtils. Tapping the close icon first runs the
 * optional OnCloseOnClickInstance callback given to setCloseOnClickInstance, then dismisses the
 * dialog. show() adds the fragment with a commit that tolerates state loss and skips the add when
 * the fragment is already added.
 */
package com.bravaza.mobilehub.launcher.ui.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;

/**
 * 指纹弹框
 */
public class FingerDialogFragment extends DialogFragment {
    /**
     * Optional; while null, the close icon only dismisses the dialog.
     */
    private OnCloseOnClickInstance closeOnClickInstance;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // The title feature has to be requested before setContentView, which is why the layout is
        // set only afterwards.
        Dialog dialog = new Dialog(getActivity(), R.style.ActionSheetDialogStyle);
        //填充对话框的布局
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_finger);
        dialog.setCanceledOnTouchOutside(true);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        // The window attributes are changed after the content is set, so the dialog spans the
        // screen width and is centred.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; //宽高可设置具体大小
        window.setAttributes(lp);
        setCancelable(false);

        ImageView ivClose = (ImageView) dialog.findViewById(R.id.dialog_finger_close_iv);
        ImageView fingerImage = (ImageView) dialog.findViewById(R.id.finger_image);

        ThemeUtils.getInstance().setImageIcon(ivClose, R.drawable.cancle_small, R.drawable.cancle_small_2);
        ThemeUtils.getInstance().setImageIcon(fingerImage, R.drawable.zhiwen, R.drawable.zhiwen_2);

        LinearLayout layoutContent = (LinearLayout) dialog.findViewById(R.id.ll_content);

        // The dark theme uses the shared common dialog background; otherwise the
        // fingerprint-specific one is used.
        if (ThemeUtils.isBlack()) {
            layoutContent.setBackgroundResource(R.drawable.bg_common_dialog_2);
        } else {
            layoutContent.setBackgroundResource(R.drawable.bg_finger);
        }

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(closeOnClickInstance!=null){
                    closeOnClickInstance.click();
                }

                dismiss();
            }
        });
        return dialog;
    }

    public void setCloseOnClickInstance(OnCloseOnClickInstance closeOnClickInstance){
        this.closeOnClickInstance = closeOnClickInstance;
    }

    public interface OnCloseOnClickInstance{
        void click();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // The isAdded check stops a second add of the same instance. commitAllowingStateLoss lets
        // the add go through instead of throwing when the activity has already saved its state.
        if (!isAdded()) { // 先判断是否被add过
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(this, tag); // 将当前fragment添加到Activity中
            transaction.commitAllowingStateLoss();
        }
    }
}
