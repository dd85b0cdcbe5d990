/* Stand-in for mPaaS H5 container (Nebula): the debug console's view of offline packages. */
package com.alipay.mobile.nebula.provider;

import com.alibaba.fastjson.JSONObject;

public interface H5DevDebugProvider {

    void setPkgInfo(String viewId, JSONObject pkgInfo);
}
