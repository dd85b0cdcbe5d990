/* Stand-in for Zego LiveRoom's QueueDelegate: queue connection and login events. */
package com.zego.queue;

import java.util.ArrayList;

public interface QueueDelegate {
    void onConnectState(int state, int reason);

    void onQueueList(int errorCode, ArrayList<QueueInfo> list);

    void onQueueUpdated(int errorCode, int count, QueueInfo info);

    void onUserLogin(int errorCode);
}
