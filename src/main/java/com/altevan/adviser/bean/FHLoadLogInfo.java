/*
 * Serializable pair of strings, a dirName and a logTime, both stored as given; logTime is plain
 * text with no parsing or format check.
 */
package com.altevan.adviser.bean;

import java.io.Serializable;

public class FHLoadLogInfo implements Serializable{
    private String dirName;
    private String logTime;

    public String getDirName() {
        return dirName;
    }

    public String getLogTime() {
        return logTime;
    }

    public void setDirName(String dirName) {
        this.dirName = dirName;
    }

    public void setLogTime(String logTime) {
        this.logTime = logTime;
    }
}
