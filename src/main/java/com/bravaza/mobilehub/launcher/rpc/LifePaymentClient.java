/*
 * Declares two signed calls, lifePaymentHome and businessWithPayment, each taking its own request
 * type and returning CommonResponse.
 */
package com.bravaza.mobilehub.launcher.rpc;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.BusinesswithpaymentPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.LifepaymenthomePostReq;

/**
 * The two calls are independent of each other; the interface sets no order between them and keeps
 * no state.
 */
public interface LifePaymentClient
{
	/**
	 * 便民支付
	 * lifePaymentHome api
	 */
	@OperationType("lifePaymentHome")
	@SignCheck
	CommonResponse lifepaymenthomePost(LifepaymenthomePostReq request);
	/**
	 * 支付和个人业务合并
	 * businessWithPayment api
	 */
	@OperationType("businessWithPayment")
	@SignCheck
	CommonResponse businesswithpaymentPost(BusinesswithpaymentPostReq request);
}
