package com.bravaza.mobilehub.enterprisebundle.model;

/**
 *
 "	〈orderid〉00000001〈/orderid〉
     〈orderdesc〉新户开户〈/orderdesc〉
     〈/order〉
 *orderid不能为空根据需求才有orderdesc
 */

public class Order {

    /*"autoId": 4,
    "orderId": "10000001",
    "orderName": "EDIS流程编码",
    "orderDesc": "EDIS流程编码",
    "remark": "EDIS流程编码",
            "path":"路径"*/
    public int autoId;
    public String orderId;
    public String orderName;
    public String orderDesc;
    public String remark;
    public String createDate;
    public String updateDate;
    public String path;

}
