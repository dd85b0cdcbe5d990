/*
 * Request carrying only the client number for the customer manager lookup.
 */
package com.bravaza.mobilehub.launcher.rpc.model;

public class ConsumerMgrReq {
    public String clientNo;
}
