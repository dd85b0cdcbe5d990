/* Stand-in for the bank's server, its security checks and devices: fingerprint (IFAA) and face checks, the SIM check, the OTP token's synchronisation and binding a deposit box. */
package bankgateway;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Fingerprint: AIFingerPrintApplyInitialize (in a session) and AIFingerPrintVerifyInitialize (for a
 * registered finger token) issue a challenge; AIFingerPrintApply and AIFingerPrintVerify take the
 * authenticator's response (see the IFAA stand-in: type, challenge, device, finger) for a challenge
 * issued, registration binds a finger token to the user and the device, and a verification from
 * another device answers 40004; a passed verification is kept for the fingerprint login that
 * follows. AIFingerPrintDelete drops the token.
 *
 * Face beginFace (companyIntoface for an enterprise page) issues a certify number for the user
 * named by certNo (ID number) or userId, else the session's user, else (a face login) for the
 * device; checkFace and checkFaceForQuickPayment pass for an issued number whose user is in the
 * data file's "faceOnFile" list (login names), or a device's capture, which the face login that
 * follows compares with the named user's face on file.
 *
 * Sys simCheck reads the number out of the SIM token that the operator SDK's stand-in issues
 * ("sim:" + number + ":" + nonce) and passes when it is the session user's mobile; the passed
 * check stands for that mobile's SMS check in the step that follows (unbinding a card).
 *
 * WisdomCommon syncOtpToken: the data file's "otpTokens" hold each user's hardware token (tokenId,
 * loginName, HOTP secret in hex, counter). Two consecutive codes within the look-ahead window
 * move the token's counter past them.
 *
 * WisdomCommon checkBlueKey passes for a user who holds a U-Key (profile usbKeyCode);
 * ukeySigned checks a U-Key signature: the hex HMAC-SHA256 of the data under the key's secret in
 * the data file's "usbKeys".
 *
 * Depositbox bindingBox binds a box of the data file's "depositBoxes" (boxId: its MAC) that no one
 * holds yet to the session's user, with its nickname, and answers the token and key that the app
 * hands on to the box.
 */
final class SecurityOperations {
    private static final int OTP_WINDOW = 100;
    /** challenge -> login name (registration) or finger token (verification). */
    private static final Map<String, String> challenges = new HashMap<>();
    /** finger token -> {loginName, device}. */
    private static final Map<String, String[]> fingers = new HashMap<>();
    /** login name -> expiry millis of a passed fingerprint verification. */
    private static final Map<String, Long> passedFingers = new HashMap<>();
    /** certify number -> login name, for the capture that beginFace started. */
    private static final Map<String, String> certifications = new HashMap<>();
    /** The owner of a face capture that names no user yet: the device it was taken on. */
    private static final String DEVICE = "device:";
    /** login name (or DEVICE + device id) -> expiry millis of a passed face check. */
    private static final Map<String, Long> passedFaces = new HashMap<>();

    private SecurityOperations() {
    }

    static void register(Map<String, BankGateway.Operation> operations) {
        operations.put("AIFingerPrintApplyInitialize", SecurityOperations::fingerApplyInitialize);
        operations.put("AIFingerPrintApply", call -> fingerAnswer(call, "2"));
        operations.put("AIFingerPrintVerifyInitialize", SecurityOperations::fingerVerifyInitialize);
        operations.put("AIFingerPrintVerify", call -> fingerAnswer(call, "3"));
        operations.put("AIFingerPrintDelete", call -> {
            fingers.remove(call.param("ai_token"));
            return BankGateway.ok("指纹已解绑", null);
        });
        operations.put("open", SecurityOperations::openLoginType);
        operations.put("queryBioIdentificationAuth", SecurityOperations::bioAuthorization);
        operations.put("queryBioIdentificationAuthFromSecurityCenter", SecurityOperations::bioAuthorization);
        operations.put("beginFace", SecurityOperations::beginFace);
        operations.put("companyIntoface", SecurityOperations::beginFace);
        operations.put("checkFace", SecurityOperations::checkFace);
        operations.put("checkFaceForQuickPayment", SecurityOperations::checkFace);
        operations.put("simCheck", SecurityOperations::simCheck);
        operations.put("syncOtpToken", SecurityOperations::syncOtpToken);
        operations.put("bindingBox", SecurityOperations::bindingBox);
        operations.put("checkBlueKey", SecurityOperations::checkBlueKey);
    }

