/* Stand-in for Zego LiveRoom's CustomerDelegate: a queued customer's events. */
package com.zego.queue;

public interface CustomerDelegate {
    void onServiceAvailable(String queueId, int state, String staffId, String roomId);

    void onSetUserExtraInfo(int errorCode);

    void onCustomerEnter(int errorCode, CustomerEnqueueInfo info);

    void onCustomerQuit(int errorCode);

    void onCustomerAcceptService(int errorCode);
}
