/*
 * Bean for a notice to one userId: a tostFlag int plus notice title and content strings, not
 * Serializable and without checks.
 */
package com.altevan.adviser.bean;

public class FHNotiInfo {
    private int tostFlag;
    private String userId;
    private String tNoticeContent;
    private String tNoticeTitle;

    public int getTostFlag() {
        return tostFlag;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * The accessor names gettNoticeContent and gettNoticeTitle map under JavaBeans naming to the
     * properties tNoticeContent and tNoticeTitle, matching the fields. Renaming them would change
     * the name that tools derive.
     */
    public String gettNoticeContent() {
        return tNoticeContent;
    }

    public String gettNoticeTitle() {
        return tNoticeTitle;
    }

    public void setTostFlag(int tostFlag) {
        this.tostFlag = tostFlag;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void settNoticeContent(String tNoticeContent) {
        this.tNoticeContent = tNoticeContent;
    }

    public void settNoticeTitle(String tNoticeTitle) {
        this.tNoticeTitle = tNoticeTitle;
    }
}
