/*
 * Collects timestamps for one named link, a flow split into phases, plus free-form string
 * parameters; commit turns them into one performance record for the monitor logger. Phases are
 * stored in insertion order as decimal strings, and getPhaseTime parses them back, returning -1
 * when a phase is absent or unparsable. Before building the record, scan-pay and scan-code links
 * borrow phase times from the LINK_SCAN_CODE_IND record obtained through MainLinkRecorder.
 * Reporting is throttled through a static map shared by all instances, so a link id reported
 * within the last six hours is skipped. The first throttle check also schedules removal of an old
 * preferences file.
 */
package com.alipay.mobile.android.security.upgrade.log.mainlink;

import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.monitor.Performance;
import com.alipay.mobile.common.logging.api.monitor.PerformanceID;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.framework.service.common.TaskScheduleService;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-securitycommon-aliupgrade")
public class LinkRecord {
    private static final String TAG = LinkRecord.class.getSimpleName();
    private static final String MAIN_LINK_RECORD = "MainLinkRecord";
    /**
     * -1 means not set; setClientStartupTime replaces it and also records it as a phase.
     */
    private long mClientStartupTime = -1;
    private String mLinkId = "";
    /**
     * Shared by all instances. It stays true until the first shouldReport call with a non-empty
     * link id, which schedules the file cleanup.
     */
    private static boolean sRemoveOldFile = true;
    /**
     * A LinkedHashMap, so phases leave commit in the order they were first recorded; re-recording
     * an existing phase overwrites its time but keeps its position.
     */
    private Map<String, String> mPhaseMap = null;
    private Map<String, String> mParamsMap = null;
    /**
     * Maps each link id to the wall-clock time of its last report. Being static and in memory, the
     * throttle spans every LinkRecord in the process and resets on restart.
     */
    private static Map<String, Long> sReportedLinks = new HashMap<String, Long>();

    public LinkRecord( String linkId ){
        mLinkId = linkId;
        mPhaseMap = new LinkedHashMap<String,String>();
        mParamsMap = new HashMap<String, String>();
    }

    /**
     * 支付宝应用启动的时间点
     */
    public void setClientStartupTime( long time ){
        mClientStartupTime = time;
        mPhaseMap.put( MainLinkConstants.PHASE_CLIENT_STARTUP, String.valueOf(mClientStartupTime) );
    }

    /**
     * 记录该链路点
     */
    public void recordPhase( String phaseId, long time ){
        mPhaseMap.put( phaseId, String.valueOf(time) );
    }

    /**
     * 获取链路中某个阶段的时长
     */
    public long getPhaseTime( String phaseId ){
        // A missing phase returns -1: get yields null, Long.parseLong(null) throws
        // NumberFormatException, and the exception is swallowed, as it is for any non-numeric
        // string; an empty or null phaseId also gives -1.
        long rTime = -1;
        if( !TextUtils.isEmpty(phaseId) ){
            String rTimeStr = mPhaseMap.get(phaseId);
            try{
                rTime = Long.parseLong(rTimeStr);
            }catch (NumberFormatException e){
            }
        }
        return rTime;
    }

    public void addParam( String key, String param ){
        // Empty or null keys and values are dropped silently, so a param cannot be cleared by
        // adding an empty value; use removeParam instead.
        if( !TextUtils.isEmpty(key) && !TextUtils.isEmpty(param) ){
            mParamsMap.put(key, param);
        }
    }

