/*
 * Holds a value, the measureValue and measureValueReset pair, a success flag and a message.
 */
package com.bravaza.mobilehub.enterprisebundle.model;

import java.io.Serializable;

public class PwdResultModel implements Serializable {

    /**
     * A constant key shared by all instances; it equals the simple name of the class.
     */
    public static final String key = "PwdResultModel";

    public String value;

//    =GR0PG0005V3得到measureValue=原密码；measureValueReset=vaule

//    =GR0PG0006V2或GR0PG0006V4得到measureValue=原密码；measureValueReset=vaule

    public String measureValue;
    public String measureValueReset;

    public boolean isSuccess;

    public String msg;

    @Override
    public String toString() {
        // Leaves out isSuccess, so two results that differ only in success print the same.
        return "PwdResultModel{" +
                "value='" + value + '\'' +
                ", measureValue='" + measureValue + '\'' +
                ", measureValueReset='" + measureValueReset + '\'' +
                ", msg='" + msg + '\'' +
                '}';
    }
}
