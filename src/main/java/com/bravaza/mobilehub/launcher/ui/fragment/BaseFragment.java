/*
 * A base fragment that gives subclasses a loading dialog and toasts, cleans up registered RPC
 * helpers on destroy, and on first resume picks pop-up ads for the subclass's window. playAd looks
 * up ad ids under the subclass's simple name and prefers a notice (model key suffix "_3") over an
 * alert ad ("_2"). It hands the first candidate and its successor to showNotice or showAd. Those
 * methods use noticeList and adList as queues: skipped or cancelled heads are removed and the new
 * head is tried, and when the notices run out the alert-ad path takes over. Each displayed ad is
 * recorded under a key of autoId, advertisementType and class name.
 */
package com.bravaza.mobilehub.launcher.ui.fragment;

import android.app.ActivityManager;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.widget.Toast;

import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.db.AdDao;
import com.bravaza.mobilehub.launcher.db.AdShowRecordDao;
import com.bravaza.mobilehub.launcher.rpc.thread.DialogLoadingInterface;
import com.bravaza.mobilehub.launcher.rpc.thread.RPCHelper;
import com.bravaza.mobilehub.launcher.rpc.thread.ToastInterface;
import com.bravaza.mobilehub.launcher.ui.custom.DialogLoading;
import com.bravaza.mobilehub.launcher.ui.custom.ImageAdDialog;
import com.bravaza.mobilehub.launcher.utils.AdModelUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class BaseFragment extends Fragment implements DialogLoadingInterface, ToastInterface {

    /**
     * Created lazily by the showDialogLoading overloads and set back to null by hideDialogLoading,
     * so each hide-then-show cycle builds a new dialog.
     */
    public DialogLoading mDialogLoading;
    /**
     * Subclasses add helpers here; onDestroy calls cleanup on every non-null entry.
     */
    protected List<RPCHelper> rpcHelperList = new ArrayList<>();
    /**
     * At most one ad dialog is kept: showNotice and showAd cancel the previous one before creating
     * another, onResume calls ReStart on it and onDestroy cancels it.
     */
    private ImageAdDialog adDialog;
    /**
     * Written just before a dialog is shown; the notice path always writes 1 whatever the file
     * type.
     */
    private int adType = 0;//1 image 2 gif 3 video
    /**
     * Makes onResume run playAd once per fragment instance; setIsShowAd(false) re-arms it.
     */
    private boolean isShowAd = false;
    /**
     * Working queue for notices: index 0 is the current candidate and index 1 is passed as the
     * "next" ad.
     */
    private List<AdDao> noticeList = new ArrayList<>();
    private List<AdDao> adList = new ArrayList<>();
    /**
     * Set to the alert list size in playAd and passed to the dialog with adIndex; showAd(String,
     * String) does not reset either value, so they keep what playAd last set.
     */
    private int adCount = 0;
    /**
     * Incremented each time an alert ad is removed. For example, with adCount 3, skipping the
     * first ad shows the second with adIndex 1.
     */
    private int adIndex = 0;
    /**
     * Last path given to showNotice(String, String); a repeat call with the same path is ignored
     * until onDestroy clears it.
     */
    private String routerId = "";

    /**
     * Returns true when the context is null, the name is empty, the task list is empty or any
     * exception is thrown. Otherwise the result depends only on whether the top activity's class
     * name of the first returned task contains activityName.
     */
    public static boolean isActivityForeground(Context context, String activityName) {
        boolean isforegroud = true;
        try {
            if (context == null || android.text.TextUtils.isEmpty(activityName)) {
                return true;
            }
            ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Only one task is requested, the first in the returned list.
            List<ActivityManager.RunningTaskInfo> runningTasks = mActivityManager.getRunningTasks(1);
            if (runningTasks != null && runningTasks.size() > 0) {
                ActivityManager.RunningTaskInfo task = runningTasks.get(0);
                String topActivityName = task.topActivity.getClassName();
                // This is a substring test, so "HomeActivity" matches a full class name such as
                // "x.y.HomeActivity".
                if (!topActivityName.contains(activityName)) {
                    isforegroud = false;
                }
            }
        } catch (Exception ex) {

        }
        return isforegroud;
    }

    /**
     * Clears both queues first, so entries left from an earlier call are not shown.
     */
    private void playAd() {
        noticeList.clear();
        adList.clear();

        // The runtime subclass name, so each subclass has its own ad ids and its own shown-keys.
        String tag = getClass().getSimpleName();
        List<Integer> curWindowAdList = AdModelUtils.getMapByKey(tag);
        if (curWindowAdList == null || curWindowAdList.isEmpty())
            return;

        //是否有弹窗
        boolean hasNotice = false;
        // Only the first id with a non-empty notice list counts. If that list's head was already
        // shown, the loop breaks with hasNotice false and alert ads are tried; later ids are not
        // checked. For example, with ids [5, 7] and the head of "5_3" already shown, id 7's
        // notices are never looked at.
        for (Integer id : curWindowAdList) {

            List<AdDao> foundNotices = AdModelUtils.noticeAdModel.get(id + "_3");
            if (foundNotices == null || foundNotices.isEmpty()) {
                continue;
            }
            // The copy lets later removals from noticeList leave the list held in
            // AdModelUtils.noticeAdModel unchanged.
            noticeList = new ArrayList<>(foundNotices);

            // Key shape is autoId + "_3_" + tag, e.g. autoId 12 in a subclass named NewsFragment
            // gives "12_3_NewsFragment".
            boolean SYSFlag = AdModelUtils.hasShowed(String.valueOf(noticeList.get(0).autoId)+"_3"+"_"+tag);
            if (SYSFlag) {
                break;
            }
            hasNotice = true;
            break;
        }
        // Returns so this method does not also start an alert ad; alert ads follow only through
        // showNotice's own fallback.
        if (hasNotice) {
            if (noticeList.size() > 1) {
                showNotice(noticeList.get(0), noticeList.get(1));
            } else {
                showNotice(noticeList.get(0), null);
            }
            return;
        }


        // Same rule for alert ads: the first id with a non-empty list decides. adCount and adIndex
        // are reset as soon as that list is found, even if its head was already shown.
        for (Integer id : curWindowAdList) {

            List<AdDao> foundAds = AdModelUtils.alertAdModel.get(id + "_2");
            if (foundAds == null || foundAds.isEmpty()) {
                continue;
            }
            adList = new ArrayList<>(foundAds);

            adCount = adList.size();
            adIndex = 0;
            boolean SYSFlag = AdModelUtils.hasShowed(String.valueOf(adList.get(0).autoId)+"_2"+"_"+tag);
            if (SYSFlag) {
                break;
            }

            if (adList.size() > 1) {
                showAd(adList.get(0), adList.get(1));
            } else {
                showAd(adList.get(0), null);
            }
            break;
        }

    }

    @Override
    public void showToast(String errorMessage) {
        Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showDialogLoading() {
        // The empty message makes showDialogLoading(String) use the default loading text.
        showDialogLoading("");
    }

    @Override
    public void showDialogLoading(int resId) {
        showDialogLoading(getString(resId));
    }

    @Override
    public void showDialogLoading(String message) {
        // A fragment that is detached or whose activity is finishing gets no dialog.
        if (getActivity() == null) {
            return;
        }
        if (getActivity().isFinishing()) {
            return;
        }

        if (mDialogLoading == null) {
            mDialogLoading = new DialogLoading(getActivity());
        }
        // A null or empty message falls back to R.string.loading_default_message.
        if (!TextUtils.isEmpty(message)) {
            mDialogLoading.setMessageText(message);
        } else {
            mDialogLoading.setMessageText(getString(R.string.loading_default_message));
        }
        if (getActivity() == null || getActivity().isFinishing()) {

        } else {
            mDialogLoading.show();
        }
    }

    /**
     * Text is set only when both title and message are non-empty; otherwise a reused dialog keeps
     * the text it already had.
     */
    public void showDialogLoading(String title, String message) {
        if(getActivity() == null || getActivity().isFinishing())
        {
            return;
        }
        if (mDialogLoading == null) {
            mDialogLoading = new DialogLoading(getActivity());
        }
        if(!TextUtils.isEmpty(title) && !TextUtils.isEmpty(message))
        {
            mDialogLoading.setMessageText(title,message);
        }
        if(!getActivity().isFinishing()) {
            mDialogLoading.show();
        }
    }

    @Override
    public void hideDialogLoading() {
        if (mDialogLoading != null) {
            mDialogLoading.dismiss();
            // Dropping the reference makes the next show build a new dialog instead of reusing a
            // dismissed one.
            mDialogLoading = null;
        }
    }


    @Override
    public void onDestroy() {
        for (RPCHelper rpcHelper : rpcHelperList) {
            if (rpcHelper != null) {
                rpcHelper.cleanup();
            }
        }
        // Cleared so a recreated fragment can show the same route's notice again.
        routerId = "";
        super.onDestroy();
        hideDialogLoading();
        if (adDialog != null) {
            adDialog.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Activities whose simple name contains "HomeActivity" get ads only while that activity is
        // on top of the task; any other activity gets them at once. isShowAd is set only when
        // playAd runs, so a home fragment resumed in the background tries again at its next
        // resume.
        if (!isShowAd) {
            String activityName = getActivity().getClass().getSimpleName();
            //判断是否在主页面显示
            if (activityName.contains("HomeActivity")) {
                boolean isShow = isActivityForeground(getActivity(), activityName);
                if (isShow) {
                    playAd();
                    isShowAd = true;
                }
            } else {
                playAd();
                isShowAd = true;
            }
        }

        if (adDialog != null) {
            adDialog.ReStart();
        }
    }

    /**
     * Passing false lets the next onResume call playAd again.
     */
    public void setIsShowAd(boolean isShowAd) {
        this.isShowAd = isShowAd;
    }

    public void showAd(String path) {
        // Concatenating with "" turns a null path into the text "null". The empty version matches
        // only entries whose enableVersion is "".
        showAd(path + "", "");
    }

    public void showAd(String path, String version) {
        // A leading slash marks a route: every slash is removed and any query is dropped, so
        // "/news/list?id=3" becomes "newslist". Paths without a leading slash are used unchanged.
        if (path.startsWith("/")) {
            path = path.replaceAll("/", "");
            if (path.contains("?")) {
                String[] arr = path.split("\\?");
                path = arr[0];
            }
        }
        List<AdDao> adList;
        adList = AdModelUtils.alertAdModel.get(path + "_2");
        // Cleared before the empty check, so a lookup that finds nothing also empties the queue.
        this.adList.clear();
        if (adList == null || adList.isEmpty()) {
            return;
        }

        for(AdDao adDao : adList){
            // Keeps entries whose openActivityName contains the path and whose enableVersion
            // equals the version exactly, in model order.
            if(adDao.openActivityName.contains(path) && adDao.enableVersion.equals(version)){
                this.adList.add(adDao);
            }
        }

        if(this.adList == null || this.adList.isEmpty()){
            return;
        }
        if (this.adList.size() > 1) {
            showAd(this.adList.get(0), this.adList.get(1));
        } else {
            showAd(this.adList.get(0), null);
        }
    }

    public void showNotice(String path) {
        showNotice(path, "");
    }

    public void showNotice(String path, String version) {

        // routerId is set before any lookup, so a path with no matching notice still blocks a
        // repeat call.
        if(!TextUtils.isEmpty(routerId) && routerId.equals(path)){
            return;
        }
        // The path is not normalized here; the fallback showAd(path, version) strips slashes and
        // the query itself.
        routerId = path;

        List<AdDao> adList;
        adList = AdModelUtils.noticeAdModel.get(path + "_3");
        this.noticeList.clear();

        if(adList == null || adList.isEmpty()){
            // With no notices for this path, the alert ads for the same path and version are tried
            // instead.
            showAd(path, version);
            return;
        }
        for(AdDao adDao : adList){
            if(adDao.openActivityName.contains(path) && adDao.enableVersion.equals(version)){
                this.noticeList.add(adDao);
            }
        }

        if(this.noticeList == null || this.noticeList.isEmpty()){
            showAd(path, version);
            return;
        }
        if (this.noticeList.size() > 1) {
            showNotice(this.noticeList.get(0), this.noticeList.get(1));
        } else {
            showNotice(this.noticeList.get(0), null);
        }
    }

    /**
     * Shows one notice. When it is skipped because it was already shown or the Android version
     * does not fit, or it is outside its date window, the next notice in noticeList is tried; once
     * the list is empty, the alert ads are tried. For other reasons (not downloaded, count reached,
     * file missing) it returns and nothing more is shown.
     */
    private void showNotice(final AdDao adDao, final AdDao nextAdDao) {
        if (adDao == null) {
            return;
        }
        if (!adDao.hasDownload) {
            return;
        }

        // Same key shape as in playAd: autoId, "_3" and the subclass name.
        if (AdModelUtils.hasShowed(String.valueOf(adDao.autoId)+"_3"+"_"+getClass().getSimpleName())) {
            noticeList.remove(adDao);
            if (!noticeList.isEmpty()) {
                if (noticeList.size() > 1) {
                    showNotice(noticeList.get(0), noticeList.get(1));
                } else {
                    showNotice(noticeList.get(0), null);
                }
            } else {
                // When the queue is empty, the notice's own openActivityName and enableVersion
                // select the alert ads.
                showAd(adDao.openActivityName, adDao.enableVersion);
            }
            return;
        }

        if (!AdModelUtils.versionCheck(adDao.androidVersion, adDao.androidVersionEnd) || AdModelUtils.isOutOfDate(adDao)) {
            noticeList.remove(adDao);
            if (!noticeList.isEmpty()) {
                if (noticeList.size() > 1) {
                    showNotice(noticeList.get(0), noticeList.get(1));
                } else {
                    showNotice(noticeList.get(0), null);
                }
            } else {
                showAd(adDao.openActivityName, adDao.enableVersion);
            }
            return;
        }

        long currentTime = System.currentTimeMillis();

        // A fixed +08:00 offset sets period starts independent of the device time zone. For
        // example, at 15:30 at that offset, frequency "0" counts records from 00:00 that day to
        // now.
        TimeZone tz = TimeZone.getTimeZone("GMT+08:00");
        //0 每日；1 每周；2 每月；3 每年；4 不限
        int showCount = -1;
        switch (adDao.frequency) {
            case "0":
                Calendar todayCalendar = Calendar.getInstance(tz);
                todayCalendar.set(Calendar.HOUR_OF_DAY, 0);
                todayCalendar.clear(Calendar.MINUTE);
                todayCalendar.clear(Calendar.SECOND);
                todayCalendar.clear(Calendar.MILLISECOND);
                long todayTime = todayCalendar.getTimeInMillis();
                showCount = AdModelUtils.FindAdShowRecordToDao(adDao.autoId, todayTime, currentTime);
                break;
            case "1":
                Calendar weekCalendar = Calendar.getInstance(tz);
                weekCalendar.set(Calendar.HOUR_OF_DAY, 0);
                weekCalendar.clear(Calendar.MINUTE);
                weekCalendar.clear(Calendar.SECOND);
                weekCalendar.clear(Calendar.MILLISECOND);
                // 1 equals Calendar.SUNDAY; the window starts at midnight of that day.
                weekCalendar.set(Calendar.DAY_OF_WEEK, 1);
                long weekTime = weekCalendar.getTimeInMillis();
                showCount = AdModelUtils.FindAdShowRecordToDao(adDao.autoId, weekTime, currentTime);
                break;
            case "2":
                Calendar monthCalendar = Calendar.getInstance(tz);
                monthCalendar.set(Calendar.HOUR_OF_DAY, 0);
                monthCalendar.clear(Calendar.MINUTE);
                monthCalendar.clear(Calendar.SECOND);
                monthCalendar.clear(Calendar.MILLISECOND);
                // Midnight on the first day of the current month.
                monthCalendar.set(Calendar.DAY_OF_MONTH, 1);
                long monthTime = monthCalendar.getTimeInMillis();
                showCount = AdModelUtils.FindAdShowRecordToDao(adDao.autoId, monthTime, currentTime);
                break;
            case "3":
                Calendar yearCalendar = Calendar.getInstance(tz);
                yearCalendar.set(Calendar.HOUR_OF_DAY, 0);
                yearCalendar.clear(Calendar.MINUTE);
                yearCalendar.clear(Calendar.SECOND);
                yearCalendar.clear(Calendar.MILLISECOND);
                // Midnight on 1 January of the current year.
                yearCalendar.set(Calendar.DAY_OF_YEAR, 1);
                long yearTime = yearCalendar.getTimeInMillis();
                showCount = AdModelUtils.FindAdShowRecordToDao(adDao.autoId, yearTime, currentTime);
                break;
            case "4":
                // Counts every record from time 0 up to now.
                showCount = AdModelUtils.FindAdShowRecordToDao(adDao.autoId, 0, currentTime);
                break;
            default:
                showCount = AdModelUtils.FindAdShowRecordToDao(adDao.autoId, 0, 0);
                break;
        }

        // openCount must be a decimal string or parseInt throws. With openCount "3" and three
        // records in the window, this returns and no later notice is tried.
        int count = Integer.parseInt(adDao.openCount);
        if (showCount >= count) {
            return;
        }


        String address = adDao.advertisementContent.replace("http://", "");
        String[] arr = address.split("/");
        int arrLen = arr.length;
        String fileName = arr[arrLen - 1];
        arr = fileName.split("\\.");
        String targetPath = getActivity().getFilesDir().getAbsolutePath() + File.separator + "tzbAd" + File.separator + "ad_" + adDao.autoId;
        File fileTarget = new File(targetPath, fileName);

        Uri imageUri = null;
        if (fileTarget.exists()) {
            // On API 24 and later the file is exposed through FileProvider with the given
            // authority, because plain file URIs are rejected there; earlier versions use
            // Uri.fromFile.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                imageUri = FileProvider.getUriForFile(getActivity(), "com.bravaza.mobilehub.reportprovider", fileTarget);
            } else {
                imageUri = Uri.fromFile(fileTarget);
            }
        }

        // A missing local file stops the chain without trying the next notice.
        if (imageUri == null) {
            return;
        }

        // Cancels any live ad dialog first, so at most one is on screen.
        if (adDialog != null) {
            adDialog.cancel();
            adDialog = null;
        }
        adDialog = new ImageAdDialog(getActivity(), R.style.AdDialogStyle);
        // Defaults to true when the field is empty; otherwise only "true" in any letter case
        // enables the countdown.
        boolean isShowCountDown = true;
        if (!TextUtils.isEmpty(adDao.isShowCountDown)) {
            isShowCountDown = adDao.isShowCountDown.equalsIgnoreCase("true");
        }
        adType = 1;
        adDialog.show();
        adDialog.setAdAutoId(adDao.autoId);
        // -1 tells the dialog there is no following ad.
        adDialog.setNextAdAutoId(nextAdDao != null ? nextAdDao.autoId : -1);
        adDialog.setImage(getActivity(), imageUri, adDao, isShowCountDown, adCount, adIndex);
        // The chain advances only from here once a notice is displayed. Closing it removes it and
        // shows the new head, or falls back to alert ads when none are left.
        adDialog.setOnDialogCancelCallback(new ImageAdDialog.OnDialogCancelCallback() {
            @Override
            public void doCancel() {
                noticeList.remove(adDao);
                if (!noticeList.isEmpty()) {
                    if (noticeList.size() > 1) {
                        showNotice(noticeList.get(0), noticeList.get(1));
                    } else {
                        showNotice(noticeList.get(0), null);
                    }
                } else {
                    showAd(adDao.openActivityName, adDao.enableVersion);
                }
            }
        });

        // Recorded after the dialog is shown. The key uses advertisementType where the hasShowed
        // checks above use the literal "_3".
        AdShowRecordDao adShowRecordDao = new AdShowRecordDao();
        adShowRecordDao.adId = adDao.autoId;
        adShowRecordDao.showTime = System.currentTimeMillis();
        String key = adDao.autoId+"_"+adDao.advertisementType+"_"+getClass().getSimpleName();
        AdModelUtils.InsertAdRecordToDb(adShowRecordDao, key);

    }

    /**
     * Same checks as the notice path. Already-shown, version-mismatch or out-of-date ads are removed
     * and the next one is tried, but nothing comes after the ad list. For other reasons it returns
     * without advancing.
     */
    public void showAd(final AdDao adDao, final AdDao nextAdDao) {
        if (adDao == null) {
            return;
        }
        if (!adDao.hasDownload) {
            return;
        }

        // Same key shape as in playAd, with "_2" for alert ads.
        if (AdModelUtils.hasShowed(String.valueOf(adDao.autoId)+"_2"+"_"+getClass().getSimpleName())) {
            adList.remove(adDao);
            // adIndex rises with each removal, so it stays the position in the list counted by
            // adCount.
            adIndex++;
            if (!adList.isEmpty()) {
                if (adList.size() > 1) {
                    showAd(adList.get(0), adList.get(1));
                } else {
                    showAd(adList.get(0), null);
                }
            }
            // When the queue empties, nothing further is shown; there is no fallback after alert
            // ads.
            return;
        }

        if (!AdModelUtils.versionCheck(adDao.androidVersion, adDao.androidVersionEnd) || AdModelUtils.isOutOfDate(adDao)) {
            adList.remove(adDao);
            adIndex++;
            if (!adList.isEmpty()) {
                if (adList.size() > 1) {
                    showAd(adList.get(0), adList.get(1));
                } else {
                    showAd(adList.get(0), null);
                }
            }
            return;
        }

        long currentTime = System.currentTimeMillis();

        TimeZone tz = TimeZone.getTimeZone("GMT+08:00");
        //0 每日；1 每周；2 每月；3 每年；4 不限
        int showCount = -1;
        switch (adDao.frequency) {
            case "0":
                Calendar todayCalendar = Calendar.getInstance(tz);
                todayCalendar.set(Calendar.HOUR_OF_DAY, 0);
                todayCalendar.clear(Calendar.MINUTE);
                todayCalendar.clear(Calendar.SECOND);
                todayCalendar.clear(Calendar.MILLISECOND);
                long todayTime = todayCalendar.getTimeInMillis();
                showCount = AdModelUtils.FindAdShowRecordToDao(adDao.autoId, todayTime, currentTime);
                break;
            case "1":
                Calendar weekCalendar = Calendar.getInstance(tz);
                weekCalendar.set(Calendar.HOUR_OF_DAY, 0);
                weekCalendar.clear(Calendar.MINUTE);
                weekCalendar.clear(Calendar.SECOND);
                weekCalendar.clear(Calendar.MILLISECOND);
                weekCalendar.set(Calendar.DAY_OF_WEEK, 1);
                long weekTime = weekCalendar.getTimeInMillis();
                showCount = AdModelUtils.FindAdShowRecordToDao(adDao.autoId, weekTime, currentTime);
                break;
            case "2":
                Calendar monthCalendar = Calendar.getInstance(tz);
                monthCalendar.set(Calendar.HOUR_OF_DAY, 0);
                monthCalendar.clear(Calendar.MINUTE);
                monthCalendar.clear(Calendar.SECOND);
                monthCalendar.clear(Calendar.MILLISECOND);
                monthCalendar.set(Calendar.DAY_OF_MONTH, 1);
                long monthTime = monthCalendar.getTimeInMillis();
                showCount = AdModelUtils.FindAdShowRecordToDao(adDao.autoId, monthTime, currentTime);
                break;
            case "3":
                Calendar yearCalendar = Calendar.getInstance(tz);
                yearCalendar.set(Calendar.HOUR_OF_DAY, 0);
                yearCalendar.clear(Calendar.MINUTE);
                yearCalendar.clear(Calendar.SECOND);
                yearCalendar.clear(Calendar.MILLISECOND);
                yearCalendar.set(Calendar.DAY_OF_YEAR, 1);
                long yearTime = yearCalendar.getTimeInMillis();
                showCount = AdModelUtils.FindAdShowRecordToDao(adDao.autoId, yearTime, currentTime);
                break;
            case "4":
                showCount = AdModelUtils.FindAdShowRecordToDao(adDao.autoId, 0, currentTime);
                break;
            default:
                showCount = AdModelUtils.FindAdShowRecordToDao(adDao.autoId, 0, 0);
                break;
        }

        // As in the notice path, reaching openCount returns without trying later ads in adList.
        int count = Integer.parseInt(adDao.openCount);
        if (showCount >= count) {
            return;
        }


        // Same file lookup as the notice path. Here the extension split below also chooses image,
        // gif or video display.
        String address = adDao.advertisementContent.replace("http://", "");
        String[] arr = address.split("/");
        int arrLen = arr.length;
        String fileName = arr[arrLen - 1];
        arr = fileName.split("\\.");
        String targetPath = getActivity().getFilesDir().getAbsolutePath() + File.separator + "tzbAd" + File.separator + "ad_" + adDao.autoId;
        File fileTarget = new File(targetPath, fileName);

        Uri imageUri = null;
        if (fileTarget.exists()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                imageUri = FileProvider.getUriForFile(getActivity(), "com.bravaza.mobilehub.reportprovider", fileTarget);
            } else {
                imageUri = Uri.fromFile(fileTarget);
            }
        }

        if (imageUri == null) {
            return;
        }

        if (adDialog != null) {
            adDialog.cancel();
            adDialog = null;
        }
        adDialog = new ImageAdDialog(getActivity(), R.style.AdDialogStyle);
        // Closing the dialog removes this ad, advances adIndex and shows the new head, if any.
        adDialog.setOnDialogCancelCallback(new ImageAdDialog.OnDialogCancelCallback() {
            @Override
            public void doCancel() {
                adList.remove(adDao);
                adIndex++;
                if (!adList.isEmpty()) {
                    if (adList.size() > 1) {
                        showAd(adList.get(0), adList.get(1));
                    } else {
                        showAd(adList.get(0), null);
                    }
                }
            }
        });
        boolean isShowCountDown = true;
        if (!TextUtils.isEmpty(adDao.isShowCountDown)) {
            isShowCountDown = adDao.isShowCountDown.equalsIgnoreCase("true");
        }
        // The last element of arr is the text after the last dot, so "a.b.png" gives "png"; a name
        // with no dot gives the whole name. Types other than png, jpg, gif or mp4 create the
        // dialog but never show it and are not recorded.
        if ("png".equalsIgnoreCase(arr[arr.length - 1]) || "jpg".equalsIgnoreCase(arr[arr.length - 1])) {
            adType = 1;
            adDialog.show();
            adDialog.setAdAutoId(adDao.autoId);
            adDialog.setNextAdAutoId(nextAdDao != null ? nextAdDao.autoId : -1);
            adDialog.setImage(getActivity(), imageUri, adDao, isShowCountDown, adCount, adIndex);
            // Recording happens only after a png or jpg dialog is shown; the gif and mp4 branches
            // below do the same for their types.
            AdShowRecordDao adShowRecordDao = new AdShowRecordDao();
            adShowRecordDao.adId = adDao.autoId;
            adShowRecordDao.showTime = System.currentTimeMillis();
            String key = adShowRecordDao.adId+"_"+adDao.advertisementType+"_"+getClass().getSimpleName();
            AdModelUtils.InsertAdRecordToDb(adShowRecordDao, key);

        } else if ("gif".equalsIgnoreCase(arr[arr.length - 1])) {
            adType = 2;
            adDialog.show();
            adDialog.setAdAutoId(adDao.autoId);
            adDialog.setNextAdAutoId(nextAdDao != null ? nextAdDao.autoId : -1);
            adDialog.setGif(getActivity(), imageUri, adDao, isShowCountDown, adCount, adIndex);
            AdShowRecordDao adShowRecordDao = new AdShowRecordDao();
            adShowRecordDao.adId = adDao.autoId;
            adShowRecordDao.showTime = System.currentTimeMillis();
            String key = adShowRecordDao.adId+"_"+adDao.advertisementType+"_"+getClass().getSimpleName();
            AdModelUtils.InsertAdRecordToDb(adShowRecordDao, key);
        } else if ("mp4".equalsIgnoreCase(arr[arr.length - 1])) {
            adType = 3;
            adDialog.show();
            adDialog.setAdAutoId(adDao.autoId);
            adDialog.setNextAdAutoId(nextAdDao != null ? nextAdDao.autoId : -1);
            adDialog.setVideo(getActivity(), imageUri, adDao, isShowCountDown, adCount, adIndex);
            AdShowRecordDao adShowRecordDao = new AdShowRecordDao();
            adShowRecordDao.adId = adDao.autoId;
            adShowRecordDao.showTime = System.currentTimeMillis();
            String key = adShowRecordDao.adId+"_"+adDao.advertisementType+"_"+getClass().getSimpleName();
            AdModelUtils.InsertAdRecordToDb(adShowRecordDao, key);
        }
    }
}
