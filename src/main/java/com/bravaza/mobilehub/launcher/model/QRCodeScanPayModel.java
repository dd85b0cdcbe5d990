/*
 * Holds the amounts, discount and order details for one QR code payment, with the applied discount
 * also held in the nested Discount object.
 */
package com.bravaza.mobilehub.launcher.model;

import java.io.Serializable;

public class QRCodeScanPayModel implements Serializable {

    public String amt;
    public String ccy;
    public String certNo;
    public String discountCouponNo;

    public Discount discount;

    public String discountActivName;
    public String discountAmt;
    public String discountCcy;
    public String orderAmt;

    /**
     * 二维码订单号.
     */
    public String orderNo;
    public String oriTranDate;
    public String payAmt;
    public String preferType;
    public String traderName;
    public String remark;
    public String seqNo;

    /**
     * Kept Serializable so the outer model, which holds one in discount, can be serialised as a
     * whole.
     */
    public static class Discount implements Serializable {
        public String discountAmt;//使用优惠金额
        public String discountCouponNo;//优惠券编号
        public String discountActivName;//活动名称
        public String remark;//参与活动
        public String preferType;//优惠类型
    }
}
