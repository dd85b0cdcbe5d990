/* Stand-in for the bank's server, its cloud-certificate service (CloudCertificate operations). */
package bankgateway;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.UUID;

/**
 * The app relays the certificate engine's requests (sdkReqInfo: plain JSON, see the engine's
 * stand-in HKELocalEngine) and hands the answers (sdkResInfo) back to it. The data file's
 * "cloudCertificates" holds the users who are strongly authenticated (strongUsers, who may hold a
 * certificate) and each user's record by login name: the engine token, the certificate (sn,
 * validity in seconds, key), its PIN. A request must carry the token that authentication issued;
 * a PIN is checked wherever one is set; a signature must be the certificate key's signature of
 * the business text.
 */
final class CloudCertificateOperations {
    private static final long YEAR_SECONDS = 365L * 24 * 3600;
    /** The engine's transaction for a deleted certificate (HKELocalEngine.TX_CANCEL). */
    private static final int HKE_CANCEL = 6011;

    private CloudCertificateOperations() {
    }

    interface Step {
        JSONObject answer(BankGateway.Call call, JSONObject request, JSONObject record);
    }

    static void register(Map<String, BankGateway.Operation> operations) {
        operations.put("queryCertification", call -> {
            JSONObject refused = BankGateway.checkPerson(call);
            if (refused != null) {
                return refused;
            }
            JSONObject payload = new JSONObject();
            payload.put("verifyFlag", section().getJSONArray("strongUsers").contains(call.session.loginName) ? "S" : "W");
            return BankGateway.ok(payload);
        });
        operations.put("authCloudCertificate", call -> relay(call, false, (c, request, record) -> engineAnswer(request.getIntValue("tx"), record)));
        operations.put("applyCouldCertificate", call -> relay(call, true, (c, request, record) -> {
            if (record.containsKey("sn")) {
                return BankGateway.fail("10061", "您已开通云证书");
            }
            record.put("applied", true);
            return engineAnswer(request.getIntValue("tx"), record);
        }));
        operations.put("downloadCouldCertificate", call -> relay(call, true, (c, request, record) -> {
            if (!record.getBooleanValue("applied")) {
                return BankGateway.fail("10062", "请先申请云证书");
            }
            long now = System.currentTimeMillis() / 1000;
            record.put("sn", "CC" + now);
            record.put("notBefore", now);
            record.put("notAfter", now + YEAR_SECONDS);
            record.put("key", UUID.randomUUID().toString().replace("-", ""));
            JSONObject answer = engineAnswer(request.getIntValue("tx"), record);
            answer.put("key", record.getString("key"));
            return answer;
        }));
        operations.put("pinSetting", call -> relay(call, true, (c, request, record) -> setPin(record, request.getString("pin"), request)));
        operations.put("pinModify", call -> relay(call, true, (c, request, record) -> {
            JSONObject refused = checkPin(record, request);
            return refused != null ? refused : setPin(record, request.getString("pinNew"), request);
        }));
        operations.put("pinValidate", call -> relay(call, true, (c, request, record) -> {
            JSONObject refused = checkPin(record, request);
            return refused != null ? refused : engineAnswer(request.getIntValue("tx"), record);
        }));
        operations.put("pinClear", call -> relay(call, true, (c, request, record) -> {
            record.remove("pin");
            return engineAnswer(request.getIntValue("tx"), record);
        }));
        operations.put("cancelCloudCertificate", call -> relay(call, true, (c, request, record) -> {
            record.clear();
            record.put("token", request.getString("token"));
            return engineAnswer(HKE_CANCEL, record);
        }));
        operations.put("signatureCloudCertificate", call -> relay(call, true, (c, request, record) -> {
            if (!record.containsKey("key")) {
                return BankGateway.fail("10063", "您尚未开通云证书");
            }
            JSONObject refused = checkPin(record, request);
            if (refused != null) {
                return refused;
            }
            String text = String.valueOf(request.getString("text"));
            if (!SecurityOperations.hex(SecurityOperations.hmac("HmacSHA256", record.getString("key").getBytes(java.nio.charset.StandardCharsets.UTF_8),
                    text.getBytes(java.nio.charset.StandardCharsets.UTF_8))).equals(request.getString("sign"))) {
                return BankGateway.fail("10064", "云证书签名验证失败");
            }
            record.put("signed", text);
            return engineAnswer(request.getIntValue("tx"), record);
        }));
        operations.put("signatureComplete", call -> relay(call, true, (c, request, record) -> {
            if (record.remove("signed") == null) {
                return BankGateway.fail("10065", "请先完成云证书签名");
            }
            return engineAnswer(request.getIntValue("tx"), record);
        }));
    }

