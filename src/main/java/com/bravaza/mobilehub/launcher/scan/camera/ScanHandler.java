package com.bravaza.mobilehub.launcher.scan.camera;

import android.app.Activity;
import android.media.AudioManager;
import android.media.ToneGenerator;

import com.alipay.mobile.bqcscanservice.BQCScanEngine;
import com.alipay.mobile.bqcscanservice.BQCScanService;
import com.bravaza.mobilehub.launcher.scan.widget.ScanType;

import java.util.EnumMap;
import java.util.Map;

/**
 * Drives the scan service for a scan screen: switches scanning on and off, keeps the result
 * callback of each scan type (made by the screen, the ScanResultCallbackProducer) and beeps on a
 * result.
 */
public class ScanHandler {

    public interface ScanResultCallbackProducer {
        BQCScanEngine.EngineCallback makeScanResultCallback(ScanType type);
    }

    private BQCScanService bqcScanService;
    private Activity context;
    private ScanResultCallbackProducer producer;
    /**
     * EnumMap holds at most one callback per type and iterates in declaration order.
     */
    private final Map<ScanType, BQCScanEngine.EngineCallback> engineCallbacks = new EnumMap<>(ScanType.class);
    private ScanType scanType;
    private ToneGenerator toneGenerator;

    public void setBqcScanService(BQCScanService bqcScanService) {
        this.bqcScanService = bqcScanService;
    }

    public void setContext(Activity context, ScanResultCallbackProducer producer) {
        this.context = context;
        this.producer = producer;
    }

    public void removeContext() {
        context = null;
        producer = null;
    }

    /**
     * Asks the screen for the callback of every scan type.
     *
     * @param reset drop the callbacks made before
     */
    public void registerAllEngine(boolean reset) {
        if (reset) {
            engineCallbacks.clear();
        }
        // The clear above runs first, so a reset with no producer leaves the map empty.
        if (producer == null) {
            return;
        }
        for (ScanType type : ScanType.values()) {
            // Types that already have a callback keep it, so without reset the producer is asked
            // only for the missing ones.
            if (!engineCallbacks.containsKey(type)) {
                engineCallbacks.put(type, producer.makeScanResultCallback(type));
            }
        }
    }

    public void setScanType(ScanType scanType) {
        this.scanType = scanType;
    }

    public void enableScan() {
        // Scanning turns on only once a type is set; reset() clears it, so call setScanType again
        // first.
        if (bqcScanService != null && scanType != null) {
            bqcScanService.setScanEnable(true);
        }
    }

    public void disableScan() {
        if (bqcScanService != null) {
            bqcScanService.setScanEnable(false);
        }
    }

    //扫码成功提示音
    public void shootSound() {
        if (context == null) {
            return;
        }
        AudioManager am = (AudioManager) context.getSystemService(Activity.AUDIO_SERVICE);
        // Silent and vibrate modes skip the beep; a null AudioManager still beeps.
        if (am != null && am.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            return;
        }
        if (toneGenerator == null) {
            // Made once and reused at volume 80 of 0 to 100; destroy() releases it and the next
            // beep makes a new one.
            toneGenerator = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, 80);
        }
        toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
    }

    public void reset() {
        disableScan();
        scanType = null;
    }

    public void destroy() {
        engineCallbacks.clear();
        if (toneGenerator != null) {
            toneGenerator.release();
            toneGenerator = null;
        }
    }
}
