/* Stand-in for mPaaS NebulaX engine layer: extension point: where a page's resource comes from (offline package). */
package com.alipay.mobile.nebulax.engine.api.extensions.resources;

import com.alipay.mobile.nebulax.engine.api.extensions.resources.model.ResourcesLoadContext;
import com.alipay.mobile.nebulax.engine.api.extensions.resources.model.ResourcesLoadResponse;

public interface ResourcesLoadPoint {

    ResourcesLoadResponse load(ResourcesLoadContext context);
}
