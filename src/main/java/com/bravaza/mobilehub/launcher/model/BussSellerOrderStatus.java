package com.bravaza.mobilehub.launcher.model;

/**
 * 卖家订单概况
 */
public class BussSellerOrderStatus {

    /**
     * Every figure is a string, as received.
     */
    public String todayGrandTotal; //当日销售额
    public String toConfirmedPayNum; //待确认付款
    public String toSendProductsNum; //待发货
    public String toCollectProductNum; //待收款
    public String toBeConfirmedNum; //待确认订单
    public String saleOrderNum; //销售订单详情
}
