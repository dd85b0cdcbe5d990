/*
 * Shows an upgrade prompt built from a ClientUpgradeRes, then downloads, checks and installs the
 * new APK. The caller chains the setters, then calls show. onCreateDialog binds the views, works
 * out force mode and either starts download() at once or waits for the confirm tap. download()
 * either installs a cached APK whose MD5 matches or starts a DownloadUtils download, whose
 * listener callbacks hop onto the UI thread to drive the progress views. The callbacks and click
 * handlers share isForce, isUserCancel and mpUpgrade, and onSaveInstanceState keeps the response
 * and flags so a recreated dialog can rebuild itself.
 */
package com.bravaza.mobilehub.launcher.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.mobile.android.security.upgrade.download.normal.UpgradeForceExitCallback;
import com.alipay.mobile.common.utils.MD5Util;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobileappcommon.biz.rpc.client.upgrade.model.ClientUpgradeRes;
import com.mpaas.mpaasadapter.api.upgrade.MPUpgrade;
import com.bravaza.mobilehub.launcher.MockLauncherApplicationAgent;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.utils.DownloadUtils;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 更新dialog
 */
public class UpdateDialogFragment extends DialogFragment {
    /**
     * Required before the dialog is created, because onCreateDialog reads its fields directly; if
     * it is null on recreation it is read back from the saved Bundle.
     */
    private ClientUpgradeRes clientUpgradeRes;
    private TextView tvCancel, tvSure, tvTips, tvContent, tvNoContent, tvProgress, tvCancelUpdate;
    private View viewLine, viewLine2;
    private LinearLayout layoutProgress, layoutNoUpdating, layoutUpdate;
    private ProgressBar progressBar;
    /**
     * isForce hides the cancel path, isUserCancel silences the failure toast after a
     * user-initiated cancel, and skipUserClick starts the download during dialog creation instead
     * of on the confirm tap.
     */
    private boolean isForce = false, isUserCancel = false, skipUserClick = false;
    /**
     * May be injected through setMPUpgrade; otherwise download() creates one the first time it
     * runs.
     */
    private MPUpgrade mpUpgrade;

    /**
     * Uses an empty tag, so the fragment cannot be looked up by a distinct tag later.
     */
    public void show(Activity activity) {
        this.show(activity.getFragmentManager(), "");
    }


