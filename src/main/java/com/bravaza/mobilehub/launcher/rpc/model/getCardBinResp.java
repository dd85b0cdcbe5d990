/*
 * Reply of code and message around a getCardBinRespData result.
 */
package com.bravaza.mobilehub.launcher.rpc.model;

public class getCardBinResp {

    public String code;
    public String msg;
    public getCardBinRespData data;
}
