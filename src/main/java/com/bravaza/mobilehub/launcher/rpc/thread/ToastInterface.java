/*
 * Shows a text message; RPCHelper uses it for failed RPC replies.
 */
package com.bravaza.mobilehub.launcher.rpc.thread;

public interface ToastInterface {
    void showToast(String msg);
}
