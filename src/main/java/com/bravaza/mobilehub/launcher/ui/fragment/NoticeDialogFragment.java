package com.bravaza.mobilehub.launcher.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.ui.activity.MergeLoginActivity;
import com.bravaza.mobilehub.launcher.ui.activity.MsgNoticeActivity;
import com.bravaza.mobilehub.launcher.ui.activity.NoticeScreenActivity;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;
import com.bravaza.mobilehub.launcher.utils.UserUtils;

/**
 * 消息中心右上角"+"弹出的底部菜单：余额变动短信通知（需登录）、消息筛选、取消。
 */
public class NoticeDialogFragment extends DialogFragment implements View.OnClickListener {

    private TextView tvSmsNotice;
    private TextView tvScreen;
    private TextView tvCancel;

    /**
     * Shows only while the activity is alive. The fragment is returned either way, so a returned
     * fragment is not proof it was shown.
     */
    public static NoticeDialogFragment build(Activity activity) {
        NoticeDialogFragment fragment = new NoticeDialogFragment();
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            fragment.show(activity.getFragmentManager(), "NoticeDialogFragment");
        }
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Untitled dialog pinned to the bottom at full width; a tap outside closes it.
        Dialog dialog = new Dialog(getActivity(), R.style.ActionSheetDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        // Background and item text colour follow the dark theme.
        root.setBackgroundResource(ThemeUtils.isBlack() ? R.drawable.bg_common_dialog_2 : R.drawable.bg_common_dialog);
        tvSmsNotice = addItem(root, "余额变动短信通知");
        tvScreen = addItem(root, "消息筛选");
        tvCancel = addItem(root, "取消");
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        return dialog;
    }

    private TextView addItem(LinearLayout root, String text) {
        TextView item = new TextView(getActivity());
        // 15 dp of padding, e.g. 45 px at density 3.
        int padding = (int) (15 * getResources().getDisplayMetrics().density);
        item.setPadding(padding, padding, padding, padding);
        item.setGravity(Gravity.CENTER);
        item.setText(text);
        item.setTextColor(ThemeUtils.getInstance().getColor33333ToCEAA60());
        item.setOnClickListener(this);
        root.addView(item, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return item;
    }

    @Override
    public void onClick(View v) {
        Activity activity = getActivity();
        if (v == tvSmsNotice) {
            // Without a login the first item opens the login page instead of the SMS notice
            // settings.
            if (UserUtils.getInstance().isLogon()) {
                activity.startActivity(new Intent(activity, MsgNoticeActivity.class));
            } else {
                activity.startActivity(new Intent(activity, MergeLoginActivity.class));
            }
        } else if (v == tvScreen) {
            activity.startActivity(new Intent(activity, NoticeScreenActivity.class));
        }
        // Every item, including "取消", closes the menu after its action.
        dismiss();
    }
}
