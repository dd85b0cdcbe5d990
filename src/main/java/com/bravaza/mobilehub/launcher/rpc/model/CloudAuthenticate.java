/*
 * Authentication result with transaction id, success flag, response code, description and SDK
 * info.
 */
package com.bravaza.mobilehub.launcher.rpc.model;

public class CloudAuthenticate {

    public String txID;
    public String responseSuccess;
    public String commonHeadXml;
    public String responseCode;
    public String responseDesc;
    public String sdkResInfo;

}
