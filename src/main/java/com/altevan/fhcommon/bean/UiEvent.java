/*
 * Carries a type string with an optional message, object or list and a success flag. Constructors
 * choose which payload is filled; the setEvent overloads later replace message, object and type
 * but never the list or flag.
 */
package com.altevan.fhcommon.bean;

import java.io.Serializable;
import java.util.List;

public class UiEvent implements Serializable {
    private List<?> mList;
    private String mMsg;
    private Object mObj;
    /**
     * Defaults to true, so every constructor without a suc argument, including the no-argument
     * one, reports success.
     */
    private boolean mSuc = true;
    private String mType;

    public UiEvent() {
    }

    public List<?> getList() {
        return this.mList;
    }

    public String getMsg() {
        return this.mMsg;
    }

    public Object getObj() {
        return this.mObj;
    }

    public boolean getSuc() {
        return this.mSuc;
    }

    public String getType() {
        return this.mType;
    }

    public void setEvent(String msg, String type) {
        this.mMsg = msg;
        this.mType = type;
    }

    public UiEvent(String msg, boolean suc, String type) {
        this.mMsg = msg;
        this.mSuc = suc;
        this.mType = type;
    }

    /**
     * A List passed here lands in mObj, not mList, since no setEvent takes a List; fields this
     * overload skips keep earlier values.
     */
    public void setEvent(Object obj, String type) {
        this.mObj = obj;
        this.mType = type;
    }

    public void setEvent(String msg, Object obj, String type) {
        this.mMsg = msg;
        this.mObj = obj;
        this.mType = type;
    }

    public UiEvent(List<?> list, boolean suc, String type) {
        this.mList = list;
        this.mSuc = suc;
        this.mType = type;
    }

    public UiEvent(Object obj, boolean suc, String type) {
        this.mObj = obj;
        this.mSuc = suc;
        this.mType = type;
    }

    public UiEvent(String msg, Object obj, boolean suc, String type) {
        this.mMsg = msg;
        this.mObj = obj;
        this.mSuc = suc;
        this.mType = type;
    }

    /**
     * Chosen over the Object form when the first argument is a String, so a String payload goes to
     * mMsg; a bare null there matches both the String and List forms and does not compile.
     */
    public UiEvent(String msg, String type) {
        this.mMsg = msg;
        this.mType = type;
    }

    public UiEvent(List<?> list, String type) {
        this.mList = list;
        this.mType = type;
    }

    public UiEvent(Object obj, String type) {
        this.mObj = obj;
        this.mType = type;
    }

    public UiEvent(String msg, Object obj, String type) {
        this.mMsg = msg;
        this.mObj = obj;
        this.mType = type;
    }
}
