/*
 * Serializable bean holding an advertisement id, an acquire mode, a page code, a click link and
 * type, and a coupon source code. Getters and setters pass values through, so unset fields read as
 * null.
 */
package com.bravaza.mobilehub.launcher.model;

import java.io.Serializable;

public class EquityInfo implements Serializable {

    private String advertisementId;//广告id
    private String acquireMode;//领取标识
    private String pageCode;//页面标识
    private String onclickLink;//点击跳转链接
    private String onclickType;//点击跳转类型
    private String couponSource;//券来源  2-表示非数科的券信息

    public String getAcquireMode() {
        return acquireMode;
    }

    public String getAdvertisementId() {
        return advertisementId;
    }

    public String getCouponSource() {
        return couponSource;
    }

    public String getOnclickLink() {
        return onclickLink;
    }

    public String getOnclickType() {
        return onclickType;
    }

    public String getPageCode() {
        return pageCode;
    }

    public void setAcquireMode(String acquireMode) {
        this.acquireMode = acquireMode;
    }

    public void setAdvertisementId(String advertisementId) {
        this.advertisementId = advertisementId;
    }

    public void setCouponSource(String couponSource) {
        this.couponSource = couponSource;
    }

    public void setOnclickLink(String onclickLink) {
        this.onclickLink = onclickLink;
    }

    public void setOnclickType(String onclickType) {
        this.onclickType = onclickType;
    }

    public void setPageCode(String pageCode) {
        this.pageCode = pageCode;
    }

    @Override
    public String toString() {
        // Builds a debug string in declared field order with each value quoted. A null field shows
        // as 'null', so an object with only advertisementId "A1" set prints
        // EquityInfo{advertisementId='A1', acquireMode='null', pageCode='null', ...}.
        return "EquityInfo{" +
                "advertisementId='" + advertisementId + '\'' +
                ", acquireMode='" + acquireMode + '\'' +
                ", pageCode='" + pageCode + '\'' +
                ", onclickLink='" + onclickLink + '\'' +
                ", onclickType='" + onclickType + '\'' +
                ", couponSource='" + couponSource + '\'' +
                '}';
    }
}
