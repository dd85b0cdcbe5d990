/*
 * Serializable bean for one configurable content item: title and message text, image URLs, a click
 * URL and area, version bounds, H5 id and edition, and flags for selection, login jumps and
 * clicks. Most values are private strings behind getters and setters that pass them through. A
 * handful of public fields have no accessor and are read or written directly. Nothing here parses,
 * validates or converts a value, so each date, version, priority or flag leaves exactly as it was
 * set.
 */
package com.bravaza.mobilehub.launcher.model;

import java.io.Serializable;

public class DataInfo implements Serializable {
    private String title;
    private String autoId;
    private String imageUrl;
    private String titleMessage;
    private String onclickMessage;
    private String orderId;
    private String msgType;
    private String productId;
    /**
     * Priority is a string, so ordering it as text puts "10" before "9"; parse it first if numeric
     * order is needed.
     */
    private String priority;
    /**
     * Dates are raw strings; this class neither parses them nor checks their format.
     */
    private String createDate;
    private String actionType;
    /**
     * Versions are kept as raw text, so as strings "1.10" sorts below "1.9"; a version check has
     * to split the parts and compare them as numbers.
     */
    private String newOfVersion;
    private String leastVersionIos;
    private String advertiseId;
    private String loginPermission;
    private String updateDate;
    private String onclickUrl;
    private String clickArea;
    private String clientIdentity;
    private String cusDataSource;
    private String isNewFlag;
    private String marketActivNo;
    private String excuteFlag;
    /**
     * A string rather than a boolean; the accessors pass it through unchanged, so any value, null
     * included, can be stored.
     */
    private String isTwo;
    /**h5 id*/
    private String h5Id;
    /**h5版本*/
    private String h5Edition;
    /**
     * 图标标识名称
     */
    private String iconName;
    /**
     * 是否为被选中状态
     */
    private boolean isSelect=false;

    public String getClientIdentity() {
        return clientIdentity;
    }

    public void setClientIdentity(String clientIdentity) {
        this.clientIdentity = clientIdentity;
    }

    public String getCusDataSource() {
        return cusDataSource;
    }

    public void setCusDataSource(String cusDataSource) {
        this.cusDataSource = cusDataSource;
    }

    public String getClickArea() {
        return clickArea;
    }

    public void setClickArea(String clickArea) {
        this.clickArea = clickArea;
    }

    public String getAdvertiseId() {
        return advertiseId;
    }

    public void setAdvertiseId(String advertiseId) {
        this.advertiseId = advertiseId;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public String getAutoId() {
        return autoId;
    }

    public void setAutoId(String autoId) {
        this.autoId = autoId;
    }


    public String getOnclickUrl() {
        return onclickUrl;
    }

    public void setOnclickUrl(String onclickUrl) {
        this.onclickUrl = onclickUrl;
    }

    public String getH5Edition() {
        return h5Edition;
    }

    public void setH5Edition(String h5Edition) {
        this.h5Edition = h5Edition;
    }

    /***
     * 是否被点击过
     */
    public boolean imageTag = false;
    /*** 精选中图片的标识*/
    public boolean imageFinceTag = false;
    /*** 更多（1301）菜单的分组，由服务端配置下发*/
    public java.util.List<BtnModel.QueryResultArrayBean.ModulesBean.GroupsBean> groupBeanList;

    public String getIsNewFlag() {
        return isNewFlag;
    }

    public void setIsNewFlag(String isNewFlag) {
        this.isNewFlag = isNewFlag;
    }

    /**
     * Reads h5id, which is a different field from the h5Id behind getH5Id. The names differ only
     * in the case of one letter, so writing through one accessor pair leaves the other field null.
     */
    public String getH5id() {
        return h5id;
    }

    public void setH5id(String h5id) {
        this.h5id = h5id;
    }

    /**
     * Declared after its accessors, which Java permits; it holds a value separate from h5Id.
     */
    private String h5id;
    public String getMarketActivNo() {
        return marketActivNo;
    }

    public void setMarketActivNo(String marketActivNo) {
        this.marketActivNo = marketActivNo;
    }

    /**
     * Public field with no accessor: callers assign and read it directly, and it stays null until
     * they do.
     */
    public LeaveMsgDetailsModel leaveMsgDetailsModel;
    /**
     * 是否已经登录跳转标记
     */
    private boolean loginJump=false;
    /**
     * 营销关联产品
     */
    public TranExtendInfoModel tranExtendInfo;
    private String hiddenShareButton;//是否隐藏分享按钮 1隐藏 0不隐藏
    /**
     * Separate from imageUrl; nothing in this class copies one into the other.
     */
    public String originImageUrl;
    private String webTitle;
    /**获取安装包最小版本*/
    public String getLeastVersionIos() {
        return leastVersionIos;
    }
    /**设置安装包最小版本*/
    public void setLeastVersionIos(String leastVersionIos) {
        this.leastVersionIos = leastVersionIos;
    }
    /**安装包最新版本*/
    public String getNewOfVersion() {
        return newOfVersion;
    }
    /**设置安装包最新版本*/
    public void setNewOfVersion(String newOfVersion) {
        this.newOfVersion = newOfVersion;
    }
    /**h5 id*/
    public String getH5Id() {
        return h5Id;
    }
    /**设置h5 id*/
    public void setH5Id(String h5Id) {
        this.h5Id = h5Id;
    }
    /**get Title*/
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTitleMessage() {
        return titleMessage;
    }

    public void setTitleMessage(String titleMessage) {
        this.titleMessage = titleMessage;
    }

    public String getOnclickMessage() {
        return onclickMessage;
    }

    public void setOnclickMessage(String onclickMessage) {
        this.onclickMessage = onclickMessage;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getPriority() {
        return priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }


    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getExcuteFlag() {
        return excuteFlag;
    }

    public void setExcuteFlag(String excuteFlag) {
        this.excuteFlag = excuteFlag;
    }

    public String getLoginPermission() {
        return loginPermission;
    }

    public void setLoginPermission(String loginPermission) {
        this.loginPermission = loginPermission;
    }

    /**
     * loginJump starts false and changes only through setLoginJump.
     */
    public boolean isLoginJump() {
        return loginJump;
    }

    public void setLoginJump(boolean loginJump) {
        this.loginJump = loginJump;
    }

    /**
     * isSelect and setSelect make bean tools see a boolean property named select, backed by the
     * field isSelect, which starts false.
     */
    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getIsTwo() {
      return isTwo;
    }

    public void setIsTwo(String isTwo) {
       this.isTwo = isTwo;
    }
}
