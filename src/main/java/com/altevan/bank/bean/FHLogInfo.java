/*
 * Serializable pair of a directory name and a log time, both kept as strings, so no time format is
 * enforced here.
 */
package com.altevan.bank.bean;

import java.io.Serializable;

public class FHLogInfo implements Serializable {
    private String dirName;
    private String logTime;

    public String getDirName() {
        return dirName;
    }

    public void setDirName(String dirName) {
        this.dirName = dirName;
    }

    public String getLogTime() {
        return logTime;
    }

    public void setLogTime(String logTime) {
        this.logTime = logTime;
    }
}
