/*
 * Declares one signed call that sends a ScanPostReq to the operation named scan and returns the
 * shared CommonResponse.
 */
package com.bravaza.mobilehub.launcher.rpc;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.ScanPostReq;

public interface QrDispatchClient
{
	/**
	 * 扫码分发
	 * scan api
	 */
	@OperationType("scan")
	@SignCheck
	CommonResponse scanPost(ScanPostReq request);

}
