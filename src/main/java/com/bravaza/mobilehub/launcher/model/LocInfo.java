package com.bravaza.mobilehub.launcher.model;

/**
 * The last location fix (LocationUtils); coordinates are strings, "0" when there is no fix.
 */
public class LocInfo {
    /**
     * fastjson turns each getter into a key of the same name. Renaming or removing a getter
     * changes what the pages receive, and null fields are left out by default.
     */
    private String lat;
    private String lon;
    /**
     * The latitude/longitude pair is set separately from lat/lon; nothing here keeps the two pairs
     * in step.
     */
    private String latitude;
    private String longitude;
    private String country;
    private String province;
    private String city;
    private String district;
    private String street;
    private String address;
    private String areaCode;

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    /** Read when the location is serialized for the enterprise H5 pages (fastjson reads getters). */
    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getCountry() {
        return country;
    }

    public String getStreet() {
        return street;
    }
}
