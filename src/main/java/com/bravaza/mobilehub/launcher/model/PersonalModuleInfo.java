/*
 * Holds one personal-page module entry as plain string fields with no logic; PersonalModuleList
 * groups these entries into two lists.
 */
package com.bravaza.mobilehub.launcher.model;

import java.io.Serializable;

public class PersonalModuleInfo implements Serializable {
    public String actionType;
    public String imageUrl;
    public String onClickMessage;
    public String onClickUrl;
    public String orderId;
    public String title;
    public String titleMessage;
}
