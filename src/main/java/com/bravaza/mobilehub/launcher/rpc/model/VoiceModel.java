/*
 * Voice payload of userid, data, aue, auf, spx_fsize and scene, all plain strings; spx_fsize is
 * text, not a number.
 */
package com.bravaza.mobilehub.launcher.rpc.model;

public class VoiceModel {
    /**
     * userid :
     * aue :
     * data :
     * spx_fsize :
     * auf :
     * scene :
     */

    public String userid;
    public String aue;
    public String data;
    public String spx_fsize;
    public String auf;
    public String scene;
}
