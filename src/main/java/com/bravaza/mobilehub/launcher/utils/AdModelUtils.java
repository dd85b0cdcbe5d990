/*
 * Keeps a local cache of ads: ORMLite tables of ads and show records, static in-memory indexes of
 * those ads, and a downloaded content file per ad under the app's files directory. init must run
 * first, because it opens the DAOs, sets filePath, fills map with screen-name-to-code lists and
 * loads stored ads into shineAdModel, alertAdModel and noticeAdModel. downloadAd fetches the
 * server list and sorts it against stored rows into InsertAdToDb, UpdateAdToDb and DeleteAdToDb,
 * which change the database and the in-memory indexes together. Insert and update start threads
 * that download content through downloadReportForm, and its callback writes hasDownload back to
 * the row. Callers then read the cache through GetAdListForH5, FindAdShowRecordToDao, hasShowed,
 * isOutOfDate and versionCheck, and record shows with InsertAdRecordToDb.
 */
package com.bravaza.mobilehub.launcher.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.bravaza.mobilehub.launcher.db.AdDao;
import com.bravaza.mobilehub.launcher.db.AdShowRecordDao;
import com.bravaza.mobilehub.launcher.db.ChatDbOpenHelper;
import com.bravaza.mobilehub.launcher.rpc.AdClient;
import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.AdPostReq;
import com.bravaza.mobilehub.launcher.rpc.thread.RPCHelper;
import com.bravaza.mobilehub.launcher.ui.activity.AccountManageActivity;
import com.bravaza.mobilehub.launcher.ui.activity.AccumulatePointsActivity;
import com.bravaza.mobilehub.launcher.ui.activity.AddBankCardActivity;
import com.bravaza.mobilehub.launcher.ui.activity.AddCredentialActivity;
import com.bravaza.mobilehub.launcher.ui.activity.BankCardSecurityActivity;
import com.bravaza.mobilehub.launcher.ui.activity.BusinessCircleActivity;
import com.bravaza.mobilehub.launcher.ui.activity.CheckVersionActivity;
import com.bravaza.mobilehub.launcher.ui.activity.CustomServiceActivity;
import com.bravaza.mobilehub.launcher.ui.activity.CustomerMessageActivity;
import com.bravaza.mobilehub.launcher.ui.activity.CustomerServiceActivity;
import com.bravaza.mobilehub.launcher.ui.activity.FinanceActivity;
import com.bravaza.mobilehub.launcher.ui.activity.HangingLossActivity;
import com.bravaza.mobilehub.launcher.ui.activity.LiveCircleActivity;
import com.bravaza.mobilehub.launcher.ui.activity.ModifyIDInfoActivity;
import com.bravaza.mobilehub.launcher.ui.activity.ModifyPasswordActivity;
import com.bravaza.mobilehub.launcher.ui.activity.ModifyPersonalInfoActivity;
import com.bravaza.mobilehub.launcher.ui.activity.ModifyUKEYPwdActivity;
import com.bravaza.mobilehub.launcher.ui.activity.MyCardsActivity;
import com.bravaza.mobilehub.launcher.ui.activity.NewMsgInfoActivity;
import com.bravaza.mobilehub.launcher.ui.activity.NewNoticeActivity;
import com.bravaza.mobilehub.launcher.ui.activity.PersonalImageActivity;
import com.bravaza.mobilehub.launcher.ui.activity.QRCodeActivity;
import com.bravaza.mobilehub.launcher.ui.activity.SecuritySetupActivity;
import com.bravaza.mobilehub.launcher.ui.activity.SetFastQueryActivity;
import com.bravaza.mobilehub.launcher.ui.activity.SetLoginNameActivity;
import com.bravaza.mobilehub.launcher.ui.activity.SetMessagePushActivity;
import com.bravaza.mobilehub.launcher.ui.activity.SetReservedInfoActivity;
import com.bravaza.mobilehub.launcher.ui.activity.SetThemeActivity;
import com.bravaza.mobilehub.launcher.ui.activity.SetUpActivity;
import com.bravaza.mobilehub.launcher.ui.activity.TZBankBranchMapActivity;
import com.bravaza.mobilehub.launcher.ui.activity.TradeCircleActivity;
import com.bravaza.mobilehub.launcher.ui.activity.TradeLimitActivity;
import com.bravaza.mobilehub.launcher.ui.activity.TzBankAccountAddActivity;
import com.bravaza.mobilehub.launcher.ui.fragment.FinanceListFragment;
import com.bravaza.mobilehub.launcher.ui.fragment.LifeCircleFragment;
import com.bravaza.mobilehub.launcher.ui.fragment.NewBusinessFragment;
import com.bravaza.mobilehub.launcher.ui.fragment.NewHomeFragment;
import com.bravaza.mobilehub.launcher.ui.fragment.PersonalFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class AdModelUtils {

    /**
     * Created by init; InsertAdToDb falls back to it to re-fetch the ad DAO, so init must have run
     * before any write.
     */
    private static ChatDbOpenHelper helper;
    /**
     * Both DAOs are null until init runs, and most methods below dereference them directly.
     */
    private static Dao<AdDao, Integer> adModelDao;
    private static Dao<AdShowRecordDao, Integer> adShowRecordDaos;
    /**
     * Holds the type "1" ad. init sets it only while it is still null, and insert and update
     * overwrite it with the type "1" ad they process.
     */
    public static AdDao shineAdModel;//闪屏广告
    /**
     * Keys are a screen name plus "_2". For example, openActivityName "/HomePage?x=1" loses its
     * slashes and query and becomes key "HomePage_2"; a name without a leading slash is used
     * whole.
     */
    public static HashMap<String, List<AdDao>> alertAdModel = new HashMap<>();//弹窗公告
    /**
     * Same key scheme as alertAdModel but with the suffix "_3"; GetAdListForH5 can filter these by
     * enableVersion.
     */
    public static HashMap<String, List<AdDao>> noticeAdModel = new HashMap<>();//顶部公告 可面向版本取
    /**
     * The app's files directory; ad content goes under filePath/tzbAd/ad_<autoId>, and DeleteAdAll
     * removes the whole tzbAd folder.
     */
    private static String filePath;
    /**
     * Threads are only appended here and the list is emptied by finish; nothing waits on or stops
     * them.
     */
    private static List<Thread> downloadThreads = new ArrayList<>();
    private static String TAG = "AdModelUtils";
    /**
     * Built by addMap as name to list of numeric codes. For example, "QRCodeActivity" ends up as
     * [901, 902, 903, 904, 56, 57, 58, 59], in the order of the calls in init.
     */
    public static Map<String, List<Integer>> map = new HashMap<>();
    /**
     * Ad keys already shown in this session: filled by InsertAdRecordToDb, read by hasShowed,
     * emptied by finish.
     */
    private static List<String> activityList = new ArrayList<>();

    /**
     * Must be called before any other method, since it creates the DAOs and sets filePath. It can
     * be called again, because map and the two list indexes are rebuilt from scratch.
     */
    public static void init(Context mContext) {
        // From here on the helper and filePath use the application context, not the context the
        // caller passed.
        mContext = mContext.getApplicationContext();

        // Without this clear, a second init would append every code again to each list.
        map.clear();
        // Each call appends a code to the list of one screen name. Several codes share a name, for
        // example 103 and 104 both go to HangingLossActivity.
        addMap(101, AccountManageActivity.class.getSimpleName());
        addMap(103, HangingLossActivity.class.getSimpleName());

        addMap(104, HangingLossActivity.class.getSimpleName());

        addMap(105, NewHomeFragment.class.getSimpleName());

        addMap(201, SetUpActivity.class.getSimpleName());

        addMap(202, ModifyPersonalInfoActivity.class.getSimpleName());

        addMap(203, ModifyPersonalInfoActivity.class.getSimpleName());

        addMap(204, SecuritySetupActivity.class.getSimpleName());

        addMap(205, TradeLimitActivity.class.getSimpleName());

        addMap(206, BankCardSecurityActivity.class.getSimpleName());

        addMap(207, PersonalImageActivity.class.getSimpleName());

        addMap(208, SetThemeActivity.class.getSimpleName());

        addMap(209, SetLoginNameActivity.class.getSimpleName());

        addMap(210, SetReservedInfoActivity.class.getSimpleName());

        addMap(211, SetFastQueryActivity.class.getSimpleName());

        addMap(212, SetMessagePushActivity.class.getSimpleName());

        addMap(213, CheckVersionActivity.class.getSimpleName());

        addMap(214, ModifyUKEYPwdActivity.class.getSimpleName());

        addMap(215, ModifyIDInfoActivity.class.getSimpleName());

        // Plain strings such as "LIVE", "home_tab_me", "EVENT_BUS" and "EnterpriseBank" are lookup
        // keys of their own, so getMapByKey must be given exactly these strings.
        addMap(301, "LIVE");

        addMap(302, CustomerServiceActivity.class.getSimpleName());

        addMap(801, "home_tab_me");

        addMap(802, AccumulatePointsActivity.class.getSimpleName());

        addMap(803, NewNoticeActivity.class.getSimpleName());

        addMap(804, CustomServiceActivity.class.getSimpleName());

        addMap(805, NewMsgInfoActivity.class.getSimpleName());

        addMap(901, QRCodeActivity.class.getSimpleName());

        addMap(902, QRCodeActivity.class.getSimpleName());

        addMap(903, QRCodeActivity.class.getSimpleName());

        addMap(904, QRCodeActivity.class.getSimpleName());

        addMap(1001, MyCardsActivity.class.getSimpleName());

        addMap(1002, TzBankAccountAddActivity.class.getSimpleName());

        addMap(1003, TzBankAccountAddActivity.class.getSimpleName());
        addMap(1004, AddCredentialActivity.class.getSimpleName());
        addMap(1005, AddCredentialActivity.class.getSimpleName());

        // Code 1101 is registered under two names, so a lookup by either name returns it; 1105,
        // 30, 216 and 54 work the same way.
        addMap(1101, LifeCircleFragment.class.getSimpleName());

        addMap(1101, LiveCircleActivity.class.getSimpleName());

        addMap(1102, TradeCircleActivity.class.getSimpleName());

        addMap(1103, MyCardsActivity.class.getSimpleName());

        addMap(1104, TZBankBranchMapActivity.class.getSimpleName());

        addMap(1105, NewBusinessFragment.class.getSimpleName());

        addMap(1105, BusinessCircleActivity.class.getSimpleName());

        addMap(1201, "EnterpriseBank");

        // A second range of codes from 10 to 71 shares names with the first range, so
        // SetUpActivity, for example, maps to [201, 40].
        addMap(10, MyCardsActivity.class.getSimpleName());

        addMap(30, FinanceActivity.class.getSimpleName());

        addMap(30, FinanceListFragment.class.getSimpleName());

        addMap(216, FinanceActivity.class.getSimpleName());
        addMap(216, FinanceListFragment.class.getSimpleName());

        addMap(40, SetUpActivity.class.getSimpleName());

        addMap(41, SetLoginNameActivity.class.getSimpleName());

        addMap(42, SetReservedInfoActivity.class.getSimpleName());

        addMap(43, ModifyPersonalInfoActivity.class.getSimpleName());

        addMap(44, ModifyPasswordActivity.class.getSimpleName());

        addMap(45, SecuritySetupActivity.class.getSimpleName());

        addMap(46, TradeLimitActivity.class.getSimpleName());

        addMap(47, SetFastQueryActivity.class.getSimpleName());

        addMap(48, SetMessagePushActivity.class.getSimpleName());

        addMap(50, CheckVersionActivity.class.getSimpleName());

        addMap(51, BankCardSecurityActivity.class.getSimpleName());

        addMap(52, "EVENT_BUS");

        addMap(53, PersonalFragment.class.getSimpleName());

        addMap(54, NewBusinessFragment.class.getSimpleName());

        addMap(54, BusinessCircleActivity.class.getSimpleName());

        addMap(55, NewNoticeActivity.class.getSimpleName());

        addMap(56, QRCodeActivity.class.getSimpleName());

        addMap(57, QRCodeActivity.class.getSimpleName());

        addMap(58, QRCodeActivity.class.getSimpleName());

        addMap(59, QRCodeActivity.class.getSimpleName());

        addMap(60, AccountManageActivity.class.getSimpleName());

        addMap(61, AddBankCardActivity.class.getSimpleName());

        addMap(62, AddBankCardActivity.class.getSimpleName());

        addMap(63, AddCredentialActivity.class.getSimpleName());

        addMap(64, CustomServiceActivity.class.getSimpleName());

        addMap(65, CustomerMessageActivity.class.getSimpleName());

        addMap(66, "EVENT_BUS");

        addMap(68, HangingLossActivity.class.getSimpleName());

        addMap(69, AccumulatePointsActivity.class.getSimpleName());

        addMap(70, CustomerServiceActivity.class.getSimpleName());

        addMap(71, SetThemeActivity.class.getSimpleName());


        try {
            // DAO creation can throw SQLException, which is caught below. In that case adModelDao
            // and adShowRecordDaos stay null.
            helper = new ChatDbOpenHelper(mContext);
            adModelDao = helper.getDao(AdDao.class);
            adShowRecordDaos = helper.getDao(AdShowRecordDao.class);
            filePath = mContext.getFilesDir().getAbsolutePath();
            // Arguments (0, 0) return every stored ad, ordered by autoId descending. shineAdModel
            // therefore receives the highest-autoId type "1" ad when it starts out null.
            List<AdDao> adModel = FindAdToDao(0, 0);
            // The list indexes are cleared before the rebuild so reloaded ads are not added twice;
            // shineAdModel is not reset here.
            alertAdModel.clear();
            noticeAdModel.clear();
            if (adModel != null && !adModel.isEmpty()) {
                for (int i = 0, size = adModel.size(); i < size; i++) {
                    AdDao adDao = adModel.get(i);
                    // advertisementType is compared as a string: "1" is the splash ad, and "2" and
                    // "3" go to the alert and notice indexes. Any other value gets its key
                    // computed but is stored nowhere.
                    if (adDao.advertisementType.equals("1")) {
                        if (shineAdModel == null)
                            shineAdModel = adDao;
                    } else {
                        // The same derivation of the screen name appears in UpdateAdToDb and
                        // InsertAdToDb, and all three must stay in step or lookups will miss.
                        String activityName = adDao.openActivityName;
                        // Only a name that starts with "/" is stripped. Every slash is removed,
                        // not only the first, so "/a/b" becomes "ab".
                        if (adDao.openActivityName.startsWith("/")) {
                            activityName = activityName.replaceAll("/", "");
                            if (adDao.openActivityName.contains("?"))
                                activityName = activityName.split("\\?")[0];
                        }
                        if (adDao.advertisementType.equals("2")) {
                            List<AdDao> alertList = alertAdModel.get(activityName + "_2");
                            if (alertList == null) {
                                alertList = new ArrayList<>();
                            }
                            alertList.add(adDao);
                            alertAdModel.put(activityName + "_2", alertList);
                        }

                        if (adDao.advertisementType.equals("3")) {
                            List<AdDao> noticeList = noticeAdModel.get(activityName + "_3");
                            if (noticeList == null)
                                noticeList = new ArrayList<>();
                            noticeList.add(adDao);
                            noticeAdModel.put(activityName + "_3", noticeList);
                        }
                    }
                }
            }
        } catch (SQLException e) {
            // Only SQLException is caught, so other exceptions thrown while building the indexes
            // reach the caller.
            APLogUtil.e(TAG, e.toString());
        }
    }

    /**
     * The parameter names are reversed from how map uses them: adKey is the map key, and the int
     * key is appended to that name's list of codes.
     */
    private static void addMap(int key, String adKey) {
        List<Integer> adKeyArray = null;
        if (map.containsKey(adKey)) {
            adKeyArray = map.get(adKey);
        } else {
            adKeyArray = new ArrayList<>();
        }
        if (adKeyArray != null) {
            adKeyArray.add(key);
            map.put(adKey, adKeyArray);
        }
    }

    /**
     * Empty keys are ignored, and a key already in the list is not added again, so the list acts
     * as a set.
     */
    public static void addAdKeyToList(String adKey) {
        if (TextUtils.isEmpty(adKey))
            return;
        if (!activityList.contains(adKey))
            activityList.add(adKey);
    }

    /**
     * Clears per-session state, but shineAdModel, map and the database stay as they are. init must
     * run again to reload the two list indexes.
     */
    public static void finish() {
        activityList.clear();
        downloadThreads.clear();
        alertAdModel.clear();
        noticeAdModel.clear();
    }

    /**
     * Posts the device's base info to the ad service. On a response code of 200 it diffs the
     * returned list against stored rows by autoId and inserts, updates or deletes to match. Other
     * codes do nothing; errors are only logged.
     */
    public static void downloadAd() {
        RPCHelper.getInstance().initClientClass(AdClient.class).loadRPC(new RPCHelper.ICommonResponse<AdClient>() {
            @Override
            public CommonResponse getCommonResponse(AdClient client) {
                JSONObject params = new JSONObject();
                // The server receives params as one JSON string inside CommonRequest, with
                // baseInfo as its only field.
                params.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                CommonRequest commonRequest = new CommonRequest();
                commonRequest.params = params.toJSONString();
                AdPostReq req = new AdPostReq();
                req._requestBody = commonRequest;
                return client.paactivityPost(req);
            }
        }).addIAsynSuccess(new RPCHelper.IAsynSuccess() {
            @Override
            public void callBack(JSONObject json) {
                // Any code other than 200 ends the callback without touching the database or the
                // cache.
                int resultCode = json.getIntValue("code");
                if (resultCode == 200) {
                    // Stored rows are read before any write so the diff compares against the state
                    // before this sync.
                    List<AdDao> oldModels = FindAdToDao(0, 0);
                    JSONObject data = json.getJSONObject("data");

                    String advertisementList = data.getString("advertisementList");
                    // parseArray can yield null for a missing list; modelSize then becomes 0 and
                    // the stored rows are handled by the delete step below.
                    List<AdDao> adModels = JSON.parseArray(advertisementList, AdDao.class);
                    SparseArray<AdDao> addModel = new SparseArray<>();
                    List<AdDao> updateModel = new ArrayList<>();
                    List<AdDao> deleteModel = new ArrayList<>();

                    int modelSize = adModels != null ? adModels.size() : 0;
                    if (modelSize > 0) {
                        // alertKey only ever holds "shineAd", so just the first type "1" ad in
                        // server order is kept. For example, with type "1" ads 5 then 7, only 5 is
                        // kept, and a stored row 7 is deleted.
                        List<String> alertKey = new ArrayList<>();
                        for (int i = 0; i < modelSize; i++) {
                            AdDao item = adModels.get(i);
                            if (item.advertisementType.equals("1")) {
                                String key = "shineAd";
                                if (!alertKey.contains(key)) {
                                    // SparseArray is keyed by autoId, so a later server item with
                                    // the same autoId replaces an earlier one.
                                    addModel.put(item.autoId, item);
                                    alertKey.add(key);
                                }
                            } else {
                                addModel.put(item.autoId, item);
                            }
                        }
                        if (oldModels != null && !oldModels.isEmpty()) {
                            for (int i = 0, size = oldModels.size(); i < size; i++) {
                                AdDao oldItem = oldModels.get(i);
                                // Stored ads that the server still lists become updates. A stored
                                // true hasDownload is carried over only if the content URL is
                                // unchanged, ignoring case; otherwise the parsed value remains and
                                // the content is downloaded again.
                                if (addModel.indexOfKey(oldItem.autoId) >= 0) {
                                    AdDao adDao = addModel.get(oldItem.autoId);
                                    if (oldItem.hasDownload && adDao != null) {
                                        adDao.hasDownload = adDao.advertisementContent.equalsIgnoreCase(oldItem.advertisementContent);
                                    }
                                    updateModel.add(adDao);
                                    // Removing the matched id leaves only new autoIds in addModel
                                    // for the insert step.
                                    addModel.remove(oldItem.autoId);
                                } else {
                                    deleteModel.add(oldItem);
                                }
                            }
                        }
                        // From here oldModels holds only stored rows missing from the server list,
                        // which are the rows to delete.
                        oldModels = deleteModel;
                    }
                    // Inserts run before updates and deletes. Each step opens its own batch, so a
                    // failure in one does not undo the others.
                    if (addModel.size() > 0) {
                        InsertAdToDb(addModel);
                    }
                    if (!updateModel.isEmpty()) {
                        UpdateAdToDb(updateModel);
                    }
                    // without a server list every stored ad is removed
                    if (oldModels != null && !oldModels.isEmpty()) {
                        DeleteAdToDb(oldModels);
                    }
                }
            }
        }).addIAsynError(new RPCHelper.IAsynError() {
            @Override
            public void callBack(JSONObject json) {
                // Errors are logged only; nothing retries the request.
                if (json != null)
                    APLogUtil.e("EventMsgTask", "addISyncError=>" + json.toJSONString());
            }
        }).addISyncFinally(new RPCHelper.ISyncFinally() {

            @Override
            public void callBack() {
                APLogUtil.e("EventMsgTask", "finish=>");
            }
        }).start();
    }

    /**
     * For each ad that still has a row, this rewrites the row's columns by autoId, copies the new
     * values into the matching cached alert or notice entry, and starts a download when
     * hasDownload is false. Ads without a row are skipped entirely.
     */
    public static void UpdateAdToDb(List<AdDao> adModel) {
        if (adModel == null) return;
        try {
            adModelDao.callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    for (int i = 0, size = adModel.size(); i < size; i++) {
                        AdDao value = adModel.get(i);

                        // This lookup guards against updating an autoId that was deleted
                        // meanwhile; such an ad gets no update, no cache change and no download.
                        List<AdDao> oldDao = adModelDao.queryBuilder().where().eq("autoId", value.autoId).query();
                        if (oldDao.isEmpty()) continue;
                        UpdateBuilder<AdDao, Integer> updateBuilder = adModelDao.updateBuilder();
                        Where<AdDao, Integer> where = updateBuilder.where();
                        where.eq("autoId", value.autoId);
                        // Columns are listed one by one, so a new AdDao column must be added here
                        // or updates will leave it at its stored value.
                        updateBuilder.updateColumnValue("advertisementName", value.advertisementName);
                        updateBuilder.updateColumnValue("advertisementContent", value.advertisementContent);
                        updateBuilder.updateColumnValue("advertisementType", value.advertisementType);
                        updateBuilder.updateColumnValue("openCount", value.openCount);
                        updateBuilder.updateColumnValue("openActivityName", value.openActivityName);
                        updateBuilder.updateColumnValue("isShowCountDown", value.isShowCountDown);
                        updateBuilder.updateColumnValue("clickArea", value.clickArea);
                        updateBuilder.updateColumnValue("canPass", value.canPass);
                        updateBuilder.updateColumnValue("canAutoClose", value.canAutoClose);
                        updateBuilder.updateColumnValue("androidVersion", value.androidVersion);
                        updateBuilder.updateColumnValue("expirartionDate_time", value.expirartionDate_time);
                        updateBuilder.updateColumnValue("enableVersion", value.enableVersion);
                        updateBuilder.updateColumnValue("ext1", value.ext1);
                        updateBuilder.updateColumnValue("ext2", value.ext2);
                        updateBuilder.updateColumnValue("ext3", value.ext3);
                        updateBuilder.updateColumnValue("ext4", value.ext4);
                        updateBuilder.updateColumnValue("ext5", value.ext5);
                        updateBuilder.updateColumnValue("frequency", value.frequency);
                        updateBuilder.updateColumnValue("startDate_time", value.startDate_time);
                        updateBuilder.updateColumnValue("hasDownload", value.hasDownload);
                        updateBuilder.updateColumnValue("isAll", value.isAll);
                        updateBuilder.update();
                        // The splash reference is replaced by the new object itself, not copied
                        // field by field.
                        if (value.advertisementType.equals("1")) {
                            shineAdModel = value;
                        } else {
                            String activityName = value.openActivityName;
                            if (value.openActivityName.startsWith("/")) {
                                activityName = activityName.replaceAll("/", "");
                                if (value.openActivityName.contains("?"))
                                    activityName = activityName.split("\\?")[0];
                            }
                            if (value.advertisementType.equals("2")) {
                                // The cache holds objects loaded earlier from the database, not
                                // value itself, so the fields are copied onto the match rather
                                // than the entry being replaced.
                                List<AdDao> alertList = alertAdModel.get(activityName + "_" + value.advertisementType);
                                if (alertList != null && !alertList.isEmpty()) {
                                    for (AdDao adDao : alertList) {
                                        // An alert cache entry is updated only if its autoId,
                                        // enableVersion and openActivityName all match.
                                        // openActivityName is compared against the ad's stored
                                        // name. If nothing matches, the cache is left as it was.
                                        if (adDao.openActivityName.equals(value.openActivityName) && adDao.enableVersion.equals(value.enableVersion) && adDao.autoId == value.autoId) {
                                            adDao.autoId = value.autoId;
                                            adDao.advertisementName = value.advertisementName;
                                            adDao.advertisementContent = value.advertisementContent;
                                            adDao.advertisementType = value.advertisementType;
                                            adDao.openCount = value.openCount;
                                            adDao.openActivityName = value.openActivityName;
                                            adDao.isShowCountDown = value.isShowCountDown;
                                            adDao.clickArea = value.clickArea;
                                            adDao.canPass = value.canPass;
                                            adDao.canAutoClose = value.canAutoClose;
                                            adDao.androidVersion = value.androidVersion;
                                            adDao.expirartionDate_time = value.expirartionDate_time;
                                            adDao.enableVersion = value.enableVersion;
                                            adDao.ext1 = value.ext1;
                                            adDao.ext2 = value.ext2;
                                            adDao.ext3 = value.ext3;
                                            adDao.ext4 = value.ext4;
                                            adDao.ext5 = value.ext5;
                                            adDao.frequency = value.frequency;
                                            adDao.startDate_time = value.startDate_time;
                                            adDao.hasDownload = value.hasDownload;
                                            break;
                                        }
                                    }
                                }
                                alertAdModel.put(activityName + "_" + value.advertisementType, alertList);
                            }
                            if (value.advertisementType.equals("3")) {
                                List<AdDao> noticeList = noticeAdModel.get(activityName + "_" + value.advertisementType);
                                if (noticeList != null && !noticeList.isEmpty()) {
                                    for (AdDao adDao : noticeList) {
                                        // A notice cache entry matches on the ad's stored screen
                                        // name, enableVersion and autoId. The matching entry takes
                                        // on this ad's fields.
                                        if (adDao.openActivityName.equals(value.openActivityName) && adDao.enableVersion.equals(value.enableVersion) && adDao.autoId == value.autoId) {
                                            adDao.autoId = value.autoId;
                                            adDao.advertisementName = value.advertisementName;
                                            adDao.advertisementContent = value.advertisementContent;
                                            adDao.advertisementType = value.advertisementType;
                                            adDao.openCount = value.openCount;
                                            adDao.openActivityName = value.openActivityName;
                                            adDao.isShowCountDown = value.isShowCountDown;
                                            adDao.clickArea = value.clickArea;
                                            adDao.canPass = value.canPass;
                                            adDao.canAutoClose = value.canAutoClose;
                                            adDao.androidVersion = value.androidVersion;
                                            adDao.expirartionDate_time = value.expirartionDate_time;
                                            adDao.enableVersion = value.enableVersion;
                                            adDao.ext1 = value.ext1;
                                            adDao.ext2 = value.ext2;
                                            adDao.ext3 = value.ext3;
                                            adDao.ext4 = value.ext4;
                                            adDao.ext5 = value.ext5;
                                            adDao.frequency = value.frequency;
                                            adDao.startDate_time = value.startDate_time;
                                            adDao.hasDownload = value.hasDownload;
                                            break;
                                        }
                                    }
                                }
                                if (noticeList != null)
                                    noticeAdModel.put(activityName + "_" + value.advertisementType, noticeList);
                            }
                        }
                        // The thread only calls downloadReportForm, which queues an asynchronous
                        // OkHttp call. The thread therefore ends almost at once, and the callbacks
                        // run later on OkHttp's threads.
                        if (!value.hasDownload) {
                            Thread thread = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    downloadReportForm(value.advertisementContent, value.autoId, new FileDownloadListener() {
                                        @Override
                                        public void finish() {
                                            // The flag is set both on the in-memory object and on
                                            // the row, so neither a later sync nor init downloads
                                            // the content again.
                                            value.hasDownload = true;
                                            try {
                                                UpdateBuilder<AdDao, Integer> updateBuilder2 = adModelDao.updateBuilder();
                                                Where<AdDao, Integer> where2 = updateBuilder2.where();
                                                where2.eq("autoId", value.autoId);
                                                updateBuilder2.updateColumnValue("hasDownload", true);
                                                updateBuilder2.update();
                                            } catch (Exception e) {
                                                Log.e("downloadFile_update", e.toString());
                                            }
                                        }

                                        @Override
                                        public void onError(Exception e) {
                                            Log.e("downloadFile", e.toString());
                                        }
                                    });
                                }
                            });
                            thread.start();
                            downloadThreads.add(thread);
                        }
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            // A failure stops the rest of the batch; ads already processed keep their row and
            // cache changes.
            e.printStackTrace();
        }
    }

    /**
     * Creates a row for each ad, adds the ad to the matching in-memory index, and starts a
     * download when content is missing. The SparseArray is walked with valueAt, which goes in
     * ascending autoId order.
     */
    public static void InsertAdToDb(SparseArray<AdDao> adModel) {
        if (adModel == null || adModel.size() <= 0) {
            return;
        }
        int size = adModel.size();
        try {
            // Re-fetches the DAO from helper, which itself is only set by init.
            if (adModelDao == null) {
                adModelDao = helper.getDao(AdDao.class);
            }
            adModelDao.callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    for (int i = 0; i < size; i++) {
                        final AdDao item = adModel.valueAt(i);
                        // createIfNotExists leaves an existing row with the same id unchanged. The
                        // item is still added to the index below either way.
                        adModelDao.createIfNotExists(item);
                        if (item.advertisementType.equals("1")) {
                            // With more than one type "1" item, the last in ascending autoId order
                            // wins; downloadAd passes at most one.
                            shineAdModel = item;
                        } else {
                            String activityName = item.openActivityName;
                            if (item.openActivityName.startsWith("/")) {
                                activityName = activityName.replaceAll("/", "");
                                if (item.openActivityName.contains("?"))
                                    activityName = activityName.split("\\?")[0];
                            }
                            if (item.advertisementType.equals("2")) {
                                List<AdDao> adModels = alertAdModel.get(activityName + "_" + item.advertisementType);
                                if (adModels == null) {
                                    adModels = new ArrayList<>();
                                }
                                adModels.add(item);
                                alertAdModel.put(activityName + "_" + item.advertisementType, adModels);
                            }
                            if (item.advertisementType.equals("3")) {
                                List<AdDao> noticeModels = noticeAdModel.get(activityName + "_" + item.advertisementType);
                                if (noticeModels == null) {
                                    noticeModels = new ArrayList<>();
                                }
                                noticeModels.add(item);
                                noticeAdModel.put(activityName + "_" + item.advertisementType, noticeModels);
                            }
                        }
                        // Same download path as in UpdateAdToDb: success marks both the item and
                        // its row as downloaded, and failure is only logged.
                        if (!item.hasDownload) {
                            Thread thread = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    downloadReportForm(item.advertisementContent, item.autoId, new FileDownloadListener() {
                                        @Override
                                        public void finish() {
                                            item.hasDownload = true;
                                            try {
                                                UpdateBuilder<AdDao, Integer> updateBuilder = adModelDao.updateBuilder();
                                                Where<AdDao, Integer> where = updateBuilder.where();
                                                where.eq("autoId", item.autoId);
                                                updateBuilder.updateColumnValue("hasDownload", true);
                                                updateBuilder.update();
                                            } catch (Exception e) {
                                                Log.e("downloadFile_update", e.toString());
                                            }
                                        }

                                        @Override
                                        public void onError(Exception e) {
                                            Log.e("downloadFile", e.toString());
                                        }
                                    });
                                }
                            });
                            thread.start();
                            downloadThreads.add(thread);
                        }
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * id 0 with type 0 returns every row. A positive id filters on autoId, a positive type filters
     * on advertisementType, and both together combine with AND; FindAdToDao(12, 2) returns the row
     * with autoId 12 only if its type is 2. Results are ordered by autoId descending, and on error
     * the list returned is empty.
     */
    public static List<AdDao> FindAdToDao(int id, int type) {
        List<AdDao> adDaoList = new ArrayList<>();
        QueryBuilder<AdDao, Integer> queryBuilder = null;
        Where<AdDao, Integer> where = null;
        try {
            if (id == 0 && type == 0) {
                queryBuilder = adModelDao.queryBuilder();
                queryBuilder.orderBy("autoId", false);
                adDaoList = queryBuilder.query();
            } else {
                queryBuilder = adModelDao.queryBuilder();
                queryBuilder.orderBy("autoId", false);
                where = queryBuilder.where();
                if (id > 0 && type <= 0) {
                    where.eq("autoId", id);
                }
                if (id > 0 && type > 0) {
                    where.eq("autoId", id).and().eq("advertisementType", type);
                }
                if (id <= 0 && type > 0) {
                    where.eq("advertisementType", type);
                }
                adDaoList = queryBuilder.query();
            }
            return adDaoList;
        } catch (Exception e) {
            APLogUtil.e(TAG, e.toString());
        }
        return adDaoList;
    }

    /**
     * Empties the ad table, removes every downloaded file under tzbAd and resets shineAdModel and
     * alertAdModel. Show records and noticeAdModel are not touched here, and any failure is
     * ignored without logging.
     */
    public static void DeleteAdAll() {
        try {
            adModelDao.callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    DeleteBuilder<AdDao, Integer> db = adModelDao.deleteBuilder();
                    db.delete();
                    deleteFile(new File(filePath + File.separator + "tzbAd"));
                    shineAdModel = null;
                    alertAdModel.clear();
                    return null;
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Deletes the given rows and each ad's content folder, then in a second batch deletes that
     * ad's show records by adId. An exception in the first batch skips the second, and the
     * in-memory indexes are not changed.
     */
    public static void DeleteAdToDb(List<AdDao> adModels) {
        if (adModels != null && adModels.size() > 0)
            try {
                adModelDao.callBatchTasks(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        adModelDao.delete(adModels);
                        for (AdDao adDao : adModels) {
                            String fileDir = filePath + File.separator + "tzbAd" + File.separator + "ad_" + adDao.autoId;
                            File fileFolder = new File(fileDir);
                            deleteFile(fileFolder);
                        }
                        return null;
                    }
                });
                adShowRecordDaos.callBatchTasks(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        for (AdDao adDao : adModels) {
                            Where<AdShowRecordDao, Integer> where = adShowRecordDaos.queryBuilder().where();
                            where.eq("adId", adDao.autoId);
                            List<AdShowRecordDao> records = where.query();
                            if (records != null && !records.isEmpty())
                                adShowRecordDaos.delete(where.query());
                        }
                        return null;
                    }
                });
            } catch (Exception e) {
            }
    }

    /**
     * Marks adKey as shown in activityList before the database write, so hasShowed returns true
     * for it even if storing the record fails.
     */
    public static void InsertAdRecordToDb(final AdShowRecordDao adShowRecordDao, String adKey) {
        if (adShowRecordDao == null) return;
        try {
            addAdKeyToList(adKey);
            adModelDao.callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    adShowRecordDaos.createIfNotExists(adShowRecordDao);
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts show records for adId within [startTime, endTime], both ends inclusive, as "between"
     * does. When both times are 0, every record of the adId is counted; a startTime of 0 counts
     * from the first record up to endTime. An endTime of 0 with a non-zero startTime returns 0,
     * and so does an adId of 0 or less.
     */
    public static int FindAdShowRecordToDao(int adId, long startTime, long endTime) {
        if (adId <= 0) return 0;
        try {
            List<AdShowRecordDao> list = new ArrayList<>();
            if (startTime == 0 && endTime == 0) {
                list = adShowRecordDaos.queryBuilder().where().eq("adId", adId).query();
            } else {
                Where<AdShowRecordDao, Integer> where = adShowRecordDaos.queryBuilder().orderBy("adId", false).where();
                if (startTime >= 0 && endTime > 0) {
                    list = where.eq("adId", adId).and().between("showTime", startTime, endTime).query();
                }
            }

            return list != null && !list.isEmpty() ? list.size() : 0;
        } catch (SQLException e) {
            APLogUtil.e(TAG, e.toString());
        }
        return 0;
    }

    public static JSONArray GetAdListForH5(String version) {
        List<AdDao> jsonArray = new ArrayList<>();
        if (alertAdModel != null && alertAdModel.size() > 0) {
            try {
                if (TextUtils.isEmpty(version)) {
                    for (Map.Entry<String, List<AdDao>> entry : alertAdModel.entrySet()) {
                        List<AdDao> ads = entry.getValue();
                        if (ads != null && !ads.isEmpty()) {
                            jsonArray.addAll(ads);
                        }
                    }
                } else {
                    for (Map.Entry<String, List<AdDao>> entry : alertAdModel.entrySet()) {
                        List<AdDao> ads = entry.getValue();
                        if (ads != null && !ads.isEmpty()) {
                            for (AdDao adDao : ads) {
                                if (!TextUtils.isEmpty(adDao.enableVersion) && adDao.enableVersion.equals(version))
                                    jsonArray.add(adDao);
                            }
                        }
                    }
                }
            } catch (Exception e) {
            }
        }

        if (noticeAdModel != null && noticeAdModel.size() > 0) {
            try {
                if (TextUtils.isEmpty(version)) {
                    for (Map.Entry<String, List<AdDao>> entry : noticeAdModel.entrySet()) {
                        List<AdDao> ads = entry.getValue();
                        jsonArray.addAll(ads);
                    }
                } else {
                    for (Map.Entry<String, List<AdDao>> entry : noticeAdModel.entrySet()) {
                        List<AdDao> ads = entry.getValue();
                        if (ads != null && !ads.isEmpty()) {
                            for (AdDao adDao : ads) {
                                if (!TextUtils.isEmpty(adDao.enableVersion) && adDao.enableVersion.equals(version))
                                    jsonArray.add(adDao);
                            }
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
        // fastjson converts the list of beans into a JSONArray of JSON objects built from their
        // fields.
        return (JSONArray) JSON.toJSON(jsonArray);
    }

    /**
     * Deletes depth-first because File.delete fails on a directory that still has children. A
     * missing path does nothing.
     */
    private static void deleteFile(File file) {
        if (file.exists()) {
            if (file.isDirectory()) {
                File[] listFile = null;
                listFile = file.listFiles();
                for (File delFile : listFile)
                    deleteFile(delFile);
            }
            file.delete();
        }
    }

    /**
     * Returns the codes registered for a screen name by init, or null for an empty or unknown
     * name.
     */
    public static List<Integer> getMapByKey(String key) {
        if (TextUtils.isEmpty(key))
            return null;
        return map.get(key);
    }

    /**
     * Only reflects keys recorded through InsertAdRecordToDb since the last finish, not what the
     * show-record table holds.
     */
    public static boolean hasShowed(String mapKey) {
        if (TextUtils.isEmpty(mapKey))
            return false;
        return activityList.contains(mapKey);
    }

    /**
     * True outside the ad's validity window [start, end). Both times are epoch milliseconds stored
     * as strings; a value that is not a number throws NumberFormatException.
     */
    public static boolean isOutOfDate(AdDao adDao) {
        long now = System.currentTimeMillis();
        return Long.parseLong(adDao.startDate_time) > now || now >= Long.parseLong(adDao.expirartionDate_time);
    }

    public static boolean versionCheck(String minVersion, String maxVersion) {
        if (TextUtils.isEmpty(minVersion) && TextUtils.isEmpty(maxVersion)) {
            return true;
        }
        String version = BaseInfoUtils.getVersion();
        // When the app version is unknown or not four parts long, every ad passes the check.
        if (TextUtils.isEmpty(version)) {
            return true;
        }
        int[] currentCode = new int[4];
        int[] minCode = new int[4];
        int[] maxCode = new int[4];
        String[] versionParts = version.split("\\.");
        if (versionParts.length != 4) {
            return true;
        }
        for (int i = 0; i < versionParts.length; i++) {
            // Parts are compared as numbers, so "10" counts as greater than "9", which a string
            // comparison would reverse.
            currentCode[i] = Integer.parseInt(versionParts[i]);
        }
        // 0: no bound or equal, 1: current version is newer, 2: current version is older
        int minCompare = 0;
        if (!TextUtils.isEmpty(minVersion)) {
            String[] minParts = minVersion.split("\\.");
            if (minParts.length == 4) {
                for (int i = 0; i < minParts.length; i++) {
                    minCode[i] = Integer.parseInt(minParts[i]);
                }
                // The first differing part decides; if all four are equal, minCompare stays 0,
                // which counts the current version as inside the bound.
                for (int i = 0; i < 4; i++) {
                    if (currentCode[i] != minCode[i]) {
                        minCompare = currentCode[i] > minCode[i] ? 1 : 2;
                        break;
                    }
                }
            }
        }
        int maxCompare = 0;
        if (!TextUtils.isEmpty(maxVersion)) {
            String[] maxParts = maxVersion.split("\\.");
            if (maxParts.length == 4) {
                for (int i = 0; i < maxParts.length; i++) {
                    maxCode[i] = Integer.parseInt(maxParts[i]);
                }
                for (int i = 0; i < 4; i++) {
                    if (currentCode[i] != maxCode[i]) {
                        maxCompare = currentCode[i] > maxCode[i] ? 1 : 2;
                        break;
                    }
                }
            }
        }
        // minCompare 0 covers both an equal version and an absent bound, so only the max side
        // decides, and being older than or equal to max passes.
        if (minCompare == 0) {
            return maxCompare == 0 || maxCompare == 2;
        }
        // The max side is equal or absent, so the current version must be newer than min;
        // minCompare is 1 or 2 at this point.
        if (maxCompare == 0) {
            return minCompare == 1;
        }
        return minCompare == 1 && maxCompare == 2;
    }

    /**
     * finish is called after the whole body has been written, and onError on a network failure or
     * a write exception. A non-200 response calls neither.
     */
    private static interface FileDownloadListener {
        void finish();

        void onError(Exception e);
    }

    private static void downloadReportForm(final String url, final int adId, final FileDownloadListener downloadListener) {
        if (TextUtils.isEmpty(url))
            return;
        // Stripping the scheme keeps "http:" from becoming a path segment; the last segment is the
        // same either way.
        String newPath = url.replace("http://", "");
        String[] patharray = newPath.split("/");
        String fileFullName = patharray[patharray.length - 1];
        if (fileFullName.contains(".")) {
            String[] fileNames = fileFullName.split("\\.");
            Request request = new Request.Builder().url(url).build();
            // Each call builds its own client with 120-second connect and read timeouts.
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // 设置超时
            builder.connectTimeout(120, TimeUnit.SECONDS);
            builder.readTimeout(120, TimeUnit.SECONDS);

            OkHttpClient okHttpClient = builder.build();
            Call call = okHttpClient.newCall(request);
            // enqueue returns at once; the response is handled on an OkHttp worker thread.
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    if (null != downloadListener)
                        downloadListener.onError(e);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    InputStream is = null;
                    // Copies in 1 MiB chunks.
                    byte[] buf = new byte[1024 * 1024];
                    int len = 0;
                    FileOutputStream fos = null;
                    // 储存下载文件的目录
                    String path = AdModelUtils.filePath + File.separator + "tzbAd" + File.separator + "ad_" + adId;
                    File fileFolder = new File(path);
                    // The ad's folder is removed and recreated before the status is checked. A
                    // file from an earlier URL is therefore gone even when this response is not
                    // 200.
                    deleteFile(fileFolder);
                    if (!fileFolder.exists()) {
                        fileFolder.mkdirs();
                    }
                    int responseCode = response.code();
                    // Only HTTP 200 is written. Other codes are logged and the listener is not
                    // called, so hasDownload stays false and a later UpdateAdToDb on the ad starts
                    // another download.
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        try {
                            is = response.body().byteStream();
                            File file = new File(path, fileFullName);
                            if (!file.exists())
                                file.createNewFile();
                            fos = new FileOutputStream(file);
                            while ((len = is.read(buf)) != -1) {
                                fos.write(buf, 0, len);
                            }
                            // The listener runs after the flush but before the streams are closed
                            // in finally.
                            fos.flush();
                            // 下载完成
                            if (null != downloadListener)
                                downloadListener.finish();
                        } catch (Exception e) {
                            if (null != downloadListener)
                                downloadListener.onError(e);
                        } finally {
                            try {
                                if (is != null)
                                    is.close();
                                if (fos != null) {
                                    fos.close();
                                }
                            } catch (Exception e) {
                            }
                        }
                    } else {
                        Log.e("文件下载失败", responseCode + "");
                    }
                }
            });
        }
    }
}
