/*
 * Pairs an identity code string with a list of identity item entries.
 */
package com.bravaza.mobilehub.launcher.model;

import java.util.List;

public class BusinessCircleCurrentIdentityModel {
    public String identityCode;
    public List<BusinessCircleCurrentIdentityItemModel> arr;
}
