/*
 * Declares two signed calls that update the login skin, one for the company variant
 * (updateLoginCompanySkin) and one for the person variant (updateLoginPersonSkin).
 */
package com.bravaza.mobilehub.launcher.rpc;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.LoginCompanySkinPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.LoginPersonSkinPostReq;

/**
 * Each method has its own request class and returns CommonResponse, so the two skins are set by
 * separate, independent calls.
 */
public interface  LoginSkinClient {


    /**
     * updateLoginCompanySkin
     * updateLoginCompanySkin api
     */
    @OperationType("updateLoginCompanySkin")
    @SignCheck
    CommonResponse loginCompanySkinPost(LoginCompanySkinPostReq request);

    /**
     * updateLoginPersonSkin
     * updateLoginPersonSkin api
     */
    @OperationType("updateLoginPersonSkin")
    @SignCheck
    CommonResponse loginPersonSkinPost(LoginPersonSkinPostReq request);
}
