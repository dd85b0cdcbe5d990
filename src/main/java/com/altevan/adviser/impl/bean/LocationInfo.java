/*
 * A mutable holder of three public string fields: province, city and district.
 */
package com.altevan.adviser.impl.bean;

public final class LocationInfo {

    public String province;
    public String city;
    public String district;
}
