/* Stand-in for the video vendor's account server (the teller SDK's LIVE_IP + /vc/account/...), beside the gateway: it signs in the bank's customers the data file knows, and guests, and hands them their IM account. */
package bankgateway;

import static bankgateway.BankGateway.list;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Logger;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The SDK posts forms. /vc/account/login carries "data", its login (FHLoginSafe: uid, utype) in
 * AES/CBC under the key of the request's "nonce" header (the key's first 16 characters the IV); a
 * customer (utype 0) whose uid is a client number of the data file's users or companies, or a
 * guest (utype 1: the device id or a remembered number as uid, not empty) under an account of its
 * own, gets its account (uid, accid, refreshtoken) back in "loginInfo", under the same key.
 * /vc/account/refreshAccountRongliang takes that uid and refreshtoken and answers the account's
 * key info: the IM channels of the data file's "teller" section (imChannels) that the SDK asks
 * for (imChannelList) and its video channels (rtcChannels). /vc/busihall/call and
 * /vc/busihall/close carry "data" under the nonce key as the login does, with that uid and
 * refreshtoken; with no teller free, a call is queued (succtype "2") on the data's default
 * enabled video channel when the request offers it, its answer in "info" under the same key, and
 * a close answers "0". Every answer is {errcode, errMsg}, errcode "0" on success; any other path
 * of the video server answers 9999. PATH is the path of
 * AppConstants.LIVE_IP, written out: the gateway may start before the app reads its settings.
 */
final class LiveServer {
    static final String PATH = "/live/";
    private static final Logger LOG = Logger.getLogger("LiveServer");
    private static final String LOGIN = PATH + "vc/account/login";
    private static final String REFRESH = PATH + "vc/account/refreshAccountRongliang";
    private static final String CALL = PATH + "vc/busihall/call";
    private static final String CLOSE = PATH + "vc/busihall/close";
    /** A call waits in the queue: the vendor's server has no teller free. */
    private static final String QUEUED = "2";
    private static final String CUSTOMER = "0";
    private static final String GUEST = "1";
    /** The refresh token issued at login, by uid. */
    private static final Map<String, String> refreshTokens = new HashMap<>();

    private LiveServer() {
    }

    /** Called by BankGateway.stop, under the gateway's lock as the handler is. */
    static void clear() {
        refreshTokens.clear();
    }

    static void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> form = form(BankGateway.readBody(exchange.getRequestBody()));
            String key = exchange.getRequestHeaders().getFirst("nonce");
            JSONObject answer;
            synchronized (BankGateway.class) {
                if (LOGIN.equals(path)) {
                    answer = login(key, form.get("data"));
                } else if (REFRESH.equals(path)) {
                    answer = refresh(form);
                } else if (CALL.equals(path) || CLOSE.equals(path)) {
                    answer = session(path, key, form.get("data"));
                } else {
                    answer = reply("9999", "暂不支持该业务");
                }
            }
            LOG.info(path + " -> " + answer.getString("errcode") + " " + answer.getString("errMsg"));
            BankGateway.sendJson(exchange, answer.toJSONString());
        } finally {
            exchange.close();
        }
    }

    private static JSONObject login(String key, String data) {
        try {
            JSONObject login = decrypt(key, data);
            String uid = login.getString("uid");
            boolean guest = GUEST.equals(login.getString("utype")) && uid != null && !uid.isEmpty();
            if (!guest && (!CUSTOMER.equals(login.getString("utype")) || !isClient(uid))) {
                return reply("40002", "用户不存在");
            }
            JSONObject account = new JSONObject();
            account.put("uid", uid);
            account.put("accid", (guest ? "guest_" : "cus_") + uid);
            account.put("refreshtoken", UUID.randomUUID().toString());
            refreshTokens.put(uid, account.getString("refreshtoken"));
            JSONObject answer = reply("0", "成功");
            answer.put("loginInfo", encrypt(key, account));
            return answer;
        } catch (Exception e) {
            return reply("40001", "请求数据无法解密");
        }
    }

    /** The call (queued) or its close, for an account that the login signed in. */
    private static JSONObject session(String path, String key, String data) {
        try {
            JSONObject request = decrypt(key, data);
            if (!signedIn(request.getString("uid"), request.getString("refreshtoken"))) {
                return reply("40003", "登录已失效，请重新登录");
            }
            JSONObject answer = reply("0", "成功");
            if (CALL.equals(path)) {
                JSONObject call = new JSONObject();
                call.put("succtype", QUEUED);
                List<String> offered = Arrays.asList(String.valueOf(request.getString("rtcChannel")).split(","));
                for (Object channel : channels(BankGateway.object("teller"), "rtcChannels")) {
                    JSONObject rtc = (JSONObject) channel;
                    if (rtc.getIntValue("isDefault") == 1 && rtc.getIntValue("isEnable") == 1 && offered.contains(rtc.getString("channel"))) {
                        call.put("rtcChannel", rtc.getString("channel"));
                    }
                }
                call.put("callid", request.getString("callid"));
                call.put("imChannel", request.getString("imChannel"));
                answer.put("info", encrypt(key, call));
            }
            return answer;
        } catch (Exception e) {
            return reply("40001", "请求数据无法解密");
        }
    }

    private static JSONObject refresh(Map<String, String> form) {
        if (!signedIn(form.get("uid"), form.get("refreshtoken"))) {
            return reply("40003", "登录已失效，请重新登录");
        }
        JSONObject teller = BankGateway.object("teller");
        List<String> wanted = Arrays.asList(String.valueOf(form.get("imChannelList")).split(","));
        JSONArray im = new JSONArray();
        for (Object channel : channels(teller, "imChannels")) {
            if (wanted.contains(((JSONObject) channel).getString("channel"))) {
                im.add(channel);
            }
        }
        JSONObject answer = reply("0", "成功");
        answer.put("encryptVideoType", "0");
        answer.put("enableIMChannelList", im);
        answer.put("enableRTCChannelList", channels(teller, "rtcChannels"));
        return answer;
    }

    /** The refresh token that the login issued to this uid. */
    private static boolean signedIn(String uid, String refreshToken) {
        String token = refreshTokens.get(uid);
        return token != null && token.equals(refreshToken);
    }

    private static JSONArray channels(JSONObject teller, String key) {
        JSONArray channels = teller.getJSONArray(key);
        return channels == null ? new JSONArray() : channels;
    }

    /** A client number of the data file's users or companies. */
    private static boolean isClient(String uid) {
        if (uid == null || uid.isEmpty()) {
            return false;
        }
        for (Object user : list("users")) {
            if (uid.equals(((JSONObject) user).getJSONObject("profile").getString("clientNo"))) {
                return true;
            }
        }
        for (Object company : list("companies")) {
            if (uid.equals(((JSONObject) company).getString("companyClientNo"))) {
                return true;
            }
        }
        return false;
    }

    private static JSONObject decrypt(String key, String data) throws Exception {
        return JSON.parseObject(new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.getMimeDecoder().decode(data)), StandardCharsets.UTF_8));
    }

    private static String encrypt(String key, JSONObject value) throws Exception {
        return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE, key).doFinal(value.toJSONString().getBytes(StandardCharsets.UTF_8)));
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(key.substring(0, 16).getBytes(StandardCharsets.UTF_8)));
        return cipher;
    }

    private static Map<String, String> form(String body) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static JSONObject reply(String code, String msg) {
        JSONObject answer = new JSONObject();
        answer.put("errcode", code);
        answer.put("errMsg", msg);
        return answer;
    }
}
