/*
 * Times named phases of named links and gathers their durations into per-link LinkRecord objects
 * held in a process-wide singleton. A caller starts a phase with startLinkRecordPhase, which makes
 * sure a record exists for the link and stores an elapsedRealtime start keyed by link plus phase.
 * endLinkRecordPhase turns that start into a duration, tells PageFinishRecoder, and adds the
 * duration to the link's record. commitLinkRecord then flushes the record and drops it unless the
 * link is LINK_SCAN_CODE_IND. The client startup time is shared state that is copied onto records,
 * and every public instance method except getLinkRecord is synchronized.
 */
package com.alipay.mobile.android.security.upgrade.log.mainlink;

import android.os.SystemClock;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-securitycommon-aliupgrade")
public class MainLinkRecorder {

    public static final String  TAG = MainLinkRecorder.class.getSimpleName();
    private static MainLinkRecorder     sInstance    = null;
    /**
     * -1 means not yet recorded; recordClientStartupTime only ever stores positive values here.
     */
    private long                        mClientStartupTime = -1;

    /**
     * Keyed by linkId; holds the open LinkRecord for each link until commitLinkRecord removes it.
     */
    private Map<String, LinkRecord> mLinkRecordMap          = null;
    /**
     * Keyed by linkId concatenated with phaseId, e.g. LINK_PAY_CODE followed by
     * PHASE_PAY_CODE_LAUNCH_ONLINE; the value is the elapsedRealtime at phase start and is removed
     * on end or cancel.
     */
    private Map<String, Long>       mPhaseStartTimeMap      = null;

    private MainLinkRecorder() {
        mLinkRecordMap = new ConcurrentHashMap<String, LinkRecord>();
        mPhaseStartTimeMap = new ConcurrentHashMap<String, Long>();
    }

    /**
     * Creates the instance lazily under the class lock, so concurrent first calls share one
     * instance.
     */
    public static synchronized MainLinkRecorder getInstance() {
        if (sInstance == null) {
            sInstance = new MainLinkRecorder();
        }
        return sInstance;
    }

    /**
     * Resets the fields before dropping the singleton, so a caller still holding the old reference
     * sees empty maps and -1; the next getInstance builds a fresh instance.
     */
    public static synchronized void releaseInstance() {
        if (sInstance != null) {
            sInstance.mClientStartupTime = -1;
            sInstance.mLinkRecordMap.clear();
            sInstance.mPhaseStartTimeMap.clear();
        }
        sInstance = null;
    }

    /**
     * A non-positive value is only logged and changes nothing. A positive one replaces the stored
     * time and is pushed onto every record already in the map, while records created later receive
     * it through initLinkRecord.
     */
    public synchronized void recordClientStartupTime(long startUpTime) {
        if (startUpTime > 0) {
            mClientStartupTime = startUpTime;
            Set<Entry<String, LinkRecord>> set = mLinkRecordMap.entrySet();
            for (Entry<String, LinkRecord> entry : set) {
                if (entry != null) {
                    LinkRecord record = entry.getValue();
                    if (record != null) {
                        record.setClientStartupTime(mClientStartupTime);
                    }
                }
            }
        }
        LoggerFactory.getTraceLogger().debug(TAG, "recordClientStartupTime : " + startUpTime);
    }

    public synchronized void startLinkRecordPhase(String linkId, String phaseId) {
        if (!TextUtils.isEmpty(linkId) && !TextUtils.isEmpty(phaseId)) {
            initLinkRecord(linkId);
            if (phaseId.equalsIgnoreCase("PHASE_SCAN_CODE_USER_PROFILE")) {
                initLinkRecord("LINK_SCAN_CODE");// someone wants to start
                                                 // scan_code_user_profile phase
            }
            // elapsedRealtime counts from boot including deep sleep, so durations do not shift
            // with wall-clock changes; starting the same link and phase again overwrites the
            // earlier start.
            long rTime = SystemClock.elapsedRealtime();
            mPhaseStartTimeMap.put(linkId + phaseId, rTime);
            LoggerFactory.getTraceLogger().debug(
                TAG,
                "startLinkRecordPhase linkId:" + linkId + " phaseId:" + phaseId);
        }
    }

