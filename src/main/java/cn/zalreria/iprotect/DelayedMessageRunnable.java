/*
 * Sends message 10001 to the activity's refresh handler five times at growing gaps, roughly 10,
 * 30, 70, 150 and 310 ms after start.
 */
package cn.zalreria.iprotect;

import cn.zalreria.iprotect.plugin.CKbdActivity;

public class DelayedMessageRunnable implements Runnable {
    public final CKbdActivity activity;

    public DelayedMessageRunnable(final CKbdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        long startTime = System.currentTimeMillis();
        long delayTime = 10;
        // The gap doubles 10→20→40→80→160→320 only after a send, so the loop ends after exactly
        // five sends.
        while (delayTime < 300) {
            long currentTime = System.currentTimeMillis();
            // Elapsed time is measured from startTime, not from the last send; an interrupted
            // sleep falls through to send early.
            if (currentTime - startTime < (delayTime - 5)) {
                try {
                    Thread.sleep(delayTime);
                    continue;
                } catch (InterruptedException ignore) {
                }
            }
            activity.refreshHandler.sendEmptyMessage(10001);
            delayTime += delayTime;
        }
    }
}