    public static UpdateDialogFragment build() {
        return new UpdateDialogFragment();
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity(), R.style.ActionSheetDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_update_layout);
        dialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
        // Consuming every back key means the back button can never close this dialog; other keys
        // fall through to normal handling.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                } else {
                    return false; // 默认返回 false
                }
            }
        });
        ImageView ivHead = dialog.findViewById(R.id.ivHead);
        if (ThemeUtils.isBlack()) {
            ivHead.setImageResource(R.drawable.shengji_bg_2);
        } else {
            ivHead.setImageResource(R.drawable.shengji_bg);
        }
        tvCancel = dialog.findViewById(R.id.tvCancel);
        tvSure = dialog.findViewById(R.id.tvSure);
        tvTips = dialog.findViewById(R.id.tvTips);
        tvContent = dialog.findViewById(R.id.tvContent);
        tvNoContent = dialog.findViewById(R.id.tvNoContent);
        viewLine = dialog.findViewById(R.id.viewLine);
        viewLine2 = dialog.findViewById(R.id.viewLine2);
        tvProgress = dialog.findViewById(R.id.tvProgress);
        progressBar = dialog.findViewById(R.id.progressBar);
        layoutProgress = dialog.findViewById(R.id.layoutProgress);
        layoutNoUpdating = dialog.findViewById(R.id.layoutNoUpdating);
        tvCancelUpdate = dialog.findViewById(R.id.tvCancelUpdate);
        layoutUpdate = dialog.findViewById(R.id.layoutUpdate);
        // Lets a long upgrade memo scroll inside a fixed-height TextView.
        tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());

        tvSure.setTextColor(ThemeUtils.getInstance().getColorPrimaryToaa60(MockLauncherApplicationAgent.getContext()));
        tvNoContent.setTextColor(ThemeUtils.getInstance().getColorPrimaryToaa60(MockLauncherApplicationAgent.getContext()));

        // Restores only when the field was lost (process or fragment recreation) and a Bundle
        // exists; the keys match those written in onSaveInstanceState.
        if (clientUpgradeRes == null && savedInstanceState != null) {
            clientUpgradeRes = (ClientUpgradeRes) savedInstanceState.getSerializable("clientUpgradeRes");
            isForce = savedInstanceState.getBoolean("isForce", false);
            skipUserClick = savedInstanceState.getBoolean("skipUserClick", false);
        }
        // Result statuses 203 and 206 hide the cancel button and its divider; the isForce check
        // near the end of this method decides the final visibility anyway.
        if (clientUpgradeRes.resultStatus != null && (clientUpgradeRes.resultStatus == 203 || clientUpgradeRes.resultStatus == 206)) {
            tvCancel.setVisibility(View.GONE);
            viewLine.setVisibility(View.GONE);
        } else {
            tvCancel.setVisibility(View.VISIBLE);
            viewLine.setVisibility(View.VISIBLE);
        }
        // A null memo leaves the placeholder text visible; any non-null memo, even an empty one,
        // hides the placeholder.
        String guideMemo = clientUpgradeRes.guideMemo;
        if (guideMemo != null) {
            tvContent.setText(guideMemo);
            tvNoContent.setVisibility(View.GONE);
        } else {
            tvNoContent.setVisibility(View.VISIBLE);
            tvContent.setVisibility(View.VISIBLE);
        }

        // Statuses 203 and 206 switch force mode on even after setForce(false), but nothing here
        // ever switches it off.
        if (!isForce && clientUpgradeRes.resultStatus != null && (clientUpgradeRes.resultStatus == 203 || clientUpgradeRes.resultStatus == 206)) {
            isForce = true;
        }
        // With skipUserClick the download begins while the dialog is being built, and tvSure never
        // gets a click listener.
        if (skipUserClick) {
            download();
        } else {
            tvSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    download();
                }
            });
        }
        // Cancelling the prompt also finishes the host activity.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                getActivity().finish();
            }
        });
        // isUserCancel is set before cancel() so that a failure callback caused by the cancel
        // shows no error toast.
        tvCancelUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isUserCancel = true;
                DownloadUtils.get().cancel();
                dismiss();
                getActivity().finish();
            }
        });
        // This final check uses the possibly upgraded isForce and overrides the status-based
        // visibility set earlier.
        if (isForce) {
            tvCancel.setVisibility(View.GONE);
            viewLine.setVisibility(View.GONE);
        } else {
            tvCancel.setVisibility(View.VISIBLE);
            viewLine.setVisibility(View.VISIBLE);
        }
        return dialog;
    }

    /**
     * 下载
     */
    private void download() {
        // The force-exit callback never asks for an exit, so installing does not close the app
        // through this path.
        if (mpUpgrade == null) {
            mpUpgrade = new MPUpgrade();
            mpUpgrade.setForceExitCallback(new UpgradeForceExitCallback() {
                @Override
                public void doForceExit(boolean isTrialVersion, MicroApplicationContext context) {

                }

                @Override
                public boolean needForceExit(boolean isTrialVersion, MicroApplicationContext context) {
                    return false;
                }
            });
        }
        // Always shows two decimals, e.g. 12.5 becomes "12.50"; values below 1 lose the leading
        // zero, so 0.5 becomes ".50".
        final DecimalFormat df = new DecimalFormat(".00");
        // The file name is keyed by upgradeVersion, so each version is cached in its own file in
        // the app's files directory, and a re-download overwrites the same path.
        final File file = new File(getActivity().getFilesDir(), "new_app_" + clientUpgradeRes.upgradeVersion + ".apk");
        String md5 = null;
        if (file.exists()) {
            md5 = MD5Util.getFileMD5String(file);
        }
        // A cached file is installed without downloading only when fullMd5 is present and matches
        // exactly, including case; otherwise the file is downloaded again.
        if (file.exists() && !TextUtils.isEmpty(clientUpgradeRes.fullMd5) && !TextUtils.isEmpty(md5) && md5.equals(clientUpgradeRes.fullMd5)) {
            mpUpgrade.installApk(file.getAbsolutePath());
        } else {
            DownloadUtils.get().download(clientUpgradeRes.downloadURL, file.getParent(), file.getName(), new DownloadUtils.OnDownloadListener() {
                @Override
                public void onDownloadStart() {
                    // Download callbacks may arrive off the main thread; a null activity means the
                    // fragment is detached, so the update is dropped.
                    final Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Force mode hides the whole action area during the download, while
                            // normal mode swaps the buttons for the cancel-update link.
                            if (isForce) {
                                viewLine2.setVisibility(View.GONE);
                                layoutUpdate.setVisibility(View.GONE);
                            } else {
                                layoutNoUpdating.setVisibility(View.GONE);
                                tvCancelUpdate.setVisibility(View.VISIBLE);
                            }
                            progressBar.setProgress(0);
                            tvProgress.setText("0%");
                            tvTips.setText("正在初始化下载...");
                            layoutProgress.setVisibility(View.VISIBLE);
                        }
                    });
                }

                @Override
                public void onDownloading(final int progress) {
                    final Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tvProgress.setText(progress + "%");
                            progressBar.setProgress(progress);
                        }
                    });
                }

                @Override
                public void onDownloadSpeed(final long total, final String speed) {
                    final Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Converts bytes to megabytes, e.g. 5242880 bytes gives 5120 KB, then
                            // 5.0 MB, shown as "5.00".
                            float totalKb = (float) total / 1024;
                            float totalMb = totalKb / 1024;
                            tvTips.setText("(共需要" + df.format(totalMb) + "mb,目前网速" + speed + "）");
                        }
                    });
                }

                @Override
                public void onDownloadSuccess(final File file) {
                    // The hash is computed on the callback's thread before the UI hop;
                    // matchesExpectedMd5 passes when no fullMd5 was sent.
                    final boolean complete = file != null && file.exists() && matchesExpectedMd5(file);
                    final Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (complete) {
                                // After the installer is launched the action area comes back, so
                                // the user can tap confirm again if the install is abandoned
                                // (unless skipUserClick left tvSure without a listener).
                                mpUpgrade.installApk(file.getAbsolutePath());
                                if (isForce) {
                                    viewLine2.setVisibility(View.VISIBLE);
                                } else {
                                    viewLine2.setVisibility(View.VISIBLE);
                                }
                                layoutUpdate.setVisibility(View.VISIBLE);
                            } else {
                                // Deleting the bad file stops the next attempt from hashing or
                                // reusing it.
                                if (file != null && file.exists()) {
                                    file.delete();
                                }
                                Toast.makeText(activity, "下载的安装包不完整，无法更新！", Toast.LENGTH_LONG).show();
                                // Force mode keeps the dialog open with its buttons so the user
                                // can retry; normal mode closes the dialog and the host activity.
                                if (isForce) {
                                    layoutProgress.setVisibility(View.GONE);
                                    viewLine2.setVisibility(View.VISIBLE);
                                    layoutUpdate.setVisibility(View.VISIBLE);
                                } else {
                                    dismiss();
                                    activity.finish();
                                }
                            }
                        }
                    });
                }

                @Override
                public void onDownloadFailed(final Exception e) {
                    final Activity activity = getActivity();
                    // When the user cancelled, the dialog and activity are already closed, so no
                    // toast or layout change follows.
                    if (!isUserCancel && activity != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(activity, "下载安装包失败，无法更新！", Toast.LENGTH_LONG).show();
                                if (isForce) {
                                    layoutProgress.setVisibility(View.GONE);
                                    viewLine2.setVisibility(View.VISIBLE);
                                    layoutUpdate.setVisibility(View.VISIBLE);
                                } else {
                                    dismiss();
                                    activity.finish();
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Returns true when no expected hash was sent, and otherwise compares without regard to case,
     * unlike the exact match used for the cached file in download().
     */
    private boolean matchesExpectedMd5(File apk) {
        String expected = clientUpgradeRes.fullMd5;
        if (TextUtils.isEmpty(expected)) {
            return true;
        }
        String md5 = MD5Util.getFileMD5String(apk);
        return !TextUtils.isEmpty(md5) && md5.equalsIgnoreCase(expected);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Nothing is saved without a response, so onCreateDialog can only rebuild from a Bundle
        // that holds all three keys.
        if (clientUpgradeRes != null) {
            outState.putSerializable("clientUpgradeRes", clientUpgradeRes);
            outState.putBoolean("isForce", isForce);
            outState.putBoolean("skipUserClick", skipUserClick);
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Each setter returns this for chaining, e.g.
     * build().setClientUpgradeRes(res).setForce(true).show(activity).
     */
    public UpdateDialogFragment setClientUpgradeRes(ClientUpgradeRes clientUpgradeRes) {
        this.clientUpgradeRes = clientUpgradeRes;
        return this;
    }

    public UpdateDialogFragment setForce(boolean force) {
        isForce = force;
        return this;
    }

    /**
     * Delegates to DialogFragment.setCancelable; back presses are still consumed by the key
     * listener regardless.
     */
    public UpdateDialogFragment setCancel(boolean cancelable) {
        setCancelable(cancelable);
        return this;
    }

    public UpdateDialogFragment setMPUpgrade(MPUpgrade mpUpgrade) {
        this.mpUpgrade = mpUpgrade;
        return this;
    }

    public UpdateDialogFragment setSkipUserClick(boolean skipUserClick) {
        this.skipUserClick = skipUserClick;
        return this;
    }

}
