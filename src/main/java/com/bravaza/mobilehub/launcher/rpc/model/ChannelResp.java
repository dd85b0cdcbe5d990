/*
 * Channel response wrapping a TransferTraditionData payload with code and msg.
 */
package com.bravaza.mobilehub.launcher.rpc.model;

public class ChannelResp {
    public String code;
    public TransferTraditionData data;
    public String msg;
}
