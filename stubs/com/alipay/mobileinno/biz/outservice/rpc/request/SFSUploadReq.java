/* Stand-in for mPaaS file service's upload request model. */
package com.alipay.mobileinno.biz.outservice.rpc.request;

import java.io.Serializable;

public class SFSUploadReq implements Serializable {
    public String bizScene;
    public String scope;
    public String content;
    public String reference;
}
