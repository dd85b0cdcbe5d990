/*
 * Reply of code and message around a getOtherRegisterInfoRespData payload, which declares no
 * fields.
 */
package com.bravaza.mobilehub.launcher.rpc.model;

public class getOtherRegisterInfoResp {
    /**
     * code :
     * msg :
     * data : {"head":{},"body":{}}
     */

    public String code;
    public String msg;
    public getOtherRegisterInfoRespData data;
}
