/*
 * Lists the uplink callback modes, and toType maps the integer codes 1 and 2 to the normal and
 * RPC-like modes.
 */
package com.alipay.mobile.rome.syncservice.up;

public enum SyncUplinkCallbackType {
    TYPE_NONE,
    TYPE_NORMAL,
    TYPE_LIKE_RPC;

    public static SyncUplinkCallbackType toType(int type) {
        SyncUplinkCallbackType uplinkType;
        switch (type) {
            case 1:
                uplinkType = TYPE_NORMAL;
                break;
            case 2:
                uplinkType = TYPE_LIKE_RPC;
                break;
            // Any other code, such as 0 or -1, falls back to TYPE_NONE.
            default:
                uplinkType = TYPE_NONE;
                break;
        }
        return uplinkType;
    }
}
