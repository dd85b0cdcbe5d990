/*
 * Carries an optional message and an untyped payload, tagged with a type string, as one
 * serializable event.
 */
package com.altevan.bean;

import java.io.Serializable;

public class AnsEvent implements Serializable {

    private String mMsg;
    private Object obj;
    private String type;

    public String getMsg() {
        return mMsg;
    }


    public Object getObj() {
        return obj;
    }

    public String getType() {
        return type;
    }

    public AnsEvent(Object obj, String type) {
        this.obj = obj;
        this.type = type;
    }

    /**
     * A String first argument binds here rather than to the Object overload, so new AnsEvent("x",
     * t) sets the message and leaves obj null.
     */
    public AnsEvent(String msg, String type) {
        this.mMsg = msg;
        this.type = type;
    }

    public AnsEvent(String msg, Object obj, String type) {
        this.mMsg = msg;
        this.obj = obj;
        this.type = type;
    }


}
