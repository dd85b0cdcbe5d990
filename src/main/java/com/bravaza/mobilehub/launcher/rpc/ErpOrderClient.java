/*
 * Declares the ERP order RPC calls used for reporting: collection and revenue trend charts, order
 * lists with per-status counts, order status quantities, an order's status history, and stock for
 * frequently ordered products. Each method is bound by OperationType, carries SignCheck and
 * returns CommonResponse.
 */
package com.bravaza.mobilehub.launcher.rpc;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.QueryOrderInfoListPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.QuerycollectiontrendPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.QueryorderstatusidhistoryPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.QueryorderstatusquantityPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.QueryrevenuetrendPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.QueryshoppingproductnumPostReq;

/**
 * Paging and filter values travel inside each request object. The interface adds no defaults, so
 * callers must set them before each call.
 */
public interface ErpOrderClient {
    /**
     * 分页查询回款金额趋势图
     */
    @OperationType("queryCollectionTrend")
    @SignCheck
    public CommonResponse querycollectiontrendPost(QuerycollectiontrendPostReq req) ;

    /**
     * 分页查询订单主表信息[各状态订单数量]
     */
    @OperationType("queryOrderInfoList")
    @SignCheck
    public CommonResponse queryorderinfolistPost(QueryOrderInfoListPostReq req) ;

    /**
     * 通过订单id查询订单履历【订单状态履历】
     */
    @OperationType("queryOrderStatusIdHistory")
    @SignCheck
    public CommonResponse queryorderstatusidhistoryPost(QueryorderstatusidhistoryPostReq req) ;

    /**
     * 分页查询订单状态数量
     */
    @OperationType("queryOrderStatusQuantity")
    @SignCheck
    public CommonResponse queryorderstatusquantityPost(QueryorderstatusquantityPostReq req) ;

    /**
     * 分页查询营收金额趋势图
     */
    @OperationType("queryRevenueTrend")
    @SignCheck
    public CommonResponse queryrevenuetrendPostReq(QueryrevenuetrendPostReq req) ;

    /**
     * 分页查询订单较多的商品的库存数量
     */
    @OperationType("queryShoppingProductNum")
    @SignCheck
    public CommonResponse queryshoppingproductnumPost(QueryshoppingproductnumPostReq req) ;

}
