package com.bravaza.mobilehub.launcher.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;

/**
 * 扫码付款的指纹弹框：指纹弹框（FingerDialogFragment）上再显示收款方和金额。
 */
public class QRCodeFingerDialogFragment extends FingerDialogFragment {

    private String traderName;
    private String amt;

    /**
     * Shows only while the activity is alive, but always returns the fragment so setPayContent can
     * be chained.
     */
    public static QRCodeFingerDialogFragment build(Activity activity) {
        QRCodeFingerDialogFragment fragment = new QRCodeFingerDialogFragment();
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            fragment.show(activity.getFragmentManager(), "QRCodeFingerDialogFragment");
        }
        return fragment;
    }

    /** 与 CommonDialogFragment 一样：show 只排了事务，onCreateDialog 之前设置的内容仍会显示。 */
    public QRCodeFingerDialogFragment setPayContent(String traderName, String amt) {
        this.traderName = traderName;
        this.amt = amt;
        return this;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Depends on the parent dialog's layout having ll_content; without it the payee and amount
        // lines are not added.
        LinearLayout layoutContent = (LinearLayout) dialog.findViewById(R.id.ll_content);
        if (layoutContent != null) {
            // Empty values are skipped. The amount is shown as given after "￥", with no
            // formatting.
            if (!TextUtils.isEmpty(traderName)) {
                layoutContent.addView(newText("付款给 " + traderName));
            }
            if (!TextUtils.isEmpty(amt)) {
                layoutContent.addView(newText("￥" + amt));
            }
        }
        return dialog;
    }

    private TextView newText(String text) {
        TextView textView = new TextView(getActivity());
        textView.setGravity(Gravity.CENTER);
        textView.setText(text);
        textView.setTextColor(ThemeUtils.getInstance().getColor33333ToCEAA60());
        return textView;
    }
}
