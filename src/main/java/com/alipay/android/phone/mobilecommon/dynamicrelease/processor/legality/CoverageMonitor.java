/*
 * Writes a coverage behaviour log when forced, on the first call of each calendar day, or when the
 * user tag changes. The last logged day and tag are kept in the "DynamicReleaseTools" shared
 * preferences. Each log gathers stored upgrade settings, a large-file marker from external
 * storage, the active hotpatch version and the applied dynamic resource items from the database.
 * These go to the behaviour logger as one coverage record.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.processor.legality;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import com.alipay.android.phone.mobilecommon.dynamicrelease.DynamicReleaseBehaveLogger;
import com.alipay.android.phone.mobilecommon.dynamicrelease.storage.DynamicReleaseDatabaseHelper;
import com.alipay.android.phone.mobilecommon.dynamicrelease.strategy.StrategyFactory;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.quinox.utils.StringUtil;
import com.alipay.mobile.quinox.utils.TraceLogger;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceBizType;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 动态发布覆盖率监控
 *
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "framework", Product = ":android-phone-mobilecommon-dynamicrelease")
public final class CoverageMonitor {

    /**
     * The field is private and read only inside the synchronized monitorCoverage2, so two threads
     * never use this shared, non-thread-safe formatter at once.
     */
    private final static DateFormat dateFormat; // SimpleDateFormat非线程安全
    static {
        dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    }

    /**
     * @param context 
     * @param immediately 立即执行
     */
    public static synchronized void monitorCoverage2(Context context,
                                                     boolean immediately) {
        TraceLogger.i("DynamicRelease", "monitorCoverage(immediately="
                + immediately + ")");

        boolean needWriteLog = false;

        // With day granularity, any two calls on the same local calendar day give the same string,
        // and that string is what the once-per-day check below compares.
        final String newDate = dateFormat.format(new Date());
        final String newUserTag = StrategyFactory.getInstance(context).getUserTag();

        SharedPreferences sp = context.getSharedPreferences(
                "DynamicReleaseTools", 0);
        // A forced run always logs and stamps today's date, so a later non-forced call on the same
        // day skips the date trigger. The user tag is not stored on this path.
        if (immediately) {
            needWriteLog = true;
            sp.edit().putString("monitor_coverage", newDate).commit();
        } else {
            final String oldDate = sp.getString("monitor_coverage", "");
            // The empty default never equals a formatted date, so the first run on a device always
            // logs.
            if (!StringUtil.equals(newDate, oldDate)) { //每天1次
                needWriteLog = true;
                sp.edit().putString("monitor_coverage", newDate).commit();
            }

            final String oldUserTag = sp.getString(
                    "user_tag", null);
            // A null current tag never triggers a log and never overwrites the stored one. If both
            // the date and the tag checks fire in one call, only a single log is still written.
            if (newUserTag != null && !newUserTag.equals(oldUserTag)) { //userTag变化时1次
                needWriteLog = true;
                sp.edit().putString("user_tag", newUserTag).commit();
            }
        }
        if (needWriteLog) {
            //behavor log
            Map<String, String> extParams = new HashMap<String, String>();
            extParams.put("Coverage", "Start");
            extParams.put("user_tag", newUserTag);
            // Absent preferences put null values into the map; wifi_interval defaults to 0 and is
            // logged as "0".
            extParams.put("client_upgrade_type", sp.getString("client_upgrade_type", null));
            extParams.put("client_upgrade_version", sp.getString("client_upgrade_version", null));
            extParams.put("wifi_interval", Long.toString(sp.getLong("wifi_interval", 0L)));
            //是否大包的情况
            addLargeFileInfo(extParams);
            //热补丁版本
            final String hotpatchVersion = LoggerFactory.getLogContext().getHotpatchVersion();
            // Empty or "0" means no active hotpatch. "0" is also what a quick rollback in
            // ProcessResultHandler records, so rolled-back clients omit this key.
            if(!TextUtils.isEmpty(hotpatchVersion) && !TextUtils.equals("0", hotpatchVersion)) {
                extParams.put(DynamicResourceBizType.HOTPATCH.name(), hotpatchVersion); //hotpatch
            }
            //当前应用的动态发布信息
            Map<String, String> _extParams = DynamicReleaseDatabaseHelper.getInstance(context).queryAppliedDynamicResourceItem();
            // These are merged last, so any applied-item key equal to one set above replaces that
            // value.
            if (_extParams != null && !_extParams.isEmpty()) {
                extParams.putAll(_extParams);
            }
            DynamicReleaseBehaveLogger.writeCoverageLog(extParams, true, "global", null);
        }
    }
    /**
     * 是否大包的情况判断
     * @param extParams
     */
    private static void addLargeFileInfo(Map<String, String> extParams){

        /** 拼接ucCore的逻辑 */
        if("mounted".equals(Environment.getExternalStorageState())){
            // Reached only when external storage is mounted; otherwise extParams is left
            // unchanged.
            File external = Environment.getExternalStorageDirectory();
            File uwsPath = new File(external, "alipay/com.eg.android.AlipayGphone/uws/");
            // The directory name is the decimal hashCode of a fixed package string, so it is the
            // same on every run.
            File ucCoreFile =  new File(uwsPath, ""+"com.taobao.taobao".hashCode());
            if (ucCoreFile.exists()) {
                File[] files = ucCoreFile.listFiles();
                // listFiles returns null when the path is not a readable directory, and nothing is
                // added then.
                if(files!=null){
                    for (File file : files) {
                        // The threshold is 10*1024*1024 = 10485760 bytes. Every match writes the
                        // same key, so when several files qualify the last one listed wins, stored
                        // as "<hash>_<length>".
                        if(file.exists()&&file.length()>10*1024*1024){
                            extParams.put("taobao","com.taobao.taobao".hashCode()+"_"+file.length());
                        }
                    }
                }
            }
        }
    }

}
