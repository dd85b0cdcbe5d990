/*
 * Shows a message; RPCHelper passes the server's msg on failure.
 */
package com.bravaza.mobilehub.enterprisebundle.rpc.thread;

public interface ToastInterface {
    void showToast(String toast);
}
