/*
 * Response with code and msg wrapping a single ConsumerMgrData record.
 */
package com.bravaza.mobilehub.launcher.rpc.model;

public class ConsumerMgrResp {
    public String code;
    public ConsumerMgrData data;
    public String msg;
}
