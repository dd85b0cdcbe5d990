/*
 * Three string counts of buyer orders, one per order state, with no behaviour.
 */
package com.bravaza.mobilehub.launcher.model;

/**
 * 买家订单概况
 */
public class BussBuyerOrderStatus {

    public String toPayedNum; //待付款订单
    public String toSendProductsNum; //待发货订单
    public String toCollectProductNum; //待收货订单
}
