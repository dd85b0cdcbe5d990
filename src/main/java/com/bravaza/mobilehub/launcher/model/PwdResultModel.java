/*
 * Carries the result of a password keyboard entry: the output value, the measure values, the reset
 * fields, a success flag and a message, under the fixed key held in key.
 */
package com.bravaza.mobilehub.launcher.model;

import java.io.Serializable;

/**
 * 键盘数据返回.
 */
public class PwdResultModel implements Serializable {

    /**
     * 输出参数key.
     */
    public static final String key = "PwdResultModel";

    /**
     * 输出参数.
     */
    public String value;

    /**
     * 根据密码转换后的测量值，用于bigInteger加密.
     */
    public String measureValue;
    /**
     * 重设密码验证旧密码字段.
     */
    public String measureValueReset;

    /**
     * 重设密码时的旧密码字段.
     */
    public String valueReset;

    public boolean isSuccess;

    public String msg;

    /**
     * Prints value, measureValue, measureValueReset and msg; valueReset and isSuccess are left
     * out.
     */
    @Override
    public String toString() {
        return "PwdResultModel{" +
                "value='" + value + '\'' +
                ", measureValue='" + measureValue + '\'' +
                ", measureValueReset='" + measureValueReset + '\'' +
                ", msg='" + msg + '\'' +
                '}';
    }
}
