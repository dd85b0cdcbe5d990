/*
 * Holds one record read from JSON by Gson, with a getter and setter for each field and no logic of
 * its own. Each @SerializedName pins the JSON key, so a Java field can be renamed without breaking
 * parsing as long as the annotation value stays the same. Gson leaves a field null when its key is
 * missing from the input. The class parses, checks and converts nothing, so every value reaches
 * callers exactly as the server sent it.
 */
package com.bravaza.mobilehub.enterprisebundle.model;

import com.google.gson.annotations.SerializedName;

public class ViewPagerDataInfo {

    /**
     * Every key here matches its field name, so removing an annotation still parses today, but
     * only until the field is renamed.
     */
    @SerializedName("actionType")
    private String actionType;
    /**
     * This is the only non-String field. As an Integer it can stay null when the key is absent,
     * where a primitive int would silently become 0.
     */
    @SerializedName("autoId")
    private Integer autoId;
    @SerializedName("cusDataSource")
    private String cusDataSource;
    /**
     * Dates are kept as raw strings. Nothing here parses or compares them, so callers must handle
     * the format themselves.
     */
    @SerializedName("endDate")
    private String endDate;
    @SerializedName("fixable")
    private String fixable;
    @SerializedName("h5Edition")
    private String h5Edition;
    @SerializedName("imageUrl")
    private String imageUrl;
    @SerializedName("itemsType")
    private String itemsType;
    /**
     * Version values are also plain strings. Any ordering between them has to be worked out by the
     * caller, because "10" sorts before "9" as text.
     */
    @SerializedName("leastVersionAndroid")
    private String leastVersionAndroid;
    @SerializedName("leastVersionIos")
    private String leastVersionIos;
    @SerializedName("loginPermission")
    private String loginPermission;
    @SerializedName("msgType")
    private String msgType;
    @SerializedName("onclickMessage")
    private String onclickMessage;
    @SerializedName("onclickUrl")
    private String onclickUrl;
    @SerializedName("orderId")
    private String orderId;
    @SerializedName("startDate")
    private String startDate;
    @SerializedName("statusFlag")
    private String statusFlag;
    @SerializedName("title")
    private String title;
    @SerializedName("titleMessage")
    private String titleMessage;

    public String getActionType() {
        return actionType;
    }

    /**
     * This may return null. Unboxing the result straight into an int throws a NullPointerException
     * when the JSON had no autoId.
     */
    public Integer getAutoId() {
        return autoId;
    }

    public String getCusDataSource() {
        return cusDataSource;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getFixable() {
        return fixable;
    }

    public String getH5Edition() {
        return h5Edition;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getItemsType() {
        return itemsType;
    }

    public String getLeastVersionAndroid() {
        return leastVersionAndroid;
    }

    public String getLeastVersionIos() {
        return leastVersionIos;
    }

    public String getLoginPermission() {
        return loginPermission;
    }

    public String getMsgType() {
        return msgType;
    }

    public String getOnclickMessage() {
        return onclickMessage;
    }

    public String getOnclickUrl() {
        return onclickUrl;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getStatusFlag() {
        return statusFlag;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleMessage() {
        return titleMessage;
    }

    /**
     * The setters accept any value, including null, and run no checks. Objects built by hand can
     * therefore hold states that parsed ones would not.
     */
    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public void setAutoId(Integer autoId) {
        this.autoId = autoId;
    }

    public void setCusDataSource(String cusDataSource) {
        this.cusDataSource = cusDataSource;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setFixable(String fixable) {
        this.fixable = fixable;
    }

    public void setH5Edition(String h5Edition) {
        this.h5Edition = h5Edition;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setItemsType(String itemsType) {
        this.itemsType = itemsType;
    }

    public void setLeastVersionAndroid(String leastVersionAndroid) {
        this.leastVersionAndroid = leastVersionAndroid;
    }

    public void setLeastVersionIos(String leastVersionIos) {
        this.leastVersionIos = leastVersionIos;
    }

    public void setLoginPermission(String loginPermission) {
        this.loginPermission = loginPermission;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public void setOnclickMessage(String onclickMessage) {
        this.onclickMessage = onclickMessage;
    }

    public void setOnclickUrl(String onclickUrl) {
        this.onclickUrl = onclickUrl;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setStatusFlag(String statusFlag) {
        this.statusFlag = statusFlag;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleMessage(String titleMessage) {
        this.titleMessage = titleMessage;
    }
}
