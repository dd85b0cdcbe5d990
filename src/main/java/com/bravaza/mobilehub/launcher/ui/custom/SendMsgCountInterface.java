package com.bravaza.mobilehub.launcher.ui.custom;

/**
 * 消息中心的页签把自己的未读数报给宿主页面（type："1" 消息，"2" 待办，"3" 公告）。
 */
public interface SendMsgCountInterface {
    /**
     * Each tab passes its own type code, and the count arrives as a string.
     */
    void sendCount(String type, String msgCount);
}
