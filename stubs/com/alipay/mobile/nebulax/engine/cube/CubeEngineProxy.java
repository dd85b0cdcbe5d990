/* Stand-in for mPaaS NebulaX engine layer: the Cube engine (CubeEngineProxy); the native engine is not shipped, so none is ever made. */
package com.alipay.mobile.nebulax.engine.cube;

import android.content.Context;

import com.alipay.mobile.nebulax.kernel.node.Node;

public abstract class CubeEngineProxy extends CubeEngine {

    public CubeEngineProxy(Context context, Node parent) {
        super(context, parent);
    }
}
