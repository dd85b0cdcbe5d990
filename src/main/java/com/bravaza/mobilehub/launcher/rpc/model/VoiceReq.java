package com.bravaza.mobilehub.launcher.rpc.model;

/**
 * Voice request; the snake_case names such as auth_id are the wire keys.
 */
public class VoiceReq {
    /**
     * baseInfo :
     * data :
     * userid :
     * spx_fsize :
     * auf :
     * scene :
     * aue :
     * auth_id :
     * data_type :
     */

    public String baseInfo;
    public String data;
    public String userid;
    public String spx_fsize;
    public String auf;
    public String scene;
    public String aue;
    public String auth_id;
    public String data_type;
}
