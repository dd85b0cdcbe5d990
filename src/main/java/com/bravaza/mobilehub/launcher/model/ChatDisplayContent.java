/*
 * Adds one string field, route, to the fields of ThemeData.
 */
package com.bravaza.mobilehub.launcher.model;

public class ChatDisplayContent extends ThemeData {
    /**
     * 跳转路由
     */
    public String route;
}
