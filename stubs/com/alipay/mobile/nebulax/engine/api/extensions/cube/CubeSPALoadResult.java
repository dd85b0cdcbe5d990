/* Stand-in for mPaaS NebulaX engine layer: the script of a Cube single-page app, or why there is none. */
package com.alipay.mobile.nebulax.engine.api.extensions.cube;

public class CubeSPALoadResult {

    public enum CubeSPALoadResultType {
        SUCCESS,
        DOWNLAOD_ERROR,
        PARSE_ERROR,
        UNKONW_ERROR
    }

    public CubeSPALoadResultType resultType;

    public String body;
}
