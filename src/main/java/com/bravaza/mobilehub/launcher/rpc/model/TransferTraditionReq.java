/*
 * Request with a fastjson JSONObject baseInfo and themeId preset to "T_01_0001" unless reassigned.
 */
package com.bravaza.mobilehub.launcher.rpc.model;

import com.alibaba.fastjson.JSONObject;

public class TransferTraditionReq {

    public JSONObject baseInfo;
    public String themeId = "T_01_0001";
}
