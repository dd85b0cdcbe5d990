/*
 * Static helpers for the RPC layer: they decide whether a URL needs self-encryption, encrypt
 * request bytes with a ClientRpcPack, and read the mpaasapi and appkey values from the app
 * manifest.
 */
package com.aliyun.sressl.rpc;

import android.content.Context;

import com.alipay.mobile.common.transport.http.selfencrypt.ClientRpcPack;
import com.alipay.mobile.common.transport.http.selfencrypt.SelfEncryptUtils;
import com.mpaas.mpaasadapter.api.MpaasPropertiesUtil;

public class LiteUtils {

    public static boolean isUseSelfEncrypt(String url) {
        // True only when self-encryption is switched on and the URL is also in the gateway
        // whitelist.
        return SelfEncryptUtils.isNeedSelfEncrypt() && SelfEncryptUtils.isInGwWhiteList(url);
    }

    public static byte[] encrypt(byte[] rawReqData, ClientRpcPack clientRpcPack) {
        byte[] cipherData;
        try {
            cipherData = clientRpcPack.encrypt(rawReqData);
        } catch (Exception e) {
            // Any failure from the pack, checked or not, is rethrown unchecked with its cause
            // kept, so callers need no try block.
            throw new IllegalStateException("encrypt request data failed", e);
        }
        return cipherData;
    }

    public static String getMpaasapi(Context context) {
        return MpaasPropertiesUtil.getKeyFromManifest(context, "mpaasapi");
    }

    public static String getAppKey(Context context) {
        return MpaasPropertiesUtil.getKeyFromManifest(context, "appkey");
    }
}
