/*
 * Groups life-service entries and nearby merchants, with coupons nested under each merchant. Only
 * LifeMerchants has behaviour. Its getDistance reads the distance string as kilometres and returns
 * labelled text. Below 1 it shows whole metres, otherwise kilometres with one decimal place.
 */
package com.bravaza.mobilehub.launcher.model;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.List;

public class LifeModel implements Serializable{
    public List<LifeInfo> lifeInfo;
    public List<LifeMerchants> other;

    public static class LifeInfo implements Serializable{
        public String titleMessage;
        public String imageUrl;
        public String title;
        public String onclickUrl;
        public String autoId;
        public String actionType;
        /**
         * Unlike ModuleBean, orderId here is a String, so any sorting on it is textual unless it
         * is converted first.
         */
        public String orderId;
        public String statusFlag;
        public String loginPermission;
        public String fixable;//是否可以设置
        public String onclickMessage;
    }



    public static class LifeMerchants implements Serializable{

        public String businessId;
        public String businessName;
        public String businessAddress;
        public String businessPrimary;
        public String businessPicture;
        public String businessCate;
        public String businessCateName;
        public String lat;
        public String lon;
        public String creditLevel;
        public String statusName;
        public String startTime;
        public String endTime;
        public String tel;
        public String mobile;
        public String distance;
        public String distanceValue;
        public String collectStatus;
        public String collectTheNumber;
        public String shareStatus;
        public String shareAFew;
        public String sharePath;
        public String likeStatus;
        public String thumbUpFor;
        public String collectAutoId;//取消收藏传的参数ID
        public String likeAutoId;//取消喜欢传的参数ID
        public List<String> businessSign;
        public List<Coupon> pAList;
        public String userId;
        public String status;
        public static class Coupon implements Serializable{

            public String activityDetail;
            public String activityName;
            public String activityId;
            public String businessId;
            public String beginTime;
            public String endTime;
            public String consumeLimit;
            public String discountDesc;


        }

        /**
         * 距离（单位米、千米）
         */
        public String getDistance(){

            // A null or empty distance returns "" before any parsing.
            String distance = this.distance;
            if (distance == null || "".equals(distance))
                return "";
            // Parsing happens outside the try block. A non-numeric distance throws
            // NumberFormatException to the caller, and only the formatting branch is caught.
            double distanceNum = Double.parseDouble(this.distance);
            if(distanceNum < 1){//小于1千米，单位米

                // The value is multiplied by 1000 and truncated by the int cast. For example,
                // "0.35" gives "距离350m", and 0.9999 gives 999m.
                return "距离" + (int) (distanceNum * 1000) + "m";
            } else {
                try {
                    // This pattern groups thousands and keeps one decimal. For example, "12.34"
                    // gives "距离12.3km" and 1234.5 gives "1,234.5km", using the default locale's
                    // separators.
                    String pattern = "##,##0.0";
                    DecimalFormat format = new DecimalFormat(pattern);

                    return "距离"+format.format(Double.valueOf(distance)) + "km";
                } catch (Exception e) {
                    e.printStackTrace();
                    return "";
                }
            }

        }
    }
}
