/* Stand-in for mPaaS NebulaX engine layer: extension point: the script of a Cube single-page app. */
package com.alipay.mobile.nebulax.engine.api.extensions.cube;

public interface CubeSPALoadFinishPoint {

    CubeSPALoadResult getCubeJs(String taskId);

    void removeCubeJs(String taskId);
}