    /**
     * Returns the duration in ms, or -1 when either id is empty or no start is stored. Example: a
     * start at 5000 and an end at 5750 returns 750, and that 750 is also recorded in the link's
     * record.
     */
    public synchronized long endLinkRecordPhase(String linkId, String phaseId) {
        long timeCost = -1;
        if (!TextUtils.isEmpty(linkId) && !TextUtils.isEmpty(phaseId)) {

            Long phaseStartTime = mPhaseStartTimeMap.get(linkId + phaseId);

            if (phaseStartTime != null && phaseStartTime != 0) {
                timeCost = SystemClock.elapsedRealtime() - phaseStartTime;
                PageFinishRecoder.endPhase(linkId, phaseId);
                // Removing the start makes a second end for the same pair take the error branch
                // and return -1.
                mPhaseStartTimeMap.remove(linkId + phaseId);
                // If the link's record was already committed, the duration is not stored;
                // submitLinkRecordPhase only logs that the record is missing.
                submitLinkRecordPhase(linkId, phaseId, timeCost);
                LoggerFactory.getTraceLogger().debug(
                    TAG,
                    "endLinkRecordPhase linkId:" + linkId + " phaseId:" + phaseId + " timeCost:"
                            + timeCost);
            } else {
                LoggerFactory.getTraceLogger().error(
                    TAG,
                    "endLinkRecordPhase with no start linkId:" + linkId + " phaseId:" + phaseId);
            }
        }
        return timeCost;
    }

    /**
     * Drops the pending start without telling PageFinishRecoder or adding anything to a record;
     * returns -1 only for empty ids.
     */
    public synchronized long cancelLinkRecordPhase(String linkId, String phaseId) {
        long timeCost = -1;
        if (!TextUtils.isEmpty(linkId) && !TextUtils.isEmpty(phaseId)) {

            Long phasestartTime = mPhaseStartTimeMap.get(linkId + phaseId);
            timeCost = SystemClock.elapsedRealtime() - (phasestartTime == null ? 0 : phasestartTime);
            mPhaseStartTimeMap.remove(linkId + phaseId);
        }
        return timeCost;
    }

    public synchronized void submitLinkRecordPhase(String linkId, String phaseId, long timeCost) {
        if (!TextUtils.isEmpty(linkId) && !TextUtils.isEmpty(phaseId)) {
            LinkRecord linkRecord = mLinkRecordMap.get(linkId);
            if (linkRecord == null) {
                LoggerFactory.getTraceLogger().info(TAG,
                    "submitLinkRecordPhase but no LinkRecord exist for linkId:" + linkId);
            } else {
                linkRecord.recordPhase(phaseId, timeCost);
            }
        }
    }

    /**
     * Only logs when no record exists, e.g. for a link never started or already committed. After
     * removal, the next startLinkRecordPhase for the link creates a fresh record.
     */
    public synchronized void commitLinkRecord(String linkId) {
        if (!TextUtils.isEmpty(linkId)) {
            LinkRecord linkRecord = mLinkRecordMap.get(linkId);
            if (linkRecord == null) {
                LoggerFactory.getTraceLogger().info(TAG,
                    "commitLinkRecord but no LinkRecord exist for linkId:" + linkId);
            } else {
                linkRecord.commit();
                // keep the LINK_SCAN_CODE_IND record after commit
                if (!linkId.equalsIgnoreCase("LINK_SCAN_CODE_IND")) {
                    linkRecord.destroy();
                    mLinkRecordMap.remove(linkId);
                }
            }
        }
    }

    /**
     * Returns the existing record for the link or creates one. Only a newly created record gets
     * the stored startup time, and only when that time lies between 1 and 150000.
     */
    @Deprecated
    public synchronized LinkRecord initLinkRecord(String linkId) {
        LinkRecord linkRecord = mLinkRecordMap.get(linkId);
        if (linkRecord == null) {
            linkRecord = new LinkRecord(linkId);
            if (mClientStartupTime > 0 && mClientStartupTime <= 150000) {// startup times above 150 s are ignored
                linkRecord.setClientStartupTime(mClientStartupTime);
            }
            mLinkRecordMap.put(linkId, linkRecord);
        }
        return linkRecord;
    }

    /**
     * Returns null for an empty id or for a link with no open record.
     */
    public LinkRecord getLinkRecord(String linkId) {
        if (TextUtils.isEmpty(linkId)) {
            LoggerFactory.getTraceLogger().info(TAG, "getLinkRecord got null");
            return null;
        }
        return mLinkRecordMap.get(linkId);
    }
}
