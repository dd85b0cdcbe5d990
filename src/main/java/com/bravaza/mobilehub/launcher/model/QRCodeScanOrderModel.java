/*
 * Holds the order data read from a scanned QR code. Most fields are plain strings; discountFlag
 * and urlType start as "0" and "3". The checks compare orderType and urlType with fixed codes, and
 * getPayType derives its answer from urlType.
 */
package com.bravaza.mobilehub.launcher.model;

import java.io.Serializable;

public class QRCodeScanOrderModel implements Serializable {
    public String acqSeoNo;
    public String amt;
    public String ccy;
    public String certNo;

    /**
     * 单位为: 分
     */
    public String discountAmt;
    /**
     * Starts as "0" until a value is assigned.
     */
    public String discountFlag = "0";

    public String mechInAcctName;
    public String mechInAcctNo;
    public String mechNo;
    public String orderNo;
    public String orderTime;
    public String orderType;
    public String payeeAcctNo;
    public String payeeName;
    public String payerAcctNo;
    public String payerAcctType;
    public String payerName;

    //扫码返回的原始教易码.
    public String oriTranCode;

    //申请交易码.
    public String tranType;

    //交易备注.
    public String remark;
    public String payeePostscript;

    public String c2bCode;
    public String qrCode;
    public String seqNo;
    public String traderName;
    public String esbTime;
    public String sdzfToken;
    public String emvCode;

    /**
     * 返回的支付方式.
     * 0：网银
     * 1：掌上转账
     */
    public String payType;

    /**
     * URL类型 （1:商户URL 2：商户请求返回的订单URL 3: 原有返回）.
     */
    public String urlType = "3";
    public String origUrl;
    public String successurl;
    public String failurl;

    public String effectiveTime;

    /**
     * 扫码获取的补充发票标识.
     */
    public String supInvoiceFlag;

    public String preferType;

    public String postscript;

    /**
     * Double.valueOf throws on a null or non-numeric amt; unlike the limit model, there is no
     * fallback to 0.
     */
    public double getAmtNum() {
        return Double.valueOf(amt);
    }

    /**
     * orderType 必送，Char(1) 0：对公 1：对私.
     */
    public boolean isOrderTypeBusiness() {
        return "0".equals(orderType);
    }

    /**
     * orderType 必送，Char(1) 0：对公 1：对私.
     */
    public boolean isOrderTypePersonal() {
        return "1".equals(orderType);
    }

    /**
     * 1:商户URL.
     */
    public boolean isUrlTypeMerchant() {
        // Each urlType check is a null-tolerant string compare, so a null urlType makes all three
        // false.
        return "1".equals(urlType);
    }

    /**
     * 2:商户请求返回的订单URL.
     */
    public boolean isUrlTypeMerchantOrder() {
        return "2".equals(urlType);
    }

    /**
     * 3:原有返回.
     */
    public boolean isUrlTypeOrigin() {
        return "3".equals(urlType);
    }

    /**
     * 设置支付方式.
     *
     * @return 返回支付方式：
     * 0：网银
     * 1：掌上转账
     */
    public String getPayType() {
        // Reads urlType, not the payType field: "1" gives "1", "2" gives "0", and the default "3"
        // or any other value gives null.
        if (isUrlTypeMerchant()) {
            return "1";
        }
        if (isUrlTypeMerchantOrder()) {
            return "0";
        }
        return null;
    }

}
