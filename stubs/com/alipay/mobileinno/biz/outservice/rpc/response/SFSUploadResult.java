/* Stand-in for mPaaS file service's upload result model. */
package com.alipay.mobileinno.biz.outservice.rpc.response;

import java.io.Serializable;

public class SFSUploadResult implements Serializable {
    public int resultStatus;
    public String path;
    public String bindId;
}
