/* Stand-in for mPaaS H5 container (Nebula): maps files to the local ids pages see. */
package com.alipay.mobile.nebula.process;

public interface H5IpcServer {

    String encodeToLocalId(String path);

    String decodeToPath(String localId);
}
