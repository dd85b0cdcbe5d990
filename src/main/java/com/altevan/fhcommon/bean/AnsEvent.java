/*
 * Carries a type tag with either a text message or an arbitrary object through Serializable
 * events; the constructor used decides which one is set.
 */
package com.altevan.fhcommon.bean;

import java.io.Serializable;

public class AnsEvent implements Serializable {
    private String mMsg;
    private String type;
    /**
     * If this object is not Serializable itself, serializing the event fails at run time.
     */
    private Object obj;

    /**
     * This constructor leaves mMsg null, so getMsg returns null for object events.
     */
    public AnsEvent(Object obj, String type) {
        this.obj = obj;
        this.type = type;
    }


    public String getMsg() {
        return mMsg;
    }

    public Object getObj() {
        return obj;
    }

    public String getType() {
        return type;
    }

    /**
     * This constructor leaves obj null; there are no setters, so nothing in this class changes the
     * fields after construction.
     */
    public AnsEvent(String msg,String type) {
        mMsg = msg;
        this.type = type;
    }
}
