package com.bravaza.mobilehub.launcher.utils;

/**
 * In-memory flags that one screen sets for another to read (refresh after login, chat biz
 * re-registration, ...).
 */
public class DataCenter {
    /**
     * Flags live only in memory: each starts false and is lost when the process ends.
     */
    private static DataCenter instance;

    /**
     * A flag stays set until someone clears it. The screen that acts on it should reset it to
     * false, or it fires again next time.
     */
    private boolean refresh;
    private boolean needRefreshPayment;
    private boolean businessMenuTag;
    private boolean needAdd;
    private boolean reregisterBiz;

    public static synchronized DataCenter getInstance() {
        if (instance == null) {
            instance = new DataCenter();
        }
        return instance;
    }

    public boolean isRefresh() {
        return refresh;
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }

    public boolean isNeedRefreshPayment() {
        return needRefreshPayment;
    }

    public void setNeedRefreshPayment(boolean needRefreshPayment) {
        this.needRefreshPayment = needRefreshPayment;
    }

    public boolean isBusinessMenuTag() {
        return businessMenuTag;
    }

    public void setBusinessMenuTag(boolean businessMenuTag) {
        this.businessMenuTag = businessMenuTag;
    }

    public boolean isNeedAdd() {
        return needAdd;
    }

    public void setNeedAdd(boolean needAdd) {
        this.needAdd = needAdd;
    }

    public boolean isReregisterBiz() {
        return reregisterBiz;
    }

    public void setReregisterBiz(boolean reregisterBiz) {
        this.reregisterBiz = reregisterBiz;
    }
}
