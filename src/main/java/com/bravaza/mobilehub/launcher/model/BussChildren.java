/*
 * Serializable menu or button entry with all fields kept as strings.
 */
package com.bravaza.mobilehub.launcher.model;

import java.io.Serializable;

/**
 * 业务经营
 */
public class BussChildren implements Serializable {

    public String autoId;
    public String actionType;
    public String buttonCode;
    public String buttonName;
    /**
     * Held as plain text, not as a list of entries, so any nesting has to be parsed elsewhere.
     */
    public String children;
    public String defaultIs;
    public String ext1;
    public String h5Id;
    public String imageUrl;
    public String loginPermission;
    public String menuButtonId;
    public String menuOrButton;
    public String moduleId;
    public String title;
    public String onclickUrl;
    public String parentsId;
    public String seqNo;
    public String showIs;
    public String status;
}
