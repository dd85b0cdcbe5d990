/*
 * Groups NewBusinessInfo lists under my, erpInfo and erpMy with a flag string; no behaviour.
 */
package com.bravaza.mobilehub.launcher.model;

import java.io.Serializable;
import java.util.List;

public class NewBusinessListInfo implements Serializable{
    public String flag;
    public List<NewBusinessInfo> my;
    public List<NewBusinessInfo> erpInfo;
    public List<NewBusinessInfo> erpMy;
}