    private static JSONObject section() {
        return BankGateway.object("cloudCertificates");
    }

    /**
     * The user's live session, the engine request of the call, the user's record (its token must
     * match when tokenNeeded); the step's answer is wrapped as the sdkResInfo the app hands on.
     */
    private static JSONObject relay(BankGateway.Call call, boolean tokenNeeded, Step step) {
        JSONObject refused = BankGateway.checkPerson(call);
        if (refused != null) {
            return refused;
        }
        JSONObject request = JSON.parseObject(call.param("sdkReqInfo"));
        if (request == null) {
            return BankGateway.fail("10066", "云证书请求格式错误");
        }
        JSONObject records = section().getJSONObject("records");
        if (records == null) {
            records = new JSONObject();
            section().put("records", records);
        }
        JSONObject record = records.getJSONObject(call.session.loginName);
        if (record == null) {
            record = new JSONObject();
            records.put(call.session.loginName, record);
        }
        if (!tokenNeeded) {
            if (!section().getJSONArray("strongUsers").contains(call.session.loginName)) {
                return BankGateway.fail("10067", "您当前为弱认证用户，请您先至柜面实名认证后再申请办理此业务");
            }
            if (!record.containsKey("token")) {
                record.put("token", UUID.randomUUID().toString().replace("-", ""));
            }
        } else if (!record.containsKey("token") || !record.getString("token").equals(request.getString("token"))) {
            return BankGateway.fail("10068", "云证书认证已失效，请重新进入");
        }
        JSONObject answer = step.answer(call, request, record);
        if (answer.containsKey("msg")) {
            return answer;
        }
        JSONObject payload = new JSONObject();
        payload.put("sdkResInfo", answer.toJSONString());
        return BankGateway.ok(payload);
    }

    /** The engine's answer: the token, the PIN state and the certificate the record holds. */
    private static JSONObject engineAnswer(int tx, JSONObject record) {
        JSONObject answer = new JSONObject();
        answer.put("tx", tx);
        answer.put("token", record.getString("token"));
        answer.put("pinState", record.containsKey("pin") ? 2 : 1);
        answer.put("reason", record.containsKey("sn") ? 0 : 1);
        if (record.containsKey("sn")) {
            JSONObject cert = new JSONObject();
            cert.put("sn", record.getString("sn"));
            cert.put("notBefore", record.getLongValue("notBefore"));
            cert.put("notAfter", record.getLongValue("notAfter"));
            cert.put("subject", record.getString("sn"));
            cert.put("issuer", "CN=Cloud Certificate CA");
            answer.put("certificate", cert);
        }
        return answer;
    }

    /** The PIN as the certificate keyboard gives it ({"pwd": the plain form, "ver"}). */
    private static String plainPin(String pin) {
        String plain = BankGateway.plainPassword(String.valueOf(pin));
        return plain.startsWith("{") ? String.valueOf(JSON.parseObject(plain).getString("pwd")) : plain;
    }

    private static JSONObject setPin(JSONObject record, String pin, JSONObject request) {
        String plain = plainPin(pin);
        if (plain.length() < 6 || plain.length() > 15) {
            return BankGateway.fail("10069", "请输入6-15位云证书密码");
        }
        record.put("pin", plain);
        return engineAnswer(request.getIntValue("tx"), record);
    }

    /** Null when the record has no PIN or the request's PIN is it. */
    private static JSONObject checkPin(JSONObject record, JSONObject request) {
        if (record.containsKey("pin") && !record.getString("pin").equals(plainPin(request.getString("pin")))) {
            return BankGateway.fail("10070", "云证书密码错误");
        }
        return null;
    }
}