    public void removeParam( String key ){
        if( !TextUtils.isEmpty(key) ){
            mParamsMap.remove(key);
        }
    }
    /**
     * 提交链路记录
     */
    public void commit(){
        // Nothing is sent when the link has no id (for example after destroy) or has no phases.
        if( TextUtils.isEmpty(mLinkId) || mPhaseMap == null || mPhaseMap.isEmpty() ){
            return;
        }
        // A record holding only the client startup time has no phase of its own, so it is not
        // reported.
        if (mPhaseMap.size() == 1 && mPhaseMap.containsKey(MainLinkConstants.PHASE_CLIENT_STARTUP))
        {
            return;
        }
        // Scan-pay links copy the three indicator phases under their original keys, skipping any
        // that read -1 in the indicator record.
        if( mLinkId.equals( MainLinkConstants.LINK_SCAN_PAY ) ||
                mLinkId.equals( MainLinkConstants.LINK_SCAN_PAY_FIXED) ){
            LinkRecord scanCodeIndRecord = MainLinkRecorder.getInstance().getLinkRecord(MainLinkConstants.LINK_SCAN_CODE_IND);
            if( scanCodeIndRecord != null ){
                long appLaunchTime = scanCodeIndRecord.getPhaseTime(MainLinkConstants.PHASE_SCAN_CODE_IND_LAUNCH);
                if( appLaunchTime != -1 ) {
                    recordPhase(MainLinkConstants.PHASE_SCAN_CODE_IND_LAUNCH, appLaunchTime);
                }

                long scanTime = scanCodeIndRecord.getPhaseTime(MainLinkConstants.PHASE_SCAN_CODE_IND_SCAN);
                if( scanTime != -1 ){
                    recordPhase(MainLinkConstants.PHASE_SCAN_CODE_IND_SCAN, scanTime);
                }

                long scanRPCTime = scanCodeIndRecord.getPhaseTime(MainLinkConstants.PHASE_SCAN_CODE_IND_SCAN_RPC);
                if( scanRPCTime != -1 ){
                    recordPhase(MainLinkConstants.PHASE_SCAN_CODE_IND_SCAN_RPC, scanRPCTime);
                }
            }
        }
        // The plain scan-code link copies the same three indicator times but stores them under its
        // own PHASE_SCAN_CODE_* keys.
        if( mLinkId.equals( MainLinkConstants.LINK_SCAN_CODE  ) ){
            LinkRecord scanCodeIndRecord = MainLinkRecorder.getInstance().getLinkRecord(MainLinkConstants.LINK_SCAN_CODE_IND);
            if( scanCodeIndRecord != null ){
                long appLaunchTime = scanCodeIndRecord.getPhaseTime(MainLinkConstants.PHASE_SCAN_CODE_IND_LAUNCH);
                if( appLaunchTime != -1 ) {
                    recordPhase(MainLinkConstants.PHASE_SCAN_CODE_LAUNCH, appLaunchTime);
                }

                long scanTime = scanCodeIndRecord.getPhaseTime(MainLinkConstants.PHASE_SCAN_CODE_IND_SCAN);
                if( scanTime != -1 ){
                    recordPhase(MainLinkConstants.PHASE_SCAN_CODE_SCAN, scanTime);
                }

                long scanRPCTime = scanCodeIndRecord.getPhaseTime(MainLinkConstants.PHASE_SCAN_CODE_IND_SCAN_RPC);
                if( scanRPCTime != -1 ){
                    recordPhase(MainLinkConstants.PHASE_SCAN_CODE_SCAN_RPC, scanRPCTime);
                }
            }
        }
        Performance performance = new Performance();
        performance.setSubType( MAIN_LINK_RECORD );//子类型
        performance.setParam1( mLinkId );

        // Parameters become key=value pairs joined by '^', with commas, carets and equals signs
        // inside keys and values turned into spaces so the separators stay unambiguous. For
        // example, {"a=b": "x^y", "c": "d"} becomes "a b=x y^c=d", with pair order following the
        // HashMap.
        StringBuilder paramsBuilder = new StringBuilder();
        boolean first = true;
        for( String paramKey : mParamsMap.keySet() ){
            String paramValue = mParamsMap.get( paramKey );
            if( paramKey != null && paramValue != null ){
                if( first ){
                    first = false;
                }else{
                    paramsBuilder.append('^');
                }
                paramsBuilder.append(paramKey.replace(',', ' ').replace('^', ' ').replace('=',' ')).append('=').append( paramValue.replace(',', ' ').replace('^', ' ').replace('=',' ') );
            }
        }

        performance.setParam3( paramsBuilder.toString());

        // Params are cleared on every commit, whether or not it reports, while phases survive
        // until destroy, so a second commit resends the same phases with no params.
        mParamsMap.clear();

        // The phase string feeds only the trace lines below and always ends with '^', e.g.
        // "PHASE_CLIENT_STARTUP=1000^PHASE_CASHIER=1500^".
        StringBuilder phaseBuilder = new StringBuilder();
        for( Map.Entry<String,String> item : mPhaseMap.entrySet() ){
            if( item != null ) {
                performance.addExtParam(item.getKey(), item.getValue());
                // 添加原始中间阶段耗时列表字符串
                phaseBuilder.append(item.getKey());
                phaseBuilder.append("=");
                phaseBuilder.append(item.getValue());
                phaseBuilder.append("^");
            }
        }

        // The throttle decides only whether the record is sent; a trace line is written either
        // way.
        if(shouldReport()){
            LoggerFactory.getMonitorLogger().performance( PerformanceID.MONITORPOINT_PERFORMANCE, performance );
            LoggerFactory.getTraceLogger().debug(MainLinkRecorder.TAG, "commit linkId:"+mLinkId+" phases:"+phaseBuilder.toString()+" params:"+paramsBuilder.toString());
        }else{
            LoggerFactory.getTraceLogger().debug(MainLinkRecorder.TAG, "not commit linkId:"+mLinkId+" phases:"+phaseBuilder.toString()+" params:"+paramsBuilder.toString());
        }
    }