    private static JSONObject fingerApplyInitialize(BankGateway.Call call) {
        JSONObject refused = BankGateway.checkPerson(call);
        if (refused != null) {
            return refused;
        }
        return challenge(call.session.loginName);
    }

    private static JSONObject fingerVerifyInitialize(BankGateway.Call call) {
        if (!fingers.containsKey(call.param("ai_token"))) {
            return BankGateway.fail("40001", "未开通指纹认证，请先开通");
        }
        return challenge(call.param("ai_token"));
    }

    private static JSONObject challenge(String owner) {
        String challenge = UUID.randomUUID().toString().replace("-", "");
        challenges.put(challenge, owner);
        JSONObject payload = new JSONObject();
        payload.put("ifaf_message", challenge);
        return BankGateway.ok(payload);
    }

    /** The authenticator's response to a register ("2") or authenticate ("3") challenge. */
    private static JSONObject fingerAnswer(BankGateway.Call call, String type) {
        JSONObject signed = JSON.parseObject(call.param("ifaf_message").replace("\\\"", "\""));
        String owner = signed == null ? null : challenges.remove(signed.getString("challenge"));
        if (owner == null || !type.equals(signed.getString("type"))) {
            return BankGateway.fail("40002", "指纹认证已失效，请重试");
        }
        String device = signed.getString("device");
        if ("2".equals(type)) {
            String token = "FT" + UUID.randomUUID().toString().replace("-", "");
            fingers.put(token, new String[]{owner, device});
            JSONObject payload = new JSONObject();
            payload.put("token", token);
            payload.put("ai_token", token);
            payload.put("device_id", device);
            payload.put("auth_type", "1");
            return BankGateway.ok("指纹开通成功", payload);
        }
        String[] finger = fingers.get(owner);
        if (finger == null || !finger[1].equals(device)) {
            return BankGateway.fail("40004", "本机指纹发生变化");
        }
        passedFingers.put(finger[0], System.currentTimeMillis() + 600000L);
        return BankGateway.ok("指纹验证通过", null);
    }

    /**
     * LoginType open: turns fingerprint ("2") or face ("3") login on or off for the session's user;
     * on needs a finger registered by that user, or the user's face on file.
     */
    private static JSONObject openLoginType(BankGateway.Call call) {
        JSONObject refused = BankGateway.checkPerson(call);
        if (refused != null) {
            return refused;
        }
        String loginType = call.param("loginType");
        boolean on = "ON".equals(call.param("actionType"));
        String loginName = call.session.loginName;
        if (on && "2".equals(loginType) && !hasFinger(loginName)) {
            return BankGateway.fail("40001", "未开通指纹认证，请先开通");
        }
        if (on && "3".equals(loginType) && !BankGateway.list("faceOnFile").contains(loginName)) {
            return BankGateway.fail("10032", "您尚未留存人脸信息");
        }
        if (!"2".equals(loginType) && !"3".equals(loginType)) {
            return BankGateway.fail("10034", "不支持的登录方式");
        }
        call.session.user().getJSONObject("settings").put("2".equals(loginType) ? "fingerprint" : "faceLogin", on ? "1" : "0");
        return BankGateway.ok(on ? "开通成功" : "关闭成功", null);
    }

