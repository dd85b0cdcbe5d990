/* Stand-in for mPaaS NebulaX engine layer: extension point: a resource response came. */
package com.alipay.mobile.nebulax.engine.api.extensions.page;

import com.alipay.mobile.nebulax.engine.api.extensions.model.ResourceResponseInfo;

public interface ResourceResponsePoint {

    void onResourceResponse(ResourceResponseInfo info);
}
