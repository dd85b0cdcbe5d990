package com.bravaza.mobilehub.launcher.utils;

/**
 * 一条通知栏通知的内容。
 */
public class NotifyObject {
    /**
     * Both default to null; title also names the notification channel.
     */
    public String title;
    public String content;
}
