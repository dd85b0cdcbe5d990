/*
 * Lets RPCHelper show a loading dialog before a call and hide it afterwards.
 */
package com.bravaza.mobilehub.enterprisebundle.rpc.thread;

public interface DialogLoadingInterface {
    void showDialogLoading();
    void showDialogLoading(String dialogLoadingMsg);
    void showDialogLoading(int dialogLoadingMsgId);
    void hideDialogLoading();
}
