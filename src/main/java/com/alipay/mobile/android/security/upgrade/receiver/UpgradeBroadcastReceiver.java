/*
 * Reacts to framework and upgrade broadcasts by driving the upgrade service found in the
 * micro-application context. An activity-destroy broadcast for a white-listed activity rebuilds
 * the upgrade dialog directly in onReceive. Every other action is handed to TaskScheduleService as
 * a background task. That task turns an update-client broadcast's extras into an UpdateInfo, logs
 * behavior events, passes the info to UpdateServices and may show the prompt at once. A login
 * broadcast notifies UpgradeSilentDriveController, and a resume of a white-listed activity shows
 * the pending prompt; unmatched actions still start the task, which then only logs.
 */
package com.alipay.mobile.android.security.upgrade.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alipay.mobile.android.security.upgrade.info.UpdateInfo;
import com.alipay.mobile.android.security.upgrade.log.LoggerUtils;
import com.alipay.mobile.android.security.upgrade.log.UserBehaviorIdEnum;
import com.alipay.mobile.android.security.upgrade.service.UpdateServices;
import com.alipay.mobile.android.security.upgrade.service.UpgradeSilentDriveController;
import com.alipay.mobile.android.security.upgrade.service.impl.UpdateServicesImpl;
import com.alipay.mobile.android.security.upgrade.util.UpdateUtils;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.framework.service.common.TaskScheduleService;

import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-securitycommon-aliupgrade")
public class UpgradeBroadcastReceiver extends BroadcastReceiver {

    private static final String TAG = "UpgradeBroadcastReceiver";

    @Override
    public void onReceive(final Context context, final Intent intent) {

        // A null action fails every equals check below and falls through to the background branch.
        final String action = intent.getAction();

        LoggerFactory.getTraceLogger().debug(TAG, "收到广播的action=" + action);

        // Handled inline because it only asks the service to rebuild its dialog and needs no
        // parsing.
        if ("com.alipay.mobile.framework.ACTIVITY_DESTROY".equals(action)) {

            final String currentActivityName = intent
                    .getStringExtra("com.alipay.mobile.framework.ACTIVITY_DATA");

            if (UpdateUtils.isInAlertWhiteList(currentActivityName)) {

                UpdateServices updateServices = getUpdateServices();
                if (null != updateServices) {
                    LoggerFactory.getTraceLogger().debug(TAG, "AlipayLogin 销毁 reInitDialog");
                    updateServices.reInitUpdateDialog();
                }
            }

        } else {
            // The work runs off the receiver thread; intent and context are captured as finals,
            // and TAG names the task.
            TaskScheduleService taskScheduleService = getTaskScheduleService();
            taskScheduleService.parallelExecute(new Runnable() {
                @Override
                public void run() {
                    LoggerFactory.getTraceLogger().info(TAG, "start a thread");
                    // The service is looked up inside the task, so if it is missing at that moment
                    // the task ends for every action, including login and resume.
                    UpdateServices updateServices = getUpdateServices();
                    if (null == updateServices) {
                        LoggerFactory.getTraceLogger().info(TAG, "updateServices == null");
                        return;
                    }
                    if ("com.alipay.mobile.about.UPDATE_CLIENT".equals(intent.getAction())) {
                        //update info
                        try {
                            Bundle extras = intent.getExtras();
                            if (extras != null) {
                                // Maps the upgrade_exist_new_version flag to a status: "0", a
                                // missing extra or an unknown value give 201, "1" gives 202, "2"
                                // gives 203 and "3" gives 204. Example: flag "3" yields 204, which
                                // logs both behavior events and may show the prompt at once.
                                int resultStatus = 201;
                                // extras.get returns the raw object, so a missing key gives null
                                // and this test passes. getString then also returns null, no
                                // branch matches, and the status stays 201.
                                if (!"0".equals(extras.get("upgrade_exist_new_version"))) {
                                    String flag = extras.getString("upgrade_exist_new_version");
                                    if ("1".equals(flag)) {
                                        resultStatus = 202;
                                    } else if ("2".equals(flag)) {
                                        resultStatus = 203;
                                    } else if ("3".equals(flag)) {
                                        resultStatus = 204;
                                    }
                                }

                                UpdateInfo info = new UpdateInfo();
                                info.downloadURL = extras.getString("upgrade_download_url");
                                info.guideMemo = extras.getString("upgrade_guide_memo");
                                info.newestVersion = extras.getString("upgrade_newest_version");
                                info.resultStatus = resultStatus;
                                info.fullMd5 = extras.getString("upgrade_package_full_md5");
                                info.upgradeVersion = extras.getString("upgrade_version");

                                LoggerFactory.getTraceLogger().debug(TAG, "UPDATE args: downloadUrl=" + info.downloadURL);
                                LoggerFactory.getTraceLogger().debug(TAG, "UPDATE args: guideMemo=" + info.guideMemo);
                                LoggerFactory.getTraceLogger().debug(TAG, "UPDATE args: newestVersion=" + info.newestVersion);
                                LoggerFactory.getTraceLogger().debug(TAG, "UPDATE args: resultStatus=" + resultStatus);
                                LoggerFactory.getTraceLogger().debug(TAG, "UPDATE args:fullMd5=" + info.fullMd5);
                                LoggerFactory.getTraceLogger().debug(TAG, "UPDATE args:upgradeVersion=" + info.upgradeVersion);

                                // The events are logged before update runs, so they are written
                                // even if update throws; the catch below then logs the failure.
                                reportBehaviorLog(resultStatus, info);

                                updateServices.update(info);

                                // 201 means no new version, so the prompt is shown immediately
                                // only for an upgrade status while an activity is available for
                                // alerts; otherwise only update(info) runs.
                                if (resultStatus != 201 &&
                                        UpdateServicesImpl.getCanAlertTopActivity() != null) {
                                    updateServices.updateImmediately();
                                }
                            }
                        } catch (Exception e) {
                            // Any failure while reading extras or updating is logged and
                            // swallowed, so the login and resume checks below still run.
                            LoggerFactory.getTraceLogger().error(TAG, "解析登录信息异常",
                                    e);
                        }
                    }


                    // Checked independently of the update branch; each action string matches at
                    // most one of these ifs.
                    if ("com.alipay.security.login".equals(intent.getAction())) {
                        UpgradeSilentDriveController.onUserLoginEvent();
                    }

                    // a white-listed activity resumed: show the pending upgrade prompt
                    if ("com.alipay.mobile.framework.ACTIVITY_RESUME".equals(intent.getAction())) {
                        String currentActivityName = intent
                                .getStringExtra("com.alipay.mobile.framework.ACTIVITY_DATA");
                        LoggerFactory.getTraceLogger().debug(TAG, "收到onresume广播:activityName" + currentActivityName);
                        if (UpdateUtils.isInAlertWhiteList(currentActivityName)) {
                            updateServices.updateImmediately();
                        }
                    }
                }
            }, TAG);
        }

    }

