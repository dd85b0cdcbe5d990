/*
 * Has a single public CommonRequest field, null by default; the class adds no behaviour.
 */
package com.bravaza.mobilehub.launcher.rpc.request;

import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;

public class TzbmobilecheckPostReq{
    public CommonRequest _requestBody;
}
