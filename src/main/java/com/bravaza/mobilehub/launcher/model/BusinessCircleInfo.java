/*
 * Serializable record of a business and its list of activities, with every value kept as a string.
 * The nested activity type builds display text from its fields: a title chosen by discount type
 * code, and two validity strings built from the begin and end times.
 */
package com.bravaza.mobilehub.launcher.model;

import java.io.Serializable;
import java.util.List;

public class BusinessCircleInfo implements Serializable {

    public String businessId;
    public String businessName;
    public String lon;
    public String lat;
    public String businessCate;
    public String businessCateName;
    public String businessAddress;
    public String businessPrimary;
    public String tel;
    public String mobile;
    public String creditLevel;
    public String startTime;
    public String endTime;
    public String errorStatue;
    public String status;
    public String statusName;
    public String userId;
    public List<PAListBean> pAList;

    public static class PAListBean implements Serializable {

        public String businessId;
        public String businessName;
        public String activityName;
        public String activityDetail;
        public String activityId;
        public String discountType;
        public String consumeLimit;
        public String discountAmount;
        public String discountDesc;
        public String beginTime;
        public String endTime;
        public String flag;

        public String mActivityTitle;

        /**
         * Builds the title and caches it in mActivityTitle from the discount type code. "03" joins
         * limit and amount with 满 and 减, e.g. limit 100 and amount 20 give 满100减20. "02" uses 抵
         * instead of 减, and "01" appends 折 to discountDesc. Any other code returns the cached
         * value, which is null at first.
         */
        public String getActivityTitle() {
            if (discountType.equals("03")) {
                mActivityTitle = "满" + consumeLimit + "减" + discountAmount;
            } else if (discountType.equals("02")) {
                mActivityTitle = "满" + consumeLimit + "抵" + discountAmount;
            } else if (discountType.equals("01")) {
                mActivityTitle = discountDesc + "折";
            }

            return mActivityTitle;
        }

        /**
         * Formats 有效期:begin~end and leaves a side empty when its time is null, e.g. begin A with a
         * null end gives 有效期:A~.
         */
        public String getLongLimitTime() {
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

        /**
         * Shorter form that wraps only the end time between 至 and 止.
         */
        public String getLimitTime() {
            return "至" + endTime + "止";
        }
    }
}
