package com.altevan.phoneui.web;

/**
 * Receives calls from page script into the app, identified by method name with a string payload.
 */
public interface FHWebCallBack {
    void jsToApp(String methodName, String params);// js call app method
}
