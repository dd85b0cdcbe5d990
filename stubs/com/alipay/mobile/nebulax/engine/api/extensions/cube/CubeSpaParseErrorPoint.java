/* Stand-in for mPaaS NebulaX engine layer: extension point: a Cube single-page script failed to parse. */
package com.alipay.mobile.nebulax.engine.api.extensions.cube;

public interface CubeSpaParseErrorPoint {

    void onParseError();
}
