/*
 * Stores the fields of a read identity card, such as personal details, issue data, and image data
 * and image URLs, each kept as a plain string. Access goes only through getters and setters, one
 * pair per field, which read or write the field directly with no conversion or checks, so null and
 * empty values pass through as given.
 */
package com.bravaza.mobilehub.enterprisebundle.model;

import java.io.Serializable;

public class IDCardToH5Info implements Serializable {

    /**
     * This is the only model in this package whose fields are private, so callers must use the
     * accessors below.
     */
    private String frontImageUrl;
    private String rearImage;
    private String nation;
    private String issue_organization;
    private String expiry_date;
    private String number;
    private String headImage;
    private String frontImage;
    private String gender;
    private String folk;
    private String issue_date;
    private String name;
    private String rearImageUrl;
    private String address;
    private String birthday;

    public String getFrontImageUrl() {
        return frontImageUrl;
    }

    public String getRearImage() {
        return rearImage;
    }

    public String getNation() {
        return nation;
    }

    /**
     * Accessor names keep the underscore, so the bean property name stays issue_organization and
     * matches the field; renaming an accessor would change that property name.
     */
    public String getIssue_organization() {
        return issue_organization;
    }

    public String getExpiry_date() {
        return expiry_date;
    }

    public String getNumber() {
        return number;
    }

    public String getHeadImage() {
        return headImage;
    }

    public String getFrontImage() {
        return frontImage;
    }

    public String getGender() {
        return gender;
    }

    public String getFolk() {
        return folk;
    }

    public String getIssue_date() {
        return issue_date;
    }

    public String getName() {
        return name;
    }

    public String getRearImageUrl() {
        return rearImageUrl;
    }

    public String getAddress() {
        return address;
    }

    public String getBirthday() {
        return birthday;
    }

    /**
     * The setters store the reference they receive and accept null.
     */
    public void setFrontImageUrl(String frontImageUrl) {
        this.frontImageUrl = frontImageUrl;
    }

    public void setRearImage(String rearImage) {
        this.rearImage = rearImage;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public void setIssue_organization(String issue_organization) {
        this.issue_organization = issue_organization;
    }

    public void setExpiry_date(String expiry_date) {
        this.expiry_date = expiry_date;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public void setFrontImage(String frontImage) {
        this.frontImage = frontImage;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setFolk(String folk) {
        this.folk = folk;
    }

    public void setIssue_date(String issue_date) {
        this.issue_date = issue_date;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRearImageUrl(String rearImageUrl) {
        this.rearImageUrl = rearImageUrl;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

}
