/*
 * Request that carries only a baseInfo string.
 */
package com.bravaza.mobilehub.launcher.rpc.model;

public class getProfessionReq {
    /**
     * baseInfo :
     */

    public String baseInfo;
}
