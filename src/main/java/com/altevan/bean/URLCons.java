/*
 * Forwards to the common URLCons, so both classes read and write one shared server value.
 */
package com.altevan.bean;

public class URLCons {
    public static String getServer()
    {
        return com.altevan.fhcommon.bean.URLCons.getServer();
    }

    public static void setServer(String server) {
        com.altevan.fhcommon.bean.URLCons.setServer(server);
    }
}
