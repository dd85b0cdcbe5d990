/* Stand-in for mPaaS H5 container (Nebula): the answer of an offline package update request. */
package com.mpaas.nebula.adapter.api;

public abstract class MpaasNebulaUpdateCallback {

    public void onResult(boolean success, boolean isAllupdateInfoNull) {
    }
}
