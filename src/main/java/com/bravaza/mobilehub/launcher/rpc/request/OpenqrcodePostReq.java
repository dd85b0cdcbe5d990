package com.bravaza.mobilehub.launcher.rpc.request;

import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;

/**
 * Request wrapper. The shared CommonRequest goes in _requestBody.
 */
public class OpenqrcodePostReq  {
    /**
     * Public with no default, so it stays null until the caller sets it.
     */
    public CommonRequest _requestBody;
}
