/*
 * Global mutable flag, true by default, checked by UcInitTask before it sets up the UC core.
 */
package com.aliyun.sressl.api;

public class GMSwitch {
    /**
     * 是否开启国密算法
     */
    public static boolean openGM = true;
}
