/* Stand-in for mPaaS file service's RPC interface: the upload, one call to the gateway through RpcService. */
package com.alipay.mobileinno.biz.outservice.rpc.api;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobileinno.biz.outservice.rpc.request.SFSUploadReq;
import com.alipay.mobileinno.biz.outservice.rpc.response.SFSUploadResult;

public interface SFSResourceRpcService {
    @OperationType("mobileinno.outservice.sfs.upload")
    SFSUploadResult sfsUpload(SFSUploadReq request);
}
