/*
 * Serializable share-link record for a product: image URL, product id and name, status, store and
 * party ids, and a nested FindShareKeyInfoResultMap. Every String getter turns a null field into
 * an empty string, while the setters store what they are given, null included.
 */
package com.bravaza.mobilehub.launcher.model;

import java.io.Serializable;

public class FindShareKeyInfo implements Serializable {
    /**
     * The fields are package-private, so classes in the same package can read the raw null that
     * the getters hide.
     */
    String detailImageUrl;
    String productId;
    String productName;
    String statusId;
    String bSotreId;
    String partyIdFrom;
    FindShareKeyInfoResultMap requestMap;

    /**
     * Returns "" for both an unset and an empty value, so a caller can't tell the two apart
     * through the getter.
     */
    public String getDetailImageUrl() {
        return (detailImageUrl==null)?"":detailImageUrl;
    }

    public void setDetailImageUrl(String detailImageUrl) {
        this.detailImageUrl = detailImageUrl;
    }

    public String getPartyIdFrom() {
        return (partyIdFrom==null)?"":partyIdFrom;
    }

    public void setPartyIdFrom(String partyIdFrom) {
        this.partyIdFrom = partyIdFrom;
    }

    public String getProductId() {
        return (productId==null)?"":productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return (productName==null)?"":productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    /**
     * Unlike the String getters, this one returns null when no map was set.
     */
    public FindShareKeyInfoResultMap getRequestMap() {
        return requestMap;
    }

    public void setRequestMap(FindShareKeyInfoResultMap requestMap) {
        this.requestMap = requestMap;
    }

    public String getStatusId() {
        return (statusId==null)?"":statusId;
    }

    public void setStatusId(String statusId) {
        this.statusId = statusId;
    }

    public String getbSotreId() {
        return (bSotreId==null)?"":bSotreId;
    }

    public void setbSotreId(String bSotreId) {
        this.bSotreId = bSotreId;
    }
}
