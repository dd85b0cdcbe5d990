/*
 * Response envelope with a code, a message and a model-package Dict payload.
 */
package com.bravaza.mobilehub.launcher.rpc;

public class DictResp {
    public String code;
    public com.bravaza.mobilehub.launcher.rpc.model.Dict data;
    public String msg;
}
