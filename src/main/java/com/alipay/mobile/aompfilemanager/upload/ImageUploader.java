/*
 * Uploads base64-encoded image data through the SFS resource RPC service and returns the stored
 * path, bind id and status. The image's pixel width and height come from decoding the same data
 * locally.
 */
package com.alipay.mobile.aompfilemanager.upload;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.nebula.util.H5ImageUtil;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobileinno.biz.outservice.rpc.api.SFSResourceRpcService;
import com.alipay.mobileinno.biz.outservice.rpc.request.SFSUploadReq;
import com.alipay.mobileinno.biz.outservice.rpc.response.SFSUploadResult;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-aompfilemanager")
public final class ImageUploader {

    /**
     * The data is decoded only to read its size; if decoding fails, width and height stay 0 and
     * the raw string is still uploaded. Null is returned when the RPC result is null, its path is
     * empty, or anything throws, including the service lookup.
     */
    public static UploadResult uploadImage(String bizScene, String scope, String reference, String data) {
        UploadResult upRes = new UploadResult();
        Bitmap bm = H5ImageUtil.base64ToBitmap(data);
        if (bm != null) {
            upRes.width = bm.getWidth();
            upRes.height = bm.getHeight();
        }
        try {
            // The RPC proxy is looked up on every call; a failed lookup throws inside the try
            // block and ends in the null result.
            SFSResourceRpcService rsp = ((RpcService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(RpcService.class
                    .getName())).getRpcProxy(SFSResourceRpcService.class);
            SFSUploadReq sfsReq = new SFSUploadReq();
            sfsReq.bizScene = bizScene;
            sfsReq.scope = scope;
            sfsReq.content = data;
            sfsReq.reference = reference;
            SFSUploadResult result = rsp.sfsUpload(sfsReq);
            if (result == null || TextUtils.isEmpty(result.path)) {
                upRes = null;
            } else {
                upRes.path = result.path;
                upRes.bindId = result.bindId;
                upRes.resultStatus = result.resultStatus;
            }
        } catch (Throwable e) {
            H5Log.d("ImageHelpUtil", e.getMessage());
            upRes = null;
        }
        return upRes;
    }
    
    @MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-aompfilemanager")
    public static final class UploadResult {
        public String path;
        public String bindId;
        public int width;
        public int height;
        public int resultStatus;
    }

}
