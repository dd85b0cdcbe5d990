/*
 * Serializable holder for trade, session, scene and business-type ids. KEY is a fixed string
 * naming the model.
 */
package com.bravaza.mobilehub.launcher.model;

import java.io.Serializable;

public class LiveTranModel implements Serializable{
    public static final String KEY = "LiveTranModel";
    public String tradeNo;
    public String sessionid;
    public String sceneId;
    public String businessType;


}
