/*
 * Describes one page of a theme through ids, name, router, description and date strings. autoId is
 * the only numeric field and defaults to 0.
 */
package com.bravaza.mobilehub.launcher.model;

public class ThemePage {
    public int autoId;
    public String orderId;
    public String pageId;
    public String pageName;
    public String pageRouter;
    public String pageComplete;
    public String pageDesc;
    public String createDate;
    public String updateDate;
    public String remark;
}
