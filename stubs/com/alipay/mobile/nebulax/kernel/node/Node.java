/* Stand-in for mPaaS NebulaX engine layer: a node of the app/page tree (an H5 page, a session, the service). */
package com.alipay.mobile.nebulax.kernel.node;

public interface Node {
}
