/* Stand-in for mPaaS H5 container (Nebula): receives what the page answers to sendToWeb. */
package com.alipay.mobile.h5container.api;

import com.alibaba.fastjson.JSONObject;

public interface H5CallBack {
    void onCallBack(JSONObject param);
}
