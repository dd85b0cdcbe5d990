/*
 * Serializable coupon or receipt record, with a local isChecked selection flag that starts false
 * and a method that formats the validity period.
 */
package com.bravaza.mobilehub.launcher.model;

import java.io.Serializable;

public class CertificateInfo implements Serializable {
    public String id;
    public String businessId;
    public String businessName;
    public String activityId;
    public String activityName;
    public String activityDetail;
    public String discountAmount;
    public String discountType;
    public String consumeLimit;
    public String discountDesc;
    public String beginTime;
    public String endTime;
    public String cardFlag;
    public String certificatesType;//0：代表卡券，1：代表小票
    public String picByte;

    public boolean isChecked = false;

    /**
     * Builds 有效期:begin~end and leaves a side empty when its time is null, e.g. begin A with no end
     * gives 有效期:A~.
     */
    public String getLimitTime() {
        StringBuilder mStringBuilder = new StringBuilder();
        mStringBuilder.append("有效期:");
        if (null == beginTime) {
            mStringBuilder.append("");
        } else {
            mStringBuilder.append(beginTime);
        }

        mStringBuilder.append("~");
        if (null == endTime) {
            mStringBuilder.append("");
        } else {
            mStringBuilder.append(endTime);
        }

        return mStringBuilder.toString();
    }
}
