/*
 * A current state, as a code and description, together with the states it may move to next.
 */
package com.altevan.bean;

import java.io.Serializable;
import java.util.List;

public class StateInfo implements Serializable {

    private int stat;
    private String statdesc;

    /**
     * Null until setNextstats is called; the getter returns the stored list itself.
     */
    private List<State> nextstats;

    public List<State> getNextstats() {
        return nextstats;
    }

    public int getStat() {
        return stat;
    }


    public String getStatdesc() {
        return statdesc;
    }

    public void setNextstats(List<State> nextstats) {
        this.nextstats = nextstats;
    }

    public void setStat(int stat) {
        this.stat = stat;
    }

    public void setStatdesc(String statdesc) {
        this.statdesc = statdesc;
    }
}
