/*
 * Stand-in for the cloud-certificate SDK's device-side key engine (the native libHKELocal, whose
 * C stand-in stubs/native/HKELocal.c hands each call on to this class). Requests for the
 * certificate server are plain JSON: {"tx": the transaction, "user": the token's left part (the
 * user identity), "token": its right part, and the call's fields "pin", "pinNew", "signature",
 * "text"}; the PINs are the secure keyboard's plain form. The engine keeps, per user identity on
 * this device, the certificate key that a download delivers, and signs a business text (tx 6004)
 * in one plain form: the hex HMAC-SHA256 of the text under that key ("sign"). A server answer is
 * JSON {"tx", "token", "pinState", "reason", "certificate": {sn, notBefore, notAfter (seconds),
 * subject, issuer}, "key"} or {"error": code, "msg"}; it becomes the SDK's result or exception.
 */
package cn.com.lorvatix.sdk.hke.data;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import cn.com.lorvatix.sdk.hke.HKEApiResult;

public final class HKELocalEngine {
    /** Transaction of the server's answer that deletes the certificate. */
    public static final int TX_CANCEL = 6011;
    private static final int BAD_RESPONSE = 269549570;
    private static final Map<String, String> keys = new HashMap<>();

    private HKELocalEngine() {
    }

    static String identity(String userId) {
        return userId;
    }

    static JniResult<String> request(int tx, String left, String right, String pin, String pinNew,
                                     String signature, String text) {
        JSONObject request = new JSONObject();
        request.put("tx", tx);
        request.put("user", left);
        request.put("token", right);
        request.put("pin", pin);
        request.put("pinNew", pinNew);
        request.put("signature", signature);
        request.put("text", text);
        String key = keys.get(left);
        if (tx == 6004 && key != null) {
            request.put("sign", sign(key, text));
        }
        return new JniResult<>(0, request.toJSONString(), "");
    }

    static JniResult<HKEApiResult> response(String userIdentity, String tokenRight, String response) {
        JSONObject answer;
        try {
            answer = JSON.parseObject(response);
        } catch (RuntimeException e) {
            answer = null;
        }
        if (answer == null) {
            return new JniResult<>(BAD_RESPONSE, null, "应答格式错误");
        }
        if (answer.containsKey("error")) {
            return new JniResult<>(answer.getIntValue("error"), null, answer.getString("msg"));
        }
        int tx = answer.getIntValue("tx");
        if (answer.containsKey("key")) {
            keys.put(userIdentity, answer.getString("key"));
        }
        if (tx == TX_CANCEL) {
            keys.remove(userIdentity);
        }
        AuthenticateInfo info = new AuthenticateInfo();
        info.setToken(new Token(userIdentity, answer.containsKey("token") ? answer.getString("token") : tokenRight));
        info.setPinState(answer.getIntValue("pinState"));
        info.setNoCertificateReasonCode(answer.getIntValue("reason"));
        List<CFCACertificate> certificates = new ArrayList<>();
        JSONObject cert = answer.getJSONObject("certificate");
        if (cert != null) {
            certificates.add(new CFCACertificate.Builder().SN(cert.getString("sn"))
                    .notBefore(cert.getLongValue("notBefore")).notAfter(cert.getLongValue("notAfter"))
                    .subjectCN(cert.getString("subject")).subjectDN("CN=" + cert.getString("subject"))
                    .issuerDN(cert.getString("issuer")).certType(0).usage(1).build());
        }
        info.setCertificates(certificates);
        return new JniResult<>(0, new HKEApiResult(tx, info), "");
    }

    public static String sign(String key, String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(String.valueOf(text).getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
