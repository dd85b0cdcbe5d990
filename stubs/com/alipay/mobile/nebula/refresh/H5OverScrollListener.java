/* Stand-in for mPaaS H5 container (Nebula): over-scroll listener of a page's web view (only the type is named). */
package com.alipay.mobile.nebula.refresh;

public interface H5OverScrollListener {
}
