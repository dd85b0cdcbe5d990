/*
 * Private-field bean for an activity configuration: an activity id and type, a config type, a
 * display mode, display content and a link. Plain getters and setters handle them without
 * conversion or null handling.
 */
package com.bravaza.mobilehub.launcher.model;

public class EquityDataInfo {

    private String activityId;
    private String activityType;
    private String configType;
    private String displayContent;//跳转URL（有所有类型信息）
    private String displayMode;//展示方式 0前端不展示 1跳转产品列表 2跳转N元购详情 3跳转超级补贴 4跳转指定页面
    private String link;//展示链接（有H5地址，代金券、指定产品，INTFCODE等信息）

    /**
     * Returns null for a field that was never set; these getters have no empty-string fallback,
     * unlike FindShareKeyInfo's.
     */
    public String getActivityId() {
        return activityId;
    }

    public String getActivityType() {
        return activityType;
    }

    public String getConfigType() {
        return configType;
    }

    public String getDisplayContent() {
        return displayContent;
    }

    public String getDisplayMode() {
        return displayMode;
    }

    public String getLink() {
        return link;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }

    public void setConfigType(String configType) {
        this.configType = configType;
    }

    public void setDisplayContent(String displayContent) {
        this.displayContent = displayContent;
    }

    public void setDisplayMode(String displayMode) {
        this.displayMode = displayMode;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
