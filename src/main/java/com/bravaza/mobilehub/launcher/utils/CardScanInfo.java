package com.bravaza.mobilehub.launcher.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.Serializable;

/**
 * Result of a card scan (OcrScanActivity): an ID card or a bank card. isSuccess is false when
 * the activity result was not a scan result.
 */
public class CardScanInfo {
    /**
     * Public and set directly by CardScanUtils.getCardInfo. It stays false when the result carried
     * no card. Only one of idCard and bankCard is filled for a given result.
     */
    public boolean isSuccess;
    private IdCard idCard;
    private BankCard bankCard;

    public boolean isSuccess() {
        return isSuccess;
    }

    public IdCard getIdCard() {
        return idCard;
    }

    public void setIdCard(IdCard idCard) {
        this.idCard = idCard;
    }

    public BankCard getBankCard() {
        return bankCard;
    }

    public void setBankCard(BankCard bankCard) {
        this.bankCard = bankCard;
    }

    /**
     * 身份证：人像面或国徽面，图片为本地文件路径
     */
    public static class IdCard implements Serializable {
        /**
         * Serializable because OcrScanActivity hands the card back as an Intent extra under
         * "IdCard". Fields stay plain strings as scanned, so dates are neither parsed nor checked
         * here.
         */
        private String name;
        private String gender;
        private String folk;
        private String birthday;
        private String address;
        private String number;
        private String issue_organization;
        private String issue_date;
        private String start_date;
        private String expiry_date;
        /**
         * These image fields hold local file paths, not image data. isFront relies on frontImage
         * being empty for a back-side scan.
         */
        private String frontImage;
        private String rearImage;
        private String headImage;
        private String uploadUrl;
        private String photoSize;

        //人像面
        public boolean isFront() {
            // TextUtils.isEmpty treats null and "" alike, so either value means this is not the
            // portrait side.
            return !TextUtils.isEmpty(frontImage);
        }

        public Bitmap getFrontImageBitmap() {
            // Decodes the whole file at full size on every call, so callers should keep the
            // bitmap. Returns null when the path is empty or the file cannot be decoded.
            return TextUtils.isEmpty(frontImage) ? null : BitmapFactory.decodeFile(frontImage);
        }

        public Bitmap getRearImageBitmap() {
            // Same rules as getFrontImageBitmap, applied to the rear image path.
            return TextUtils.isEmpty(rearImage) ? null : BitmapFactory.decodeFile(rearImage);
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getFolk() {
            return folk;
        }

        public void setFolk(String folk) {
            this.folk = folk;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public String getIssue_organization() {
            return issue_organization;
        }

        public void setIssue_organization(String issue_organization) {
            this.issue_organization = issue_organization;
        }

        public String getIssue_date() {
            return issue_date;
        }

        public void setIssue_date(String issue_date) {
            this.issue_date = issue_date;
        }

        public String getStart_date() {
            return start_date;
        }

        public void setStart_date(String start_date) {
            this.start_date = start_date;
        }

        public String getExpiry_date() {
            return expiry_date;
        }

        public void setExpiry_date(String expiry_date) {
            this.expiry_date = expiry_date;
        }

        public String getFrontImage() {
            return frontImage;
        }

        public void setFrontImage(String frontImage) {
            this.frontImage = frontImage;
        }

        public String getRearImage() {
            return rearImage;
        }

        public void setRearImage(String rearImage) {
            this.rearImage = rearImage;
        }

        public void setHeadImage(String headImage) {
            this.headImage = headImage;
        }

        public String getUploadUrl() {
            return uploadUrl;
        }

        public void setUploadUrl(String uploadUrl) {
            this.uploadUrl = uploadUrl;
        }

        public String getPhotoSize() {
            return photoSize;
        }

        public void setPhotoSize(String photoSize) {
            this.photoSize = photoSize;
        }
    }

    /**
     * 银行卡
     */
    public static class BankCard implements Serializable {
        /**
         * Serializable for the same reason as IdCard, under the "BankCard" extra.
         */
        private String number;
        private String bankName;
        private String cardName;
        private String bankCode;
        private String cardType;
        /**
         * Path of the scanned card image, like IdCard.frontImage.
         */
        private String frontImage;

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public void setBankName(String bankName) {
            this.bankName = bankName;
        }

        public void setCardName(String cardName) {
            this.cardName = cardName;
        }

        public void setBankCode(String bankCode) {
            this.bankCode = bankCode;
        }

        public void setCardType(String cardType) {
            this.cardType = cardType;
        }

        public void setFrontImage(String frontImage) {
            this.frontImage = frontImage;
        }
    }
}
