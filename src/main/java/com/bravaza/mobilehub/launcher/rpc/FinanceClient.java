/*
 * Declares the wealth management RPC calls: listing products, reading all funds of a category and
 * a product's detail, buying and redeeming, and cancelling a buy or a redemption. Each of the
 * seven methods is bound by OperationType to its remote operation, carries SignCheck and returns
 * the shared CommonResponse.
 */
package com.bravaza.mobilehub.launcher.rpc;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.BuyPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.BuyfinancelistPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.CancelbuyPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.CancelredeemPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.GetfinanceallPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.GetfinancedetailPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.RedeemPostReq;

/**
 * Buy and redeem each have a separate cancel operation with its own request type. Undoing an
 * action means calling the matching cancel method with that cancel request.
 */
public interface FinanceClient {
    /**
     * 买入理财产品接口
     */
    @OperationType("buy")
    @SignCheck
    public CommonResponse buyPost(BuyPostReq req) ;

    /**
     * 理财列表
     */
    @OperationType("buyFinanceList")
    @SignCheck
    public CommonResponse buyfinancelistPost(BuyfinancelistPostReq req) ;

    /**
     * 撤销买入接口
     */
    @OperationType("cancelBuy")
    @SignCheck
    public CommonResponse cancelbuyPost(CancelbuyPostReq req) ;

    /**
     * 撤销赎回接口
     */
    @OperationType("cancelRedeem")
    @SignCheck
    public CommonResponse cancelredeemPost(CancelredeemPostReq req) ;

    /**
     * 获取某一类基金的所有列表详情
     */
    @OperationType("getFinanceAll")
    @SignCheck
    public CommonResponse getfinanceallPost(GetfinanceallPostReq req) ;

    /**
     * 获取基金产品详情
     */
    @OperationType("getFinanceDetail")
    @SignCheck
    public CommonResponse getfinancedetailPost(GetfinancedetailPostReq req);

    /**
     * 赎回理财产品接口
     */
    @OperationType("redeem")
    @SignCheck
    public CommonResponse redeemPost(RedeemPostReq req) ;


}
