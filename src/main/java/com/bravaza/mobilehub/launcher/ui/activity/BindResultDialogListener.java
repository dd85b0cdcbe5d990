/*
 * Button listener for the dialog shown after a face-pay bind: the first button calls the
 * activity's getlotterydeploy with the thread's type, and the second does nothing.
 */
package com.bravaza.mobilehub.launcher.ui.activity;

import android.view.View;

import com.bravaza.mobilehub.launcher.ui.fragment.CommonDialogFragment;

class BindResultDialogListener implements CommonDialogFragment.OnClickBtnListener {
    final BindResultRunnable runnable;

    BindResultDialogListener(BindResultRunnable runnable) {

        this.runnable = runnable;
    }

    @Override
    public void onFirstClick(View view) {

        this.runnable.thread.activity.getlotterydeploy(runnable.thread.type);
    }

    @Override
    public void onSecondClick(View view) {

    }
}
