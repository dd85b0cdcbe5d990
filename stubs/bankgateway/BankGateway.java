/* Stand-in for the bank's mobile gateway server: answers the app's RPC operations from a plain JSON data file on this machine. */
package bankgateway;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.bravaza.mobilehub.launcher.constant.AppConstants;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * One small HTTP server bound to 127.0.0.1 that speaks what the RpcService stand-in sends
 * (see its header comment): POST to /mgw.htm with header Operation-Type, body = JSON array of the
 * client method's arguments. The launcher and enterprise clients pass one request bean whose
 * _requestBody.params is a JSON string; its "baseInfo" (object or JSON string) carries the
 * session tokens ("token" for a person, "companyToken" for an enterprise user).
 *
 * Every answer is a CommonResponse {code, msg, data (a JSON string), tokenStatus}: code "200" is a
 * success. tokenStatus (companyTokenStatus for enterprise tokens) is "0" for a live session, "1"
 * when the same user has logged in again elsewhere and "2" when the session has expired. An
 * operation that needs a login answers a dead personal session with code "4" (expired) or "1"
 * (replaced), a dead enterprise session with "12" (codes CommonInterceptor turns into a logout),
 * and a call without a token with "10012" (the screens send the user to the login screen), but for
 * the balances and card list of a device whose fast query is on (LoginOperations.fastQueryClient).
 * Operations not in the table, or whose data the file does not hold, answer code "9999".
 *
 * Data: a JSON file, by default stubs/bankgateway/bank-data.json (relative to the working
 * directory), or the path in the system property "bankgateway.data". It is read again whenever
 * the file changes; changes made through the operations (alias, loss report, passwords,
 * registration, read marks) live in memory until then.
 *
 * SMS codes go to no phone: each one is written to the log (java.util.logging, "BankGateway").
 */
public final class BankGateway {
    public static final String DATA_PROPERTY = "bankgateway.data";
    public static final String DEFAULT_DATA = "stubs/bankgateway/bank-data.json";
    public static final String PATH = "/mgw.htm";
    static final String CODE_OK = "200";
    static final String CODE_UNSUPPORTED = "9999";
    static final String CODE_NOT_LOGGED_IN = "10012";

    private static final Logger LOG = Logger.getLogger("BankGateway");
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Map<String, Operation> OPERATIONS = new HashMap<>();

    private static HttpServer server;
    static JSONObject data;
    private static File dataFile;
    private static long dataStamp;
    private static final Map<String, Session> sessions = new HashMap<>();
    /** mobile -> {code, expiry millis} of the last code sent. */
    private static final Map<String, Object[]> smsCodes = new HashMap<>();
    /** mobile -> expiry millis of a checked code, for the step that follows the check. */
    private static final Map<String, Long> verifiedMobiles = new HashMap<>();
    /** login name -> expiry millis: a first login that must set a new password first. */
    private static final Map<String, Long> pendingResets = new HashMap<>();

    private BankGateway() {
    }

    interface Operation {
        JSONObject answer(Call call);
    }

    /** An operation on one of the person's own accounts. */
    interface AccountOperation {
        JSONObject answer(Call call, JSONObject account);
    }

    /** Refuses without the person's live session, or when the account named by acctParam is not theirs. */
    static Operation onOwnAccount(String acctParam, AccountOperation operation) {
        return call -> {
            JSONObject refused = checkPerson(call);
            if (refused != null) {
                return refused;
            }
            JSONObject account = accountOf(call, call.param(acctParam));
            return account == null ? fail("10011", "未查询到该账户") : operation.answer(call, account);
        };
    }

    /**
     * A session: whose it is (login name, and company number for an enterprise user), when it
     * ends, and whether a later login took its place. The records are looked up on each use, so
     * a session outlives a reload of the data file.
     */
    static final class Session {
        String loginName;
        final String companyNo;
        long expires;
        boolean replaced;

        Session(String loginName, String companyNo) {
            this.loginName = loginName;
            this.companyNo = companyNo;
            this.expires = System.currentTimeMillis() + sessionMillis();
        }

        JSONObject company() {
            return companyNo == null ? null : findCompany(companyNo);
        }

        JSONObject user() {
            return companyNo == null ? findUser(loginName) : findCompanyUser(company(), loginName);
        }
    }

    /** One request: its params and their baseInfo. */
    static final class Call {
        final JSONObject params;
        final JSONObject baseInfo;
        /** Set by checkPerson()/checkCompany() when the call carries a live session. */
        Session session;

        Call(JSONObject params) {
            this.params = params;
            Object base = params.get("baseInfo");
            JSONObject baseJson = null;
            if (base instanceof JSONObject) {
                baseJson = (JSONObject) base;
            } else if (base instanceof String && ((String) base).trim().startsWith("{")) {
                baseJson = JSON.parseObject((String) base);
            }
            this.baseInfo = baseJson == null ? new JSONObject() : baseJson;
        }

        String param(String key) {
            String value = params.getString(key);
            return value == null ? "" : value.trim();
        }

        String token() {
            String token = baseInfo.getString("token");
            return token == null ? "" : token;
        }

        String companyToken() {
            String token = baseInfo.getString("companyToken");
            return token == null ? "" : token;
        }
    }

    // ---------------------------------------------------------------- start and stop

    /** Starts the gateway on the port of the app's gateway setting (AppConstants.GATEWAY). */
    public static synchronized int start() {
        return start(URI.create(AppConstants.GATEWAY).getPort());
    }