    public void destroy( ){
        mClientStartupTime = -1;
        mLinkId = "";
        mPhaseMap.clear();
        mParamsMap.clear();
    }

    // 判断是否应该上报
    private synchronized boolean shouldReport(){
        boolean report = false;
        // The first report of a link id records the current time and sends. Later ones send only
        // when strictly more than 6 hours (21,600,000 ms) have passed: after a report at time t, a
        // commit at t+21,600,000 is skipped, while one at t+21,600,001 is sent and resets the
        // clock.
        if(!TextUtils.isEmpty(mLinkId) && sReportedLinks != null){
            if(!sReportedLinks.containsKey(mLinkId)){
                report = true;
                sReportedLinks.put(mLinkId,System.currentTimeMillis());
            }
            else{
                long lastReport = sReportedLinks.get(mLinkId);
                long nowTime = System.currentTimeMillis();
                if(nowTime - lastReport > TimeUnit.HOURS.toMillis(6)){
                    report = true;
                    sReportedLinks.put(mLinkId,nowTime);
                }
            }

            if(sRemoveOldFile){
                // Cleared before the task is scheduled, so if the service or executor lookup
                // fails, the failure is logged once and not retried in this process.
                sRemoveOldFile = false;

                try {
                    TaskScheduleService scheduleService = (TaskScheduleService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());
                    scheduleService.acquireExecutor(TaskScheduleService.ScheduleType.URGENT).execute(new Runnable() {
                        @Override
                        public void run() {
                            // 删除旧的 MainLinkRecorder 偏好文件
                            File dir = new File(LauncherApplicationAgent.getInstance().getFilesDir().getParent(), "shared_prefs");
                            if(dir.exists())
                            {
                                File target = new File(dir, "MainLinkRecorder.xml");
                                if(target.exists())
                                {
                                    // Deletes shared_prefs/MainLinkRecorder.xml beside the app's
                                    // files directory on the urgent executor, so the deletion runs
                                    // outside the committing thread.
                                    target.delete();
                                }
                            }
                        }
                    });
                } catch (Throwable throwable) {
                    LoggerFactory.getTraceLogger().warn(TAG, throwable);
                }
            }
        }
        return report;
    }
}
