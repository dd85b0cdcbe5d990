/*
 * Keeps the server address as settable static state alongside request path strings, each built by
 * appending a name to one of the private prefixes.
 */
package com.altevan.fhcommon.bean;

import java.io.Serializable;

/**
 * Server address and API path constants.
 */
public class URLCons implements Serializable{
    /**
     * Null until setServer is called, and shared by every caller in the process because it is
     * static.
     */
    private static String server;


    public static String getServer() {
        return server;
    }

    public static void setServer(String service) {
        URLCons.server = service;
    }

    /**
     * Read once while the class initializes to build the public paths, so GETKEY becomes
     * "/vc/account/getkey"; changing a prefix afterwards does not update paths already built.
     */
    private static String ACCOUNT = "/vc/account/";
    private static String TELLER = "/vc/teller/";
    private static String BUSIHALL = "/vc/busihall/";
    private static String ROOMMSG = "/vc/chatroom/";
    private static String IM = "/vc/im/";
    public static String GETKEY = ACCOUNT + "getkey";//SDK加密公钥
    public static String LOGIN = ACCOUNT + "login";//个人用户登录
    public static String V1TELLERLOGIN = TELLER + "v1/login";//客户经理登录
    public static String V1TELLERLOGOUT = TELLER + "v1/logout";//客户经理登出
    public static String TELLERLOGIN = TELLER + "login";//客户经理/用户登录
    public static String TELLERLOGOUT = TELLER + "logout";//客户/用户登出
    /**
     * Only this constant and the next are final; the other public paths and SDKVERSION can be
     * reassigned by any code at runtime.
     */
    public static final String LOGINBYQYWX = ACCOUNT + "loginByQYWX";//企业微信登录
    public static final String TELLERLOGINBYQYWX = TELLER + "loginByQYWX";//客户/用户登录(企业微信)
    public static String LOGOUT = ACCOUNT + "logout";//登出

    public static String GETSESSIONKEY = "/vc/security/getSessionKey";//获取会话密钥
    public static String GETCHATROOMMEMERS = "/vc/chatroom/getChatroomMemers";//获取聊天室人员
    public static String GETCHATROOMMEMBERS = "/vc/chatroom/getChatroomMembers";//获取聊天室人员
    public static String SENDROOM = ROOMMSG + "send";//聊天室消息
    public static String IMCUSMSG = IM + "cusmsg"; //点对点消息
    public static String IMMSG = IM + "msg"; //广播消息
    public static String SAVEIP = BUSIHALL + "saveIP"; //上报内外网ip消息

    /**
     * Declared ahead of GETWATERSTAIN because static fields initialize in text order; a prefix
     * placed after its user would still be null then, giving "nullgetWaterStain".
     */
    private static String WATERSTAIN = "/vc/waterstain/";
    public static String GETWATERSTAIN = WATERSTAIN + "getWaterStain"; //获取水印

    public static String SDKVERSION = "2.8.3.15";

}
