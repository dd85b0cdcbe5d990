/*
 * Holds a single string field, ifaf_message, with no behavior.
 */
package com.bravaza.mobilehub.enterprisebundle.model;

public class FingerInitModel {
    public String ifaf_message;//认证phone返回：非空成功,空失败
}
