/* Stand-in for the SMF SDK's API base: owns the SmfApi native binding and copies a call's code and message into a response. */
package com.zentafen.smf.api;

import com.zentafen.smf.model.SmfApiResult;
import com.zentafen.smf.model.response.BaseResponse;

public abstract class AbstractSmfApi<T extends BaseResponse> {

    protected final SmfApi smfApi = new SmfApi();

    protected void checkResult(SmfApiResult result, BaseResponse response) {
        response.setCode(result.getCode());
        response.setMsg(result.getCode() == 0 ? null : result.getMessage());
    }
}
