/*
 * Declares a single signed customButton call that sends a CustombuttonPostReq and gets back the
 * shared CommonResponse wrapper.
 */
package com.bravaza.mobilehub.launcher.rpc;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.CustombuttonPostReq;

public interface IconInfoClient
{
	/**
	 * 模块节点获取所有模块
	 * customButton api
	 */
	@OperationType("customButton")
	@SignCheck
	CommonResponse custombuttonPost(CustombuttonPostReq request);
}
