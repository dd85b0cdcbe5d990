/*
 * Plain holder for one identity entry: a code, a display name and a check flag string.
 */
package com.bravaza.mobilehub.launcher.model;

public class BusinessCircleCurrentIdentityItemModel {

    public String identityCode;
    public String identityName;
    public String checkFlag;
}
