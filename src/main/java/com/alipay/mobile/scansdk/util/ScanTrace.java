/*
 * Times nested phases of a scan with the elapsed-realtime clock and writes the result to the debug
 * log. init must run first: until it does, the static recorder is null and every call is ignored.
 * The recorder keeps a stack that starts with an unnamed root phase. beginSection pushes a named
 * phase, endSection pops one and records its duration, and end closes the root to compute a total.
 * Two logs grow side by side: traceLog holds raw begin and end timestamps, durationLog holds
 * computed spans, and both are printed only when Logger.debug is set.
 */
package com.alipay.mobile.scansdk.util;

import android.os.SystemClock;
import android.text.TextUtils;

import com.alipay.mobile.bqcscanservice.Logger;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Stack;

@MpaasClassInfo(ExportJarName="unknown", Level="product", Product=":android-phone-wallet-scanexport")
public class ScanTrace {
    public static final String  TAG = "ScanTrace";
    private static TraceRecorder recorder;
    
    /**
     * Calling init again replaces the recorder, which discards any open sections and restarts the
     * clock.
     */
    public static void init() {
        recorder = new TraceRecorder();
        recorder.start();
    }
    
    public static void beginSection(String bizName, String sectionName){
    	if(Logger.debug) {
    		Logger.d(TAG, "beginScanTraceSection", ", bizName:", bizName, ", sectionName:", sectionName);
    	}
        if(recorder != null){
        	recorder.beginSection(bizName, sectionName);
        }
    }
    
    public static void endSection(String bizName, String sectionName){
    	if(Logger.debug) {
    		Logger.d(TAG, "endScanTraceSection", ", bizName:", bizName, ", sectionName:", sectionName);
    	}
        if(recorder != null){
        	recorder.endSection(bizName, sectionName);
        }
    }
    
    public static void end(){
        if(recorder != null){
        	recorder.end();
        }
    }
    
    public static void addCustomTag(String tag, String value){
        if(recorder != null){
        	recorder.addCustomTag(tag, value);
        }
    }
    
    @MpaasClassInfo(ExportJarName="unknown", Level="product", Product=":android-phone-wallet-scanexport")
    private static class TracePhase{
        boolean active;
        String bizName;
        String sectionName;
        long startTime;
    }
    
    @MpaasClassInfo(ExportJarName="unknown", Level="product", Product=":android-phone-wallet-scanexport")
    private static class TraceRecorder{
        // 1 while recording, 2 once finished
        private int state;
        /**
         * Raw timeline. For example, start at 1000, begin scan/decode at 1200 and end it at 1500
         * gives start=1000###[scan_decode=1200###]scan_decode=1500###.
         */
        private StringBuilder traceLog;
        /**
         * Computed spans. The example above adds scan_decode=300###, and calling end at 2000
         * appends total=1000.
         */
        private StringBuilder durationLog;
        private StringBuilder customLog = new StringBuilder();
        private Stack<TracePhase> phaseStack;
        
        void start(){
        	state = 1;
            long now = SystemClock.elapsedRealtime();
            traceLog = new StringBuilder(100);
            traceLog.append("start=").append(now).append("###");
            durationLog = new StringBuilder(100);
            
            phaseStack = new Stack<TracePhase>();
            TracePhase tracePhase = new TracePhase();
            tracePhase.active = true;
            tracePhase.startTime = now;
            // The root phase has null names, which end uses to recognise it when computing the
            // total.
            phaseStack.push(tracePhase);
        }
        
        void beginSection(String bizName, String sectionName){
            // Ignored before start, and after end has set state to 2.
            if(state != 1 || traceLog == null || phaseStack == null){
                return;
            }
            long now = SystemClock.elapsedRealtime();
            traceLog.append("[").append(bizName).append("_").append(sectionName).append("=").append(now)
                    .append("###");
            TracePhase tracePhase = new TracePhase();
            tracePhase.bizName = bizName;
            tracePhase.sectionName = sectionName;
            tracePhase.active = true;
            tracePhase.startTime = now;
            phaseStack.push(tracePhase);
        }
        
        void endSection(String bizName, String sectionName){
            if(state != 1 || traceLog == null || phaseStack == null || phaseStack.empty() || durationLog == null){
                return;
            }
            long now = SystemClock.elapsedRealtime();
            traceLog.append("]").append(bizName).append("_").append(sectionName)
                    .append("=").append(now).append("###");
            // The top phase is popped even if its names differ from the arguments, so a mismatched
            // phase is discarded without a duration.
            TracePhase tracePhase = phaseStack.pop();
            // A duration is written only when the popped names match and the span is not negative.
            if(TextUtils.equals(tracePhase.bizName, bizName)
                    && TextUtils.equals(tracePhase.sectionName, sectionName) && now >= tracePhase.startTime){
                durationLog.append(bizName).append("_").append(sectionName)
                        .append("=").append(now - tracePhase.startTime).append("###");
            }
        }
        
        void end(){
        	// State is set before the guard, so later begin and end calls are ignored even when
        	// nothing is logged.
        	state = 2;
            // An extra endSection that popped the root leaves the stack empty, and then nothing is
            // logged.
            if(traceLog == null || phaseStack == null || phaseStack.empty() || durationLog == null){
                return;
            }
            boolean endPhaseActive = false;
            long now = SystemClock.elapsedRealtime();
            traceLog.append("end=").append(now);
            // A total is written only when every named section was closed, leaving just the root
            // on the stack.
            if(phaseStack.size() == 1){
                TracePhase tracePhase = phaseStack.pop();
                if(tracePhase.bizName == null && tracePhase.sectionName == null){
                    durationLog.append("total").append("=").append(now - tracePhase.startTime);
                    endPhaseActive = true;
                }
            }
            logResult(endPhaseActive);
        }
        
        private void logResult(boolean activePhaseActive){
        	if(Logger.debug) {
        		Logger.d(TAG, traceLog);
        		if(activePhaseActive){
        			Logger.d(TAG, durationLog.toString());
        		}
        	}
            
        }
        
        public void addCustomTag(String tag, String value){
        	customLog.append(tag).append("=").append(value).append("^");
        }
    }
}
