/*
 * Serializable result of a share-link lookup: app type, long and short URLs, short id, party,
 * product and store ids, and a status. Every getter maps a null field to an empty string, so a
 * caller that reads shortUrl before it is set gets "" rather than null and can call length() or
 * isEmpty() without a null check.
 */
package com.bravaza.mobilehub.launcher.model;

import java.io.Serializable;

public class FindShareKeyInfoResultMap implements Serializable {
    String appType;
    String longUrl;
    String partyId;
    String productId;
    String productStoreId;
    String shortId;
    String shortUrl;
    String status;
    /**
     * Holds a value separate from productStoreId; the two are set and read independently.
     */
    String bSotreId;

    public String getAppType() {
        return (appType==null)?"":appType;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    /**
     * A null longUrl and an empty one both read as "", so the getter can't show which of the two
     * was stored.
     */
    public String getLongUrl() {
        return (longUrl==null)?"":longUrl;
    }

    public void setLongUrl(String longUrl) {
        this.longUrl = longUrl;
    }

    public String getPartyId() {
        return (partyId==null)?"":partyId;
    }

    public void setPartyId(String partyId) {
        this.partyId = partyId;
    }

    public String getProductId() {
        return (productId==null)?"":productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductStoreId() {
        return (productStoreId==null)?"":productStoreId;
    }

    public void setProductStoreId(String productStoreId) {
        this.productStoreId = productStoreId;
    }

    public String getShortId() {
        return (shortId==null)?"":shortId;
    }

    public void setShortId(String shortId) {
        this.shortId = shortId;
    }

    public String getShortUrl() {
        return (shortUrl==null)?"":shortUrl;
    }

    public void setShortUrl(String shortUrl) {
        this.shortUrl = shortUrl;
    }

    public String getStatus() {
        return (status==null)?"":status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getbSotreId() {
        return (bSotreId==null)?"":bSotreId;
    }

    public void setbSotreId(String bSotreId) {
        this.bSotreId = bSotreId;
    }
}
