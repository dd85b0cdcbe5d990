/*
 * Order record with a numeric autoId, plus string order number, dates, path and remark.
 */
package com.bravaza.mobilehub.launcher.model;

/**
 * 订单信息
 */
public class Order {
    public int autoId;
    public String createDate;
    public String path;
    public String orderId;   //订单号
    public String orderName;
    public String orderDesc;
    public String updateDate;
    public String remark;
}