    /**
     * Fetched through the launcher's micro-application context on each call, so no reference is
     * kept between broadcasts; callers treat a null result as no service.
     */
    private UpdateServices getUpdateServices() {
        return (UpdateServices) LauncherApplicationAgent
                .getInstance()
                .getMicroApplicationContext()
                .getExtServiceByInterface(UpdateServices.class.getName());
    }

    /**
     * Looked up through the same micro-application context on each call.
     */
    private TaskScheduleService getTaskScheduleService() {
        return (TaskScheduleService) LauncherApplicationAgent.getInstance()
                .getMicroApplicationContext()
                .findServiceByInterface(TaskScheduleService.class.getName());
    }

    /**
     * Statuses 202 and 204 both log a need_upgrade event carrying the upgrade type and the new
     * version, and 204 also logs ever_upgrade; 201 and 203 log nothing.
     */
    private void reportBehaviorLog(int resultStatus, UpdateInfo updateInfo) {
        if (204 == resultStatus || 202 == resultStatus) {
            Map<String, String> extReportMap = new HashMap<String, String>();
            extReportMap.put("upgrade_type", "normal_upgrade");
            extReportMap.put("newversion", updateInfo.upgradeVersion);
            LoggerUtils.writeUpdateBehaviorLog(UserBehaviorIdEnum.EVENT, "need_upgrade", "ALL-NEED-UPGRADE-160323", "" , extReportMap);
        }
        if (204 == resultStatus) {
            LoggerUtils.writeUpdateBehaviorLog(UserBehaviorIdEnum.EVENT, "ever_upgrade", "EVER-UPGRADE-160323", "", "newversion", updateInfo.upgradeVersion);
        }
    }

}
