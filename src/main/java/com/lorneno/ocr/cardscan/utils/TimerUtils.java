/*
 * Runs a one-shot countdown that calls the listener once when time is up, with no per-tick work.
 * The single static timer is shared by all callers: each countdownTimer call overwrites it, so
 * stopTimer cancels only the timer started last.
 */
package com.lorneno.ocr.cardscan.utils;

import android.os.CountDownTimer;

public class TimerUtils {
    private static CountDownTimer timer;
    private static final int DEF_MILLIS_IN_FUTURE = 60000;
    public interface ITimerListener{
        void timerOnFinish();
    }
    public static void countdownTimer(int timeMills, final ITimerListener listener){
        int time = DEF_MILLIS_IN_FUTURE;
        // Zero or negative requests fall back to the 60000 ms default.
        if (timeMills > 0){
            time = timeMills;
        }
        timer = new CountDownTimer(time, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                if (listener != null) {
                    listener.timerOnFinish();
                }
            }
        };
        timer.start();
    }

    public static void stopTimer(){
        if (timer != null) {
            timer.cancel();
        }
    }
}
