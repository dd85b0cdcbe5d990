/* Stand-in for mPaaS NebulaX engine layer: joins the results of all extensions of a point into one. */
package com.alipay.mobile.nebulax.kernel.extension.resolver;

import java.util.List;

public interface ResultResolver<T> {

    T resolve(List<T> results);
}
