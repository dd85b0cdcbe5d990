/*
 * Serializable settings for the AI feature: a speak toggle that defaults to on, and a history of
 * text entries.
 */
package com.bravaza.mobilehub.launcher.model;

import java.io.Serializable;
import java.util.LinkedList;

public class AISettingBean implements Serializable {
    private boolean isSpeak = true;
    private LinkedList<String> textHistory;

    public LinkedList<String> getTextHistory() {
        // A null history yields a new empty list that is not stored. Items added to it are lost
        // unless the list is passed back through setTextHistory.
        return textHistory == null?new LinkedList<>():textHistory;
    }

    public boolean isSpeak() {
        return isSpeak;
    }

    public void setSpeak(boolean speak) {
        isSpeak = speak;
    }

    public void setTextHistory(LinkedList<String> textHistory) {
        this.textHistory = textHistory;
    }
}