    /**
     * Whether the user (by clientSeqNo, else ID number, else the session's) has signed the
     * biometric authorisation: the data file's "bioAuthorizations" by login name (authSeqNo, authDate).
     */
    private static JSONObject bioAuthorization(BankGateway.Call call) {
        JSONObject user = null;
        JSONArray users = BankGateway.list("users");
        for (int i = 0; i < users.size(); i++) {
            if (call.param("clientSeqNo").equals(users.getJSONObject(i).getJSONObject("profile").getString("clientSeqNo"))) {
                user = users.getJSONObject(i);
            }
        }
        if (user == null) {
            user = BankGateway.findUser(call.param("globalId"));
        }
        if (user == null && BankGateway.checkPerson(call) == null) {
            user = call.session.user();
        }
        if (user == null) {
            return BankGateway.fail("10030", "未查询到您的身份信息");
        }
        JSONObject signed = BankGateway.object("bioAuthorizations").getJSONObject(user.getString("loginName"));
        JSONObject payload = new JSONObject();
        payload.put("status", signed == null ? "0" : "1");
        if (signed != null) {
            payload.put("authSeqNo", signed.getString("authSeqNo"));
            payload.put("authDate", signed.getString("authDate"));
        }
        return BankGateway.ok(payload);
    }

    private static boolean hasFinger(String loginName) {
        for (String[] finger : fingers.values()) {
            if (finger[0].equals(loginName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The login by fingerprint ("2") or face ("3") of the user: that way of login is on and the
     * finger or face has just been checked.
     */
    static boolean biometricLogin(BankGateway.Call call, JSONObject user, String loginType) {
        JSONObject settings = user.getJSONObject("settings");
        String loginName = user.getString("loginName");
        if ("2".equals(loginType)) {
            return "1".equals(settings.getString("fingerprint")) && BankGateway.takeLive(passedFingers, loginName);
        }
        return "3".equals(loginType) && "1".equals(settings.getString("faceLogin"))
                && BankGateway.list("faceOnFile").contains(loginName)
                && (BankGateway.takeLive(passedFaces, loginName)
                        || BankGateway.takeLive(passedFaces, DEVICE + call.baseInfo.getString("deviceId")));
    }

    private static JSONObject beginFace(BankGateway.Call call) {
        JSONObject user = BankGateway.findUser(call.param("certNo"));
        if (user == null) {
            user = BankGateway.findUser(call.param("userId"));
        }
        if (user == null && BankGateway.checkPerson(call) == null) {
            user = call.session.user();
        }
        String certifyNo = "CF" + UUID.randomUUID().toString().replace("-", "");
        JSONObject payload = new JSONObject();
        payload.put("certifyNo", certifyNo);
        if (user == null) {
            // a face login: the face is compared at the login that names the user
            certifications.put(certifyNo, DEVICE + call.baseInfo.getString("deviceId"));
            return BankGateway.ok(payload);
        }
        certifications.put(certifyNo, user.getString("loginName"));
        JSONObject profile = user.getJSONObject("profile");
        payload.put("certName", profile.getString("clientName"));
        payload.put("certNo", profile.getString("globalId"));
        return BankGateway.ok(payload);
    }

    private static JSONObject checkFace(BankGateway.Call call) {
        String loginName = certifications.remove(call.param("certifyNo"));
        if (loginName == null) {
            return BankGateway.fail("10031", "人脸识别已失效，请重新识别");
        }
        if (!loginName.startsWith(DEVICE) && !BankGateway.list("faceOnFile").contains(loginName)) {
            return BankGateway.fail("10032", "人脸比对不通过");
        }
        passedFaces.put(loginName, System.currentTimeMillis() + 600000L);
        JSONObject payload = new JSONObject();
        payload.put("certifyNo", call.param("certifyNo"));
        return BankGateway.ok("人脸识别通过", payload);
    }

    private static JSONObject simCheck(BankGateway.Call call) {
        JSONObject refused = BankGateway.checkPerson(call);
        if (refused != null) {
            return refused;
        }
        String[] token = call.param("simtoken").split(":");
        if (token.length != 3 || !"sim".equals(token[0])) {
            return BankGateway.fail("10021", "本机号码校验失败");
        }
        String mobile = call.session.user().getJSONObject("profile").getString("mobile");
        if (!token[1].equals(mobile)) {
            return BankGateway.fail("10022", "本机号码与预留手机号不一致");
        }
        BankGateway.markVerified(mobile);
        return BankGateway.ok("本机号码校验通过", null);
    }

    private static JSONObject syncOtpToken(BankGateway.Call call) {
        JSONObject refused = BankGateway.checkPerson(call);
        if (refused != null) {
            return refused;
        }
        JSONObject token = null;
        JSONArray tokens = BankGateway.list("otpTokens");
        for (int i = 0; i < tokens.size(); i++) {
            if (tokens.getJSONObject(i).getString("loginName").equals(call.session.loginName)) {
                token = tokens.getJSONObject(i);
            }
        }
        if (token == null || !token.getString("tokenId").equals(call.param("tokenId"))) {
            return BankGateway.fail("10023", "未查询到该令牌");
        }
        String first = call.param("tokenPwd");
        String second = call.param("tokenPwd1");
        byte[] secret = hex(token.getString("secret"));
        long counter = token.getLongValue("counter");
        for (long c = counter; c < counter + OTP_WINDOW; c++) {
            if (hotp(secret, c).equals(first) && hotp(secret, c + 1).equals(second)) {
                token.put("counter", c + 2);
                return BankGateway.ok("令牌同步成功", null);
            }
        }
        return BankGateway.fail("10024", "动态口令错误，令牌同步失败");
    }

    private static JSONObject checkBlueKey(BankGateway.Call call) {
        JSONObject refused = BankGateway.checkPerson(call);
        if (refused != null) {
            return refused;
        }
        String usbKeyCode = call.session.user().getJSONObject("profile").getString("usbKeyCode");
        return usbKeyCode == null || usbKeyCode.isEmpty() ? BankGateway.fail("10050", "用户未绑定蓝牙")
                : BankGateway.ok("蓝牙KEY校验通过", null);
    }

    /** True when signature is the U-Key's signature of data, by the key the user holds. */
    static boolean ukeySigned(JSONObject user, String data, String signature) {
        String usbKeyCode = user.getJSONObject("profile").getString("usbKeyCode");
        JSONArray keys = BankGateway.list("usbKeys");
        for (int i = 0; usbKeyCode != null && i < keys.size(); i++) {
            if (usbKeyCode.equals(keys.getJSONObject(i).getString("usbKeyCode"))) {
                return hex(hmac("HmacSHA256", keys.getJSONObject(i).getString("secret").getBytes(StandardCharsets.UTF_8),
                        data.getBytes(StandardCharsets.UTF_8))).equals(signature);
            }
        }
        return false;
    }

    private static JSONObject bindingBox(BankGateway.Call call) {
        JSONObject refused = BankGateway.checkPerson(call);
        if (refused != null) {
            return refused;
        }
        JSONArray boxes = BankGateway.list("depositBoxes");
        for (int i = 0; i < boxes.size(); i++) {
            JSONObject box = boxes.getJSONObject(i);
            if (!box.getString("boxId").equalsIgnoreCase(call.param("boxId"))) {
                continue;
            }
            String holder = box.getString("loginName");
            if (holder != null && !holder.isEmpty() && !holder.equals(call.session.loginName)) {
                return BankGateway.fail("10041", "该保管箱已被其他用户绑定");
            }
            box.put("loginName", call.session.loginName);
            box.put("nickNo", call.param("nickNo"));
            JSONObject payload = new JSONObject();
            payload.put("token", UUID.randomUUID().toString().replace("-", ""));
            payload.put("key", box.getString("key"));
            return BankGateway.ok("绑定成功", payload);
        }
        return BankGateway.fail("10040", "未查询到该保管箱");
    }

    /** RFC 4226 HOTP, six digits. */
    static String hotp(byte[] secret, long counter) {
        byte[] hash = hmac("HmacSHA1", secret, ByteBuffer.allocate(8).putLong(counter).array());
        int offset = hash[hash.length - 1] & 0x0f;
        int binary = ((hash[offset] & 0x7f) << 24) | ((hash[offset + 1] & 0xff) << 16)
                | ((hash[offset + 2] & 0xff) << 8) | (hash[offset + 3] & 0xff);
        return String.format("%06d", binary % 1000000);
    }

    static byte[] hmac(String algorithm, byte[] key, byte[] data) {
        try {
            Mac mac = Mac.getInstance(algorithm);
            mac.init(new SecretKeySpec(key, algorithm));
            return mac.doFinal(data);
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    static String hex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    static byte[] hex(String text) {
        byte[] bytes = new byte[text.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
