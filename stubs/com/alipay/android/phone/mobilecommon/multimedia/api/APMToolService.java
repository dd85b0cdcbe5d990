/* Stand-in for mPaaS's multimedia tool service: local ids for file paths that pages may hold. */
package com.alipay.android.phone.mobilecommon.multimedia.api;

import com.alipay.mobile.framework.service.ext.ExternalService;

public abstract class APMToolService extends ExternalService {
    public abstract String encodeToLocalId(String path);

    public abstract String decodeToPath(String localId);
}
