/*
 * Collects function-usage events in a process-wide singleton and uploads them in batches. Each
 * function id is a static int handed out in declaration order by increase and mapped to a report
 * name in functionNames. addEvent appends to a locked pending list, and flush moves the whole list
 * into a new FunctionReporter. startTimer runs flush on each 60 s tick until stopAndFlush cancels
 * the timer and sends whatever is left.
 */
package com.netease.nrtc.reporter.function;

import android.os.CountDownTimer;
import android.util.SparseArray;

import java.util.ArrayList;

/**
 * 功能使用与性能上报 1.每1分钟上报一次.
 * 2.上报事件包含name，oper，value字段 name 功能名称. oper 功能操作值，1=开启功能或者设置, 0=关闭功能或者取消设置. value
 * 功能相关性能值.
 */

public class FunctionEventManager {
    /**
     * Static initializers run in textual order, so the counter is set first and the constants
     * below get 1 for CUSTOM_AUDIO up to 6 for SET_ALL_USER_AUDIO_MUTE.
     */
    private static int idCounter = 0;
    public static final int CUSTOM_AUDIO = increase();//音频外部采集
    public static final int SELF_MUTE = increase();
    public static final int SELF_MIC_MUTE = increase();
    public static final int SET_SPEAKER = increase();//切换扬声器
    public static final int START_EAR_BACK = increase();//开启耳返
    public static final int SET_ALL_USER_AUDIO_MUTE = increase();//所有远端静音

    private static class Holder {
        private static FunctionEventManager INSTANCE = new FunctionEventManager();
    }

    private FunctionEventManager() {
    }

    private static int increase() {
        return ++idCounter;
    }

    /**
     * Filled by the static block below, after the constants have their values; an id with no entry
     * makes getFunctionName return null.
     */
    private static final SparseArray<String> functionNames = new SparseArray<>();

    static {
        functionNames.put(CUSTOM_AUDIO, "custom_audio");
        functionNames.put(SELF_MUTE, "self_mute");
        functionNames.put(SELF_MIC_MUTE, "self_mic_mute");
        functionNames.put(SET_SPEAKER, "set_speaker");
        functionNames.put(START_EAR_BACK, "start_ear_back");
        functionNames.put(SET_ALL_USER_AUDIO_MUTE, "set_all_user_audio_mute");
    }

    public static String getFunctionName(int type) {
        return functionNames.get(type);
    }

    private final ArrayList<ReportEvent> pendingEvents = new ArrayList<>();
    /**
     * The span is Long.MAX_VALUE with a 60 s interval; onTick does the periodic flush and onFinish
     * does nothing.
     */
    private CountDownTimer flushTimer = new CountDownTimer(Long.MAX_VALUE, 60 * 1000L) {

        @Override
        public void onTick(long millisUntilFinished) {
            flush();
        }

        @Override
        public void onFinish() {

        }
    };

    public static FunctionEventManager getInstance() {
        return Holder.INSTANCE;
    }

    public void addEvent(ReportEvent event) {
        synchronized (pendingEvents) {
            pendingEvents.add(event);
        }
    }

    public void startTimer() {
        flushTimer.start();
    }

    public void stopAndFlush() {
        flushTimer.cancel();
        flush();
    }

    private void flush() {
        ArrayList<ReportEvent> tmpEvents = null;
        // Copying and clearing under the lock puts events added meanwhile into the next batch, and
        // the upload runs outside the lock so addEvent is not held up by report.
        synchronized (pendingEvents) {
            if (!pendingEvents.isEmpty()) {
                tmpEvents = new ArrayList<>(pendingEvents);
                pendingEvents.clear();
            }
        }
        // An empty pending list sends nothing, not an empty report.
        if (tmpEvents != null) {
            FunctionReporter functionReporter = new FunctionReporter(tmpEvents);
            functionReporter.report();
        }
    }
}
