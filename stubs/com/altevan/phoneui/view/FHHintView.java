/* Stand-in for the video-teller SDK's FHHintView: a two-button confirm dialog over the open call screen. */
package com.altevan.phoneui.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.altevan.phoneui.AlteVanManager;

public class FHHintView {

    public interface OnClickHintListener {
        void onConfirm();

        void onCancel();
    }

    private static FHHintView instance;

    public static synchronized FHHintView getInstance() {
        if (instance == null) {
            instance = new FHHintView();
        }
        return instance;
    }

    /** With no call screen open there is nothing to ask on, so the hint counts as cancelled. */
    public void show(String content, String left, String right, final OnClickHintListener listener) {
        Activity activity = AlteVanManager.getInstance().getActivity();
        if (activity == null || activity.isFinishing()) {
            if (listener != null) {
                listener.onCancel();
            }
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(content)
                .setCancelable(false)
                .setNegativeButton(left, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onCancel();
                        }
                    }
                })
                .setPositiveButton(right, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onConfirm();
                        }
                    }
                })
                .show();
    }
}
