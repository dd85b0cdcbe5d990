/*
 * Result of a local recording: an error code, a storage path and a duration, with each constructor
 * filling the path plus one of the other two.
 */
package com.altevan.bean;

import java.io.Serializable;

public class FHLocalRecordInfo implements Serializable
{
    private int     errCode;    // 错误
    private String  path;       // 存储路径
    private long    duration;   // 时长

    /**
     * Leaves duration 0. An int first argument, as in new FHLocalRecordInfo(0, p), selects this
     * overload over the long one.
     */
    public FHLocalRecordInfo(int errCode, String path) {
        this.errCode = errCode;
        this.path = path;
    }

    public long getDuration() {
        return duration;
    }

    public int getErrCode() {
        return errCode;
    }

    public String getPath() {
        return path;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Leaves errCode 0; a long argument such as 5000L selects this overload.
     */
    public FHLocalRecordInfo(long duration, String path) {
        this.duration = duration;
        this.path = path;
    }

}
