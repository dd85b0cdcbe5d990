/*
 * Carries the fields read from an identity card for handing to an H5 page. These are the personal
 * text fields, the card's dates and issuer, and the front, rear and head images, either as base64
 * text or as URLs. Each field is a private String with a plain getter and setter, and no value is
 * parsed, checked or trimmed.
 */
package com.bravaza.mobilehub.launcher.model;

import java.io.Serializable;

public class IDCardToH5Info implements Serializable {
    /*
        address	string	住址
        birthday	string	生日
        expiry_date	string	有效期
        folk	string	民族
        frontImage	string	身份证正面图片(不带image:头的base64字符串)
        frontImageUrl	string	身份证正面图片URL
        gender	string	性别
        headImage	string	头像图片(不带image:头的base64字符串)
        issue_date	string	签名日期
        issue_organization	string	签名机关
        name	string	名字
        nation	string	民族
        number	string	身份证号码
        rearImage	string	身份证背面图片(不带image:头的base64字符串)
        rearImageUrl	string	身份证背面图片URL
    */
    private String address;
    /**
     * Dates such as birthday, expiry_date and issue_date are kept as plain strings. Any date
     * parsing is left to the code that reads them.
     */
    private String birthday;
    private String expiry_date;
    /**
     * folk and nation are separate fields, and nothing here keeps them in step. Setting one leaves
     * the other unchanged.
     */
    private String folk;
    /**
     * An image field and its URL field for the same side are independent, so either, both or
     * neither may be null.
     */
    private String frontImage;
    private String frontImageUrl;
    private String gender;
    /**
     * The base64 image fields hold the whole encoded image in memory and are serialized along with
     * the object.
     */
    private String headImage;
    private String issue_date;
    private String issue_organization;
    private String name;
    private String nation;
    private String number;
    private String rearImage;
    private String rearImageUrl;

    /**
     * Every getter returns null until its setter has been called, because no field has an initial
     * value.
     */
    public String getAddress() {
        return address;
    }

    /**
     * Setters store the given reference as-is. Passing null clears the field without error.
     */
    public void setAddress(String address) {
        this.address = address;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    /**
     * The underscore in names such as expiry_date is kept in the accessor names, so bean-style
     * mapping uses the underscored property name.
     */
    public String getExpiry_date() {
        return expiry_date;
    }

    public void setExpiry_date(String expiry_date) {
        this.expiry_date = expiry_date;
    }

    public String getFolk() {
        return folk;
    }

    public void setFolk(String folk) {
        this.folk = folk;
    }

    public String getFrontImage() {
        return frontImage;
    }

    public void setFrontImage(String frontImage) {
        this.frontImage = frontImage;
    }

    public String getFrontImageUrl() {
        return frontImageUrl;
    }

    public void setFrontImageUrl(String frontImageUrl) {
        this.frontImageUrl = frontImageUrl;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public String getIssue_date() {
        return issue_date;
    }

    public void setIssue_date(String issue_date) {
        this.issue_date = issue_date;
    }

    public String getIssue_organization() {
        return issue_organization;
    }

    public void setIssue_organization(String issue_organization) {
        this.issue_organization = issue_organization;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNation() {
        return nation;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getRearImage() {
        return rearImage;
    }

    public void setRearImage(String rearImage) {
        this.rearImage = rearImage;
    }

    public String getRearImageUrl() {
        return rearImageUrl;
    }

    public void setRearImageUrl(String rearImageUrl) {
        this.rearImageUrl = rearImageUrl;
    }
}
