/* Stand-in for mPaaS NebulaX engine layer: extension point: a page finished loading. */
package com.alipay.mobile.nebulax.engine.api.extensions.page;

import com.alipay.mobile.nebulax.engine.api.extensions.page.model.PageFinishedContext;

public interface PageFinishedPoint {

    void onPageFinish(PageFinishedContext context);
}
