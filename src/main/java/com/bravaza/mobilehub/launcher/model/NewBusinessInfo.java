/*
 * Describes one merchant: location, contact details, status and social counters, all as strings.
 * getDistance formats the distance, read as kilometres, the same way as LifeModel's merchant but
 * without the leading label. The three isHave methods each test one status flag against "1".
 */
package com.bravaza.mobilehub.launcher.model;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.List;

public class NewBusinessInfo implements Serializable{

    public String businessId;
    public String businessName;
    public String businessAddress;
    public String businessPrimary;
    public String businessPicture;
    public String businessCate;
    public String businessCateName;
    public String businessType;
    public String lat;
    public String lon;
    public String creditLevel;
    public String statusName;
    public String startTime;
    public String endTime;
    public String tel;
    public String mobile;
    public String distance;
    public String collectStatus;
    public String collectTheNumber;
    public String shareStatus;
    public String shareAFew;
    public String sharePath;
    public String likeStatus;
    public String thumbUpFor;
    public List<String> businessSign;
    public String errorStatue;
    public String userId;
    public String status;
    public String myBusinessType;//我的商圈的商家标示

    public String getDistance() {

        String distance = this.distance;
        if (distance == null || "".equals(distance))
            return "";
        // A non-numeric distance throws here, outside the try. Only the formatting branch falls
        // back to "".
        double distanceNum = Double.parseDouble(this.distance);
        if(distanceNum < 1){//小于1千米，单位米

            // For example, "0.5" gives "500m". The cast truncates, so 0.9999 gives "999m".
            return  (int) (distanceNum * 1000) + "m";
        } else {
            try {
                String pattern = "##,##0.0";
                DecimalFormat format = new DecimalFormat(pattern);

                // For example, "3.456" gives "3.5km", and values of 1000 km or more gain the
                // locale's grouping separator.
                return format.format(Double.valueOf(distance)) + "km";
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }

    }

    /**
     * True only when collectStatus is exactly "1". Null, "0" or any other value gives false, and
     * the like and share checks below follow the same rule.
     */
    public boolean isHaveCollect() {
        if ("1".equals(collectStatus)) {
            return true;
        }
        return false;
    }

    public boolean isHaveLike() {
        if ("1".equals(likeStatus)) {
            return true;
        }
        return false;
    }

    public boolean isHaveShare() {
        if ("1".equals(shareStatus)) {
            return true;
        }
        return false;
    }
}
