/*
 * One state, held as a numeric code plus its description; StateInfo uses it for its list of next
 * states.
 */
package com.altevan.bean;

import java.io.Serializable;

public class State implements Serializable {
    private int stat;
    private String statdesc;

    public int getStat() {
        return stat;
    }

    public String getStatdesc() {
        return statdesc;
    }

    public void setStat(int stat) {
        this.stat = stat;
    }

    public void setStatdesc(String statdesc) {
        this.statdesc = statdesc;
    }
}
