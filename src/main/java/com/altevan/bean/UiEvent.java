/*
 * UI event carrying a message, an untyped object or a list, a success flag and a type string; the
 * constructors and setEvent overloads each fill a different subset of these.
 */
package com.altevan.bean;

import java.io.Serializable;
import java.util.List;

public class UiEvent implements Serializable {

    private String mMsg;
    private Object mObj;
    private List<?> mList;
    /**
     * Starts true; constructors without a suc argument keep it, and no setEvent overload changes
     * it.
     */
    private boolean mSuc = true;
    private String mType;

    public UiEvent() {
    }

    public UiEvent(String msg, boolean suc, String type) {
        this.mMsg = msg;
        this.mSuc = suc;
        this.mType = type;
    }

    public UiEvent(Object object, boolean suc, String type) {
        this.mObj = object;
        this.mSuc = suc;
        this.mType = type;
    }

    public UiEvent(String msg, Object object, boolean suc, String type) {
        this.mMsg = msg;
        this.mObj = object;
        this.mSuc = suc;
        this.mType = type;
    }

    /**
     * A List argument binds here rather than to the Object overload, so getObj() stays null and
     * the data is read through getList().
     */
    public UiEvent(List<?> list, boolean suc, String type) {
        this.mList = list;
        this.mSuc = suc;
        this.mType = type;
    }


    /**
     * 获取list
     */
    public List<?> getList() {
        return mList;
    }

    public String getMsg() {
        return mMsg;
    }

    public Object getObj() {
        return mObj;
    }

    public boolean getSuc() {
        return mSuc;
    }

    public String getType() {
        return mType;
    }

    /**
     * 只传递msg
     */
    public void setEvent(String msg, String type) {
        mMsg = msg;
        mType = type;
    }

    /**
     * 只传递obj
     */
    public void setEvent(Object obj, String type) {
        // Only the named fields change: after setEvent("a", "t1") and then setEvent(obj, "t2"),
        // getMsg() still returns "a".
        mObj = obj;
        mType = type;
    }

    /**
     * 传递msg 和obj
     */
    public void setEvent(String msg, Object obj, String type) {
        mMsg = msg;
        mObj = obj;
        mType = type;
    }

    /**
     * A String literal selects this overload over the Object one, so new UiEvent("x", "t") sets
     * the message, not the object.
     */
    public UiEvent(String msg, String type) {
        this.mMsg = msg;
        this.mType = type;
    }

    public UiEvent(List<?> list, String type) {
        this.mList = list;
        this.mType = type;
    }

    public UiEvent(Object object, String type) {
        this.mObj = object;
        this.mType = type;
    }

    public UiEvent(String msg, Object object, String type) {
        this.mMsg = msg;
        this.mObj = object;
        this.mType = type;
    }

}
