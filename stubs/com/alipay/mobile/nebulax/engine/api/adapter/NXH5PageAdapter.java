/* Stand-in for mPaaS NebulaX engine layer: a view that backs an H5 page. */
package com.alipay.mobile.nebulax.engine.api.adapter;

import com.alipay.mobile.nebulax.engine.api.NXView;

public interface NXH5PageAdapter extends NXView {
}