    /**
     * Starts the gateway on 127.0.0.1:port (0 takes a free port) and returns the port it listens
     * on. A second call while it runs returns the running port.
     */
    public static synchronized int start(int port) {
        if (server != null) {
            return server.getAddress().getPort();
        }
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("gateway cannot listen on 127.0.0.1:" + port, e);
        }
        server.createContext(PATH, BankGateway::handle);
        server.createContext(AccountOperations.FILES, AccountOperations::file);
        server.createContext(SyncChannel.PATH, SyncChannel::handle);
        server.createContext(LiveServer.PATH, LiveServer::handle);
        server.createContext(MediaOperations.UPLOAD, MediaOperations::upload);
        server.createContext(MediaOperations.UPLOADS, MediaOperations::uploaded);
        server.createContext(MediaOperations.MANAGER_PICTURES, MediaOperations::managerPicture);
        server.createContext(QrOperations.CHARGE, QrOperations::charge);
        server.start();
        loadData();
        LOG.info("bank gateway on http://127.0.0.1:" + server.getAddress().getPort() + PATH
                + ", data " + dataFile.getAbsolutePath());
        return server.getAddress().getPort();
    }

    /** Stops the gateway and forgets its sessions and codes. */
    public static void stop() {
        HttpServer running;
        synchronized (BankGateway.class) {
            running = server;
            server = null;
        }
        // outside the lock: the server waits for the request in hand, whose answer takes the lock
        if (running != null) {
            running.stop(0);
        }
        synchronized (BankGateway.class) {
            sessions.clear();
            SyncChannel.clear();
            LiveServer.clear();
            MediaOperations.clear();
            smsCodes.clear();
            verifiedMobiles.clear();
            pendingResets.clear();
            data = null;
        }
    }

    // ---------------------------------------------------------------- wire

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            String op = exchange.getRequestHeaders().getFirst("Operation-Type");
            if (!"POST".equals(exchange.getRequestMethod()) || op == null || op.isEmpty()) {
                exchange.getResponseHeaders().add("Result-Status", "3000");
                exchange.getResponseHeaders().add("Memo", URLEncoder.encode("缺少Operation-Type", "UTF-8"));
                exchange.sendResponseHeaders(200, -1);
                return;
            }
            Call call = new Call(params(readBody(exchange.getRequestBody())));
            JSONObject answer;
            synchronized (BankGateway.class) {
                if (data == null || dataFile.lastModified() != dataStamp) {
                    loadData();
                }
                Operation operation = OPERATIONS.get(op);
                answer = operation == null ? fail(CODE_UNSUPPORTED, "暂不支持该业务") : operation.answer(call);
                addTokenStatus(call, answer);
            }
            LOG.info(op + " -> " + answer.getString("code") + " " + answer.getString("msg"));
            byte[] out = JSON.toJSONString(answer, SerializerFeature.WriteMapNullValue).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Result-Status", "1000");
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, out.length);
            OutputStream os = exchange.getResponseBody();
            os.write(out);
            os.close();
        } catch (RuntimeException e) {
            LOG.log(Level.WARNING, "gateway failure", e);
            exchange.getResponseHeaders().add("Result-Status", "6000");
            exchange.getResponseHeaders().add("Memo", URLEncoder.encode("服务器内部错误", "UTF-8"));
            exchange.sendResponseHeaders(200, -1);
        } finally {
            exchange.close();
        }
    }

    /** Sends the JSON answer of one of the gateway's plain HTTP paths (the sync channel, the video server, uploads). */
    static void sendJson(HttpExchange exchange, String json) throws IOException {
        byte[] out = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        OutputStream os = exchange.getResponseBody();
        os.write(out);
        os.close();
    }

    static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, n);
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }

    /** The first argument's _requestBody.params (a JSON string), its _requestBody where that is the request itself, else the first argument itself. */
    private static JSONObject params(String body) {
        JSONArray args = body.trim().isEmpty() ? new JSONArray() : JSON.parseArray(body);
        if (args.isEmpty() || !(args.get(0) instanceof JSONObject)) {
            return new JSONObject();
        }
        JSONObject first = args.getJSONObject(0);
        JSONObject requestBody = first.getJSONObject("_requestBody");
        if (requestBody == null) {
            return first;
        }
        if (!requestBody.containsKey("params")) {
            return requestBody;
        }
        String params = requestBody.getString("params");
        return params == null || params.trim().isEmpty() ? new JSONObject() : JSON.parseObject(params);
    }

    static JSONObject ok(String msg, Object payload) {
        JSONObject answer = new JSONObject();
        answer.put("code", CODE_OK);
        answer.put("msg", msg);
        answer.put("data", payload == null ? null : JSON.toJSONString(payload));
        return answer;
    }

    static JSONObject ok(Object payload) {
        return ok("成功", payload);
    }

    static JSONObject fail(String code, String msg) {
        JSONObject answer = new JSONObject();
        answer.put("code", code);
        answer.put("msg", msg);
        answer.put("data", null);
        return answer;
    }

    private static void addTokenStatus(Call call, JSONObject answer) {
        if (!answer.containsKey("tokenStatus") && !call.token().isEmpty()) {
            answer.put("tokenStatus", tokenStatus(sessions.get(call.token())));
        }
        if (!answer.containsKey("companyTokenStatus") && !call.companyToken().isEmpty()) {
            answer.put("companyTokenStatus", tokenStatus(sessions.get(call.companyToken())));
        }
    }

    // ---------------------------------------------------------------- data file

    private static void loadData() {
        String path = System.getProperty(DATA_PROPERTY);
        dataFile = new File(path == null || path.isEmpty() ? DEFAULT_DATA : path);
        try {
            dataStamp = dataFile.lastModified();
            data = JSON.parseObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("cannot read the gateway data file " + dataFile.getAbsolutePath(), e);
        }
    }

    /** The data file's section of that name, made empty where the file has none. */
    static JSONObject object(String key) {
        JSONObject section = data.getJSONObject(key);
        if (section == null) {
            section = new JSONObject();
            data.put(key, section);
        }
        return section;
    }

    /** The folder that holds the data file (and the files it names). */
    static File dataFolder() {
        return dataFile.getAbsoluteFile().getParentFile();
    }

    static JSONArray list(String key) {
        JSONArray list = data.getJSONArray(key);
        return list == null ? new JSONArray() : list;
    }

    static long sessionMillis() {
        JSONObject settings = data.getJSONObject("settings");
        long seconds = settings == null ? 600 : settings.getLongValue("sessionSeconds");
        return (seconds > 0 ? seconds : 600) * 1000L;
    }

    static int setting(String key, int fallback) {
        JSONObject settings = data.getJSONObject("settings");
        return settings == null || !settings.containsKey(key) ? fallback : settings.getIntValue(key);
    }

    static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    static String amount(BigDecimal value) {
        return value.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    static BigDecimal money(JSONObject record, String key) {
        String value = record.getString(key);
        return value == null || value.isEmpty() ? BigDecimal.ZERO : new BigDecimal(value);
    }

    // ---------------------------------------------------------------- people and sessions

    /** A user by login name, mobile number or ID number (a trailing x matches X). */
    static JSONObject findUser(String loginId) {
        if (loginId.isEmpty()) {
            return null;
        }
        for (int i = 0; i < list("users").size(); i++) {
            JSONObject user = list("users").getJSONObject(i);
            JSONObject profile = user.getJSONObject("profile");
            if (loginId.equals(user.getString("loginName")) || loginId.equals(profile.getString("mobile"))
                    || loginId.equalsIgnoreCase(profile.getString("globalId"))) {
                return user;
            }
        }
        return null;
    }

    static JSONObject findCompany(String companyNo) {
        for (int i = 0; i < list("companies").size(); i++) {
            if (companyNo.equals(list("companies").getJSONObject(i).getString("companyClientNo"))) {
                return list("companies").getJSONObject(i);
            }
        }
        return null;
    }

    static JSONObject findCompanyUser(JSONObject company, String logonId) {
        JSONArray users = company == null ? null : company.getJSONArray("users");
        for (int i = 0; users != null && i < users.size(); i++) {
            if (logonId.equals(users.getJSONObject(i).getString("logonId"))) {
                return users.getJSONObject(i);
            }
        }
        return null;
    }

    static String tokenStatus(Session session) {
        if (session == null || session.user() == null) {
            return "2";
        }
        if (session.replaced) {
            return "1";
        }
        return session.expires < System.currentTimeMillis() ? "2" : "0";
    }

    static String openSession(String loginName, String companyNo) {
        for (Session other : sessions.values()) {
            if (other.loginName.equals(loginName) && String.valueOf(other.companyNo).equals(String.valueOf(companyNo))) {
                other.replaced = true;
            }
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, new Session(loginName, companyNo));
        return token;
    }

    /** Null when the call carries the person's live session (then in call.session), else the refusal to send. */
    static JSONObject checkPerson(Call call) {
        return checkSession(call, call.token(), false, "4", "1", "tokenStatus");
    }

    static JSONObject checkCompany(Call call) {
        return checkSession(call, call.companyToken(), true, "12", "12", "companyTokenStatus");
    }

    /** Null when the session is live (call.session set), else the answer to send. */
    private static JSONObject checkSession(Call call, String token, boolean company, String expiredCode,
                                           String replacedCode, String statusKey) {
        Session session = sessions.get(token);
        if (token.isEmpty() || session != null && (session.companyNo != null) != company) {
            return fail(CODE_NOT_LOGGED_IN, "请先登录");
        }
        String status = tokenStatus(session);
        if (!"0".equals(status)) {
            JSONObject answer = "1".equals(status) ? fail(replacedCode, "您的账号已在其他设备登录，请重新登录")
                    : fail(expiredCode, "登录已超时，请重新登录");
            answer.put(statusKey, status);
            return answer;
        }
        call.session = session;
        return null;
    }

    static String clientNo(Call call) {
        return call.session.user().getJSONObject("profile").getString("clientNo");
    }

    /** The user's own accounts, in file order. */
    static JSONArray accountsOf(String clientNo) {
        JSONArray result = new JSONArray();
        for (int i = 0; i < list("accounts").size(); i++) {
            JSONObject account = list("accounts").getJSONObject(i);
            if (clientNo.equals(account.getString("clientNo"))) {
                result.add(account);
            }
        }
        return result;
    }

    /** The data file's account of the number, or null. */
    static JSONObject account(String acctNo) {
        for (int i = 0; i < list("accounts").size(); i++) {
            if (list("accounts").getJSONObject(i).getString("acctNo").equals(acctNo)) {
                return list("accounts").getJSONObject(i);
            }
        }
        return null;
    }

    /** One of the user's accounts, or null. */
    static JSONObject accountOf(Call call, String acctNo) {
        JSONArray accounts = accountsOf(clientNo(call));
        for (int i = 0; i < accounts.size(); i++) {
            if (accounts.getJSONObject(i).getString("acctNo").equals(acctNo)) {
                return accounts.getJSONObject(i);
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- SMS codes

    static JSONObject sendCode(String mobile, String business) {
        if (!mobile.matches("1[0-9]{10}")) {
            return fail("10006", "手机号码格式不正确");
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        long seconds = setting("smsCodeSeconds", 300);
        smsCodes.put(mobile, new Object[]{code, System.currentTimeMillis() + seconds * 1000L});
        LOG.info("SMS code for " + mobile + " (" + business + "): " + code);
        JSONObject payload = new JSONObject();
        payload.put("mobile", mobile);
        payload.put("validTime", String.valueOf(seconds));
        return ok("验证码已发送", payload);
    }

    /** True when code is the live code sent to mobile; a code is good once. */
    static boolean checkCode(String mobile, String code) {
        Object[] sent = smsCodes.get(mobile);
        if (sent == null || (Long) sent[1] < System.currentTimeMillis() || !sent[0].equals(code)) {
            return false;
        }
        smsCodes.remove(mobile);
        markVerified(mobile);
        return true;
    }

    /** The mobile has passed a check (an SMS code, the SIM check) for the step that follows. */
    static void markVerified(String mobile) {
        verifiedMobiles.put(mobile, System.currentTimeMillis() + 600000L);
    }

    /** True once after a checked code for mobile. */
    static boolean takeVerified(String mobile) {
        return takeLive(verifiedMobiles, mobile);
    }

    /** True once after the key was marked (with its expiry millis) in marks, while the mark lasts. */
    static boolean takeLive(Map<String, Long> marks, String key) {
        Long until = marks.remove(key);
        return until != null && until >= System.currentTimeMillis();
    }

    // ---------------------------------------------------------------- operations

    static {
        SecurityOperations.register(OPERATIONS);
        CloudCertificateOperations.register(OPERATIONS);
        EnterpriseOperations.register(OPERATIONS);
        // Login, logout, session
        OPERATIONS.put("logon", BankGateway::logon);
        // The merged login screen (MergeLoginActivity) logs bank users in through "publicLogin".
        OPERATIONS.put("publicLogin", BankGateway::logon);
        OPERATIONS.put("logout", call -> {
            // Ends the sessions the call names (personal and enterprise); a dead one is already over.
            sessions.remove(call.token());
            sessions.remove(call.companyToken());
            return ok("退出成功", null);
        });
        // The personal and the enterprise clients both send "refreshToken": it renews each live
        // session the call names (token, companyToken).
        OPERATIONS.put("refreshToken", call -> {
            boolean companyOnly = call.token().isEmpty() && !call.companyToken().isEmpty();
            JSONObject refused = companyOnly ? checkCompany(call) : checkPerson(call);
            if (refused != null) {
                return refused;
            }
            call.session.expires = System.currentTimeMillis() + sessionMillis();
            Session company = sessions.get(call.companyToken());
            if (!companyOnly && company != null && "0".equals(tokenStatus(company))) {
                company.expires = call.session.expires;
            }
            JSONObject payload = new JSONObject();
            payload.put("token", call.token());
            payload.put("companyToken", call.companyToken());
            return ok(payload);
        });
        OPERATIONS.put("checkFraudulence", BankGateway::riskCheck);
        // The new app's first run (WelcomeGuideActivity) registers its device; kept in the log.
        OPERATIONS.put("changeDeviceIdForNewApp", call -> {
            LOG.info("new app device: " + call.baseInfo.getString("deviceId"));
            return ok("设备已登记", null);
        });
        OPERATIONS.put("checkFraudulenceForCompanyLogin", BankGateway::riskCheck);
        // The device data a login or registration reports is kept in the log.
        OPERATIONS.put("collectFraudulence", call -> {
            LOG.info("device report " + call.param("operationType") + ": " + call.param("finger"));
            return ok("已记录", null);
        });

        // SMS codes
        Operation send = call -> {
            String mobile = call.param("mobile");
            if (mobile.isEmpty() && checkPerson(call) == null) {
                mobile = call.session.user().getJSONObject("profile").getString("mobile");
            }
            return sendCode(mobile, call.param("businessType"));
        };
        OPERATIONS.put("sendCodeMsg", send);
        OPERATIONS.put("getCode", send);
        Operation verify = call -> {
            String mobile = call.param("mobile");
            if (mobile.isEmpty() && checkPerson(call) == null) {
                mobile = call.session.user().getJSONObject("profile").getString("mobile");
            }
            String code = call.param("msgVerCode").isEmpty() ? call.param("code") : call.param("msgVerCode");
            return checkCode(mobile, code) ? ok("验证成功", null) : fail("10008", "短信验证码错误或已失效");
        };
        OPERATIONS.put("verifyCode", verify);
        OPERATIONS.put("checkCode", verify);

        // Registration and passwords
        OPERATIONS.put("tzbMobileCheck", call -> {
            JSONObject payload = new JSONObject();
            payload.put("openFlag", findUser(call.param("mobile")) == null ? "0" : "1");
            return ok(payload);
        });
        OPERATIONS.put("saveUserRegisterInfo", BankGateway::register);
        OPERATIONS.put("resetPassword", BankGateway::resetPassword);
        OPERATIONS.put("retrievePassword", BankGateway::retrievePassword);
        OPERATIONS.put("verifyTransPassword", BankGateway::verifyTransPassword);
        OPERATIONS.put("verifyCreditTransPassword", BankGateway::verifyTransPassword);

        // Accounts and cards
        OPERATIONS.put("getTotal", BankGateway::assets);
        OPERATIONS.put("queryCardList", BankGateway::cardList);
        OPERATIONS.put("queryCard", BankGateway::cardBag);
        OPERATIONS.put("getAccountList", call -> {
            JSONObject refused = checkPerson(call);
            if (refused != null) {
                return refused;
            }
            JSONObject payload = new JSONObject();
            payload.put("arrayList", accountsOf(clientNo(call)));
            return ok(payload);
        });
        Operation detail = onOwnAccount("acctNo", (call, account) -> ok(account));
        OPERATIONS.put("accountDetail", call -> call.param("acctNo").isEmpty() ? AccountOperations.overview(call) : detail.answer(call));
        OPERATIONS.put("acctDetailQry", detail);
        OPERATIONS.put("queryCardDetails", detail);
        OPERATIONS.put("queryDetail", onOwnAccount("acctNo", BankGateway::transactions));
        Operation alias = onOwnAccount("acctNo", (call, account) -> {
            if (call.param("acctAlias").length() > 20) {
                return fail("10013", "别名不能超过20个字");
            }
            account.put("acctAlias", call.param("acctAlias"));
            return ok("修改成功", null);
        });
        OPERATIONS.put("updateAcctAlias", alias);
        OPERATIONS.put("updateMyCardAcctAlias", alias);
        Operation unbind = onOwnAccount("acctNo", (call, account) -> {
            JSONObject refused = AccountOperations.confirmUnbind(call);
            if (refused != null) {
                return refused;
            }
            list("accounts").remove(account);
            list("unboundAccounts").add(account);
            return ok("解绑成功", null);
        });
        OPERATIONS.put("deleteAccount", unbind);
        OPERATIONS.put("deleteCard", unbind);
        OPERATIONS.put("hangAndSolutionAccount", onOwnAccount("lostAcctNo", BankGateway::lossReport));

        // Messages
        OPERATIONS.put("queryUnreadMsgCount", call -> {
            JSONObject refused = checkReader(call);
            int count = 0;
            JSONArray messages = messages(call, refused);
            for (int i = 0; i < messages.size(); i++) {
                JSONObject message = messages.getJSONObject(i);
                if (visible(call, refused, message) && "0".equals(message.getString("messageStatus"))) {
                    count++;
                }
            }
            JSONObject payload = new JSONObject();
            payload.put("countNum", String.valueOf(count));
            return ok(payload);
        });
        OPERATIONS.put("queryMessageList", BankGateway::messageList);
        OPERATIONS.put("updateMsg", BankGateway::updateMessage);
        MessageOperations.register(OPERATIONS);
        TellerOperations.register(OPERATIONS);
        OPERATIONS.put("batchUpdateMsgStatus", call -> {
            JSONObject refused = checkReader(call);
            if (refused != null) {
                return refused;
            }
            JSONArray messages = messages(call, null);
            for (int i = 0; i < messages.size(); i++) {
                if (visible(call, null, messages.getJSONObject(i))) {
                    messages.getJSONObject(i).put("messageStatus", "1");
                }
            }
            return ok("已全部标为已读", null);
        });

        // Home, settings, ads, dictionaries
        OPERATIONS.put("integrateModuleData", call -> section("home"));
        OPERATIONS.put("getAdvertisement", call -> {
            JSONObject payload = new JSONObject();
            payload.put("advertisementList", AccountOperations.ads(server.getAddress().getPort()));
            return ok(payload);
        });
        OPERATIONS.put("query", call -> {
            JSONObject refused = checkPerson(call);
            if (refused != null) {
                return refused;
            }
            JSONObject settings = call.session.user().getJSONObject("settings");
            return settings == null ? fail(CODE_UNSUPPORTED, "未查询到用户设置") : ok(settings);
        });
        OPERATIONS.put("dict", call -> section("dict"));
        OPERATIONS.put("bankList", call -> wrapped("bankList", "bankList"));
        OPERATIONS.put("getOutlets", call -> wrapped("outlets", "queryResult"));

        // Enterprise
        OPERATIONS.put("queryCompanyAccountList", call -> {
            JSONObject refused = checkCompany(call);
            if (refused != null) {
                return refused;
            }
            JSONObject payload = new JSONObject();
            payload.put("acctArray", call.session.company().getJSONArray("accounts"));
            return ok(payload);
        });
        OPERATIONS.put("queryCompanyAccountDetail", call -> {
            JSONObject refused = checkCompany(call);
            if (refused != null) {
                return refused;
            }
            JSONArray accounts = call.session.company().getJSONArray("accounts");
            for (int i = 0; accounts != null && i < accounts.size(); i++) {
                if (accounts.getJSONObject(i).getString("acctNo").equals(call.param("acctNo"))) {
                    return ok(accounts.getJSONObject(i));
                }
            }
            return fail("10011", "未查询到该账户");
        });
        LoginOperations.register(OPERATIONS);
        AccountOperations.register(OPERATIONS);

        // H5 transaction flows, deposits, wealth, credit cards, loans
        FlowOperations.register(OPERATIONS);
        SaveOperations.register(OPERATIONS);
        FinanceOperations.register(OPERATIONS);
        CreditOperations.register(OPERATIONS);
        LoanOperations.register(OPERATIONS);
        QrOperations.register(OPERATIONS);
        CircleOperations.register(OPERATIONS);
        EnterpriseOperations.registerCompanySession(OPERATIONS);
    }

    static JSONObject section(String key) {
        Object value = data.get(key);
        return value == null ? fail(CODE_UNSUPPORTED, "未配置该数据") : ok(value);
    }

    private static JSONObject wrapped(String key, String name) {
        JSONArray value = data.getJSONArray(key);
        if (value == null) {
            return fail(CODE_UNSUPPORTED, "未配置该数据");
        }
        JSONObject payload = new JSONObject();
        payload.put(name, value);
        return ok(payload);
    }

    /** loginType "1" by password, "2" by fingerprint and "3" by face (each just checked, see SecurityOperations). */
    private static JSONObject logon(Call call) {
        String loginType = call.param("loginType");
        if (!"1".equals(loginType) && !"2".equals(loginType) && !"3".equals(loginType)) {
            return fail("10004", "该登录方式暂未开通，请使用密码登录");
        }
        JSONObject user = findUser(call.param("logonId"));
        if (user == null) {
            return fail("10004", "用户名或密码错误");
        }
        if (!"1".equals(loginType)) {
            if (!SecurityOperations.biometricLogin(call, user, loginType)) {
                return fail("10004", ("2".equals(loginType) ? "指纹" : "人脸") + "验证未通过，请使用密码登录");
            }
        } else {
            int max = setting("maxPasswordErrors", 6);
            int errors = user.getIntValue("passwordErrors");
            if (errors >= max) {
                return fail("101", "登录密码连续错误" + max + "次，请重置密码");
            }
            if (!plainPassword(call.param("password")).equals(user.getString("password"))) {
                user.put("passwordErrors", ++errors);
                if (errors >= max) {
                    return fail("101", "登录密码连续错误" + max + "次，请重置密码");
                }
                return fail("10004", "登录密码错误，您还可以尝试" + (max - errors) + "次");
            }
            user.put("passwordErrors", 0);
        }
        JSONObject logonData = LoginOperations.logonData(call, user);
        user.put("lastLogonTime", now("yyyy-MM-dd HH:mm:ss"));
        if (user.getBooleanValue("firstLogon")) {
            pendingResets.put(user.getString("loginName"), System.currentTimeMillis() + 600000L);
            JSONObject answer = fail("10007", "首次登录，请修改密码");
            answer.put("data", logonData.toJSONString());
            return answer;
        }
        logonData.put("token", openSession(user.getString("loginName"), null));
        logonData.put("tokenStatus", "0");
        logonData.put("acctArray", accountsOf(logonData.getString("clientNo")));
        user.getJSONObject("profile").put("firstLogonFlag", "N");
        JSONObject answer = ok("登录成功", logonData);
        answer.put("tokenStatus", "0");
        return answer;
    }

    /**
     * The risk verdict that the data file gives the person (bussData.frms_user_id = clientNo) or
     * the company (userId = company number): its "verifyPolicy", empty = pass.
     */
    private static JSONObject riskCheck(Call call) {
        JSONObject subject = null;
        if (!call.param("bussData").isEmpty()) {
            String clientNo = String.valueOf(JSON.parseObject(call.param("bussData")).getString("frms_user_id"));
            for (int i = 0; i < list("users").size(); i++) {
                if (clientNo.equals(list("users").getJSONObject(i).getJSONObject("profile").getString("clientNo"))) {
                    subject = list("users").getJSONObject(i);
                }
            }
        } else if (!call.param("userId").isEmpty()) {
            subject = findCompany(call.param("userId"));
        }
        JSONObject payload = new JSONObject();
        String policy = subject == null ? null : subject.getString("verifyPolicy");
        payload.put("verifyPolicy", policy == null ? "" : policy);
        return ok(payload);
    }

    private static JSONObject register(Call call) {
        String mobile = call.param("mobileNo");
        if (!checkCode(mobile, call.param("msgVerCode"))) {
            return fail("10008", "短信验证码错误或已失效");
        }
        verifiedMobiles.remove(mobile);
        if (findUser(mobile) != null || findUser(call.param("globalId")) != null) {
            return fail("10015", "您已开通手机银行，请直接登录");
        }
        String password = plainPassword(call.param("password"));
        if (password.length() < 6 || !password.equals(plainPassword(call.param("passwordConf")))) {
            return fail("10014", "两次输入的登录密码不一致");
        }
        JSONObject card = account(call.param("cardNo"));
        if (card == null || !call.param("clientName").equals(card.getString("acctName"))) {
            return fail("10011", "卡号与户名不符");
        }
        String clientNo = card.getString("clientNo");
        for (int i = 0; i < list("users").size(); i++) {
            if (clientNo.equals(list("users").getJSONObject(i).getJSONObject("profile").getString("clientNo"))) {
                return fail("10015", "您已开通手机银行，请直接登录");
            }
        }
        LoginOperations.addUser(call, clientNo, mobile, password, plainPassword(call.param("tranPassword")));
        JSONObject payload = new JSONObject();
        payload.put("type", "register");
        return ok("注册成功，请使用手机号登录", payload);
    }

    /** New login password after a first login (no session yet) or within a session. */
    private static JSONObject resetPassword(Call call) {
        JSONObject user = findUser(call.param("logonId"));
        if (user == null) {
            return fail("10011", "用户不存在");
        }
        Long pending = pendingResets.get(user.getString("loginName"));
        Session session = sessions.get(call.token());
        boolean allowed = pending != null && pending >= System.currentTimeMillis()
                || session != null && session.companyNo == null && session.loginName.equals(user.getString("loginName"))
                && "0".equals(tokenStatus(session));
        if (!allowed) {
            return fail(CODE_NOT_LOGGED_IN, "请先登录");
        }
        String password = plainPassword(call.param("passwordNew"));
        if (password.length() < 6) {
            return fail("10014", "新密码不符合要求");
        }
        pendingResets.remove(user.getString("loginName"));
        user.put("password", password);
        user.put("firstLogon", false);
        user.put("passwordErrors", 0);
        return ok("密码修改成功，请重新登录", null);
    }

    /** Forgotten password: ID number, mobile and account must belong together, after an SMS check. */
    private static JSONObject retrievePassword(Call call) {
        JSONObject user = findUser(call.param("globalId"));
        String mobile = call.param("mobile");
        if (user == null || !mobile.equals(user.getJSONObject("profile").getString("mobile"))) {
            return fail("10011", "证件号码与手机号不匹配");
        }
        if (!call.param("acctNo").isEmpty()) {
            boolean owns = false;
            JSONArray accounts = accountsOf(user.getJSONObject("profile").getString("clientNo"));
            for (int i = 0; i < accounts.size(); i++) {
                owns |= accounts.getJSONObject(i).getString("acctNo").equals(call.param("acctNo"));
            }
            if (!owns) {
                return fail("10011", "账号与证件号码不匹配");
            }
        }
        if (!takeVerified(mobile)) {
            return fail("10008", "请先完成短信验证");
        }
        String password = plainPassword(call.param("passwordNew"));
        if (password.length() < 6) {
            return fail("10014", "新密码不符合要求");
        }
        user.put("password", password);
        user.put("passwordErrors", 0);
        return ok("密码重置成功，请重新登录", null);
    }

    /** A password as the app sends it from the secure keyboard, turned back into the typed text (the keyboard stand-in's plain form). */
    static String plainPassword(String sent) {
        return sent;
    }

    static boolean transPasswordMatches(Call call, String password) {
        return !password.isEmpty() && plainPassword(password).equals(call.session.user().getString("transPassword"));
    }

    private static JSONObject verifyTransPassword(Call call) {
        JSONObject refused = checkPerson(call);
        if (refused != null) {
            return refused;
        }
        if (!call.param("acctNo").isEmpty() && accountOf(call, call.param("acctNo")) == null
                && AccountOperations.unbound(call, call.param("acctNo")) == null) {
            return fail("10011", "未查询到该账户");
        }
        return transPasswordMatches(call, call.param("password")) ? ok("验证成功", null) : fail("10005", "交易密码错误");
    }

    /** Savings (current and fixed) as assets, credit-card debt as liabilities; without a token, those of the device's fast-query user. */
    private static JSONObject assets(Call call) {
        String fastQuery = LoginOperations.fastQueryClient(call);
        JSONObject refused = fastQuery == null ? checkPerson(call) : null;
        if (refused != null) {
            return refused;
        }
        BigDecimal savings = BigDecimal.ZERO;
        BigDecimal credit = BigDecimal.ZERO;
        JSONArray accounts = accountsOf(fastQuery == null ? clientNo(call) : fastQuery);
        for (int i = 0; i < accounts.size(); i++) {
            JSONObject account = accounts.getJSONObject(i);
            if ("PCRC".equals(account.getString("acctType"))) {
                credit = credit.add(money(account, "repayAmt"));
            } else {
                savings = savings.add(money(account, "balance"));
            }
        }
        JSONObject zc = new JSONObject();
        zc.put("cxTotal", amount(savings));
        zc.put("lcTotal", amount(BigDecimal.ZERO));
        zc.put("zcSum", amount(savings));
        zc.put("cxPercent", savings.signum() > 0 ? "1" : "0");
        zc.put("lcPercent", "0");
        JSONObject fz = new JSONObject();
        fz.put("xyTotal", amount(credit));
        fz.put("dkTotal", amount(BigDecimal.ZERO));
        fz.put("fzSum", amount(credit));
        fz.put("xyPercent", credit.signum() > 0 ? "1" : "0");
        fz.put("dkPercent", "0");
        JSONObject payload = new JSONObject();
        payload.put("zc", zc);
        payload.put("fz", fz);
        AccountOperations.addHomeFigures(payload, accounts);
        return ok(payload);
    }

    /** queryType "01": the user's cards (debit and credit), "02": fixed deposits; without a token, the device's fast-query user's. */
    private static JSONObject cardList(Call call) {
        String fastQuery = LoginOperations.fastQueryClient(call);
        JSONObject refused = fastQuery == null ? checkPerson(call) : null;
        if (refused != null) {
            return refused;
        }
        boolean fixed = "02".equals(call.param("queryType"));
        JSONArray result = new JSONArray();
        JSONArray accounts = accountsOf(fastQuery == null ? clientNo(call) : fastQuery);
        for (int i = 0; i < accounts.size(); i++) {
            if (fixed == "PTIM".equals(accounts.getJSONObject(i).getString("acctType"))) {
                result.add(accounts.getJSONObject(i));
            }
        }
        JSONObject payload = new JSONObject();
        payload.put("queryResult", result);
        return ok(payload);
    }

    /** bankType "2": cards of other banks (the file holds none), else this bank's cards. */
    private static JSONObject cardBag(Call call) {
        JSONObject refused = checkPerson(call);
        if (refused != null) {
            return refused;
        }
        JSONObject payload = new JSONObject();
        if ("2".equals(call.param("bankType"))) {
            payload.put("queryResult", new JSONArray());
            return ok(payload);
        }
        JSONArray result = new JSONArray();
        JSONArray accounts = accountsOf(clientNo(call));
        for (int i = 0; i < accounts.size(); i++) {
            if (!"PTIM".equals(accounts.getJSONObject(i).getString("acctType"))) {
                result.add(accounts.getJSONObject(i));
            }
        }
        payload.put("queryResult", result);
        return ok(payload);
    }

    /**
     * An account's transactions, newest first, optionally between startDate and endDate
     * (yyyy-MM-dd or yyyyMMdd), paged by currentNum (1-based) and totalNum (page size).
     */
    private static JSONObject transactions(Call call, JSONObject account) {
        String acctNo = call.param("acctNo");
        String start = call.param("startDate").replace("-", "");
        String end = call.param("endDate").replace("-", "");
        JSONArray found = new JSONArray();
        JSONArray all = list("transactions");
        for (int i = 0; i < all.size(); i++) {
            JSONObject item = all.getJSONObject(i);
            String date = item.getString("tranDate").replace("-", "");
            if (acctNo.equals(item.getString("acctNo")) && (start.isEmpty() || date.compareTo(start) >= 0)
                    && (end.isEmpty() || date.compareTo(end) <= 0)) {
                found.add(item);
            }
        }
        found.sort((a, b) -> (((JSONObject) b).getString("tranDate") + ((JSONObject) b).getString("tranTime"))
                .compareTo(((JSONObject) a).getString("tranDate") + ((JSONObject) a).getString("tranTime")));
        JSONObject payload = new JSONObject();
        payload.put("total", String.valueOf(found.size()));
        payload.put("listArray", page(found, call));
        return ok(payload);
    }

    static JSONArray page(JSONArray items, Call call) {
        int number = Math.max(1, parse(call.param("currentNum"), 1));
        int size = Math.max(1, parse(call.param("totalNum"), 10));
        JSONArray page = new JSONArray();
        for (int i = (number - 1) * size; i < items.size() && i < number * size; i++) {
            page.add(items.get(i));
        }
        return page;
    }

    private static int parse(String text, int fallback) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** lostType "0" reports the card lost, "2" lifts the loss report; the transaction password confirms it. */
    private static JSONObject lossReport(Call call, JSONObject account) {
        if (!transPasswordMatches(call, call.param("password"))) {
            return fail("10005", "交易密码错误");
        }
        boolean lost = !"0".equals(account.getString("certStatus") == null ? "0" : account.getString("certStatus"));
        if ("0".equals(call.param("lostType"))) {
            if (lost) {
                return fail("10016", "该账户已挂失");
            }
            account.put("certStatus", "1");
            return ok("挂失成功", null);
        }
        if ("2".equals(call.param("lostType"))) {
            if (!lost) {
                return fail("10016", "该账户未挂失");
            }
            account.put("certStatus", "0");
            return ok("解挂成功", null);
        }
        return fail("10017", "挂失类型不正确");
    }

    /** Messages for everyone (empty clientNo) and, with a person's live session, the user's own. */
    static boolean visible(Call call, JSONObject refused, JSONObject message) {
        String owner = message.getString("clientNo");
        if (owner == null || owner.isEmpty()) {
            return true;
        }
        return refused == null && call.session != null && call.session.companyNo == null && owner.equals(clientNo(call));
    }

    /**
     * The session that the message centre reads under: the company's for a call with its
     * companyToken and no person's token, else the person's. Null when it is live (then in
     * call.session), else the refusal.
     */
    static JSONObject checkReader(Call call) {
        return call.token().isEmpty() && !call.companyToken().isEmpty() ? checkCompany(call) : checkPerson(call);
    }

    /** The messages of the file and, under a company's live session, the company's own ("messages" of its record, made where missing). */
    static JSONArray messages(Call call, JSONObject refused) {
        JSONArray messages = new JSONArray(new ArrayList<>(list("messages")));
        if (refused == null && call.session != null && call.session.companyNo != null) {
            if (call.session.company().getJSONArray("messages") == null) {
                call.session.company().put("messages", new JSONArray());
            }
            messages.addAll(call.session.company().getJSONArray("messages"));
        }
        return messages;
    }

    private static JSONObject messageList(Call call) {
        JSONObject refused = checkReader(call);
        JSONArray found = new JSONArray();
        JSONArray messages = messages(call, refused);
        String type = call.param("queryType");
        String status = call.param("messageStatus");
        String text = call.param("messageContent");
        String start = call.param("startDate");
        String end = call.param("endDate");
        for (int i = 0; i < messages.size(); i++) {
            JSONObject message = messages.getJSONObject(i);
            String day = MessageOperations.day(message);
            if (visible(call, refused, message) && (type.isEmpty() || type.equals(message.getString("messageType")))
                    && (status.isEmpty() || status.equals(message.getString("messageStatus")))
                    && (text.isEmpty() || String.valueOf(message.getString("messageContent")).contains(text))
                    && (start.isEmpty() || day.compareTo(start) >= 0) && (end.isEmpty() || day.compareTo(end) <= 0)) {
                found.add(message);
            }
        }
        found.sort((a, b) -> Long.compare(((JSONObject) b).getLongValue("createDate"), ((JSONObject) a).getLongValue("createDate")));
        JSONObject payload = new JSONObject();
        payload.put("total", String.valueOf(found.size()));
        payload.put("messageList", page(found, call));
        return ok(payload);
    }

    /** operationType "UPDATE" marks a message read, "DELETE" removes it. */
    private static JSONObject updateMessage(Call call) {
        JSONObject refused = checkReader(call);
        for (Object item : messages(call, refused)) {
            JSONObject message = (JSONObject) item;
            if (message.getString("eventMessageId").equals(call.param("eventMessageId")) && visible(call, refused, message)) {
                if ("DELETE".equals(call.param("operationType"))) {
                    list("messages").remove(message);
                    if (refused == null && call.session.companyNo != null) {
                        call.session.company().getJSONArray("messages").remove(message);
                    }
                    return ok("删除成功", null);
                }
                message.put("messageStatus", "1");
                return ok("成功", null);
            }
        }
        return refused != null ? refused : fail("10011", "消息不存在");
    }
}
