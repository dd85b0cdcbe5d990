/* Stand-in for the bank's gateway, part two: the accounts, card bag, profile and settings operations, over the same data file as BankGateway. */
package bankgateway;

import static bankgateway.BankGateway.CODE_UNSUPPORTED;
import static bankgateway.BankGateway.accountOf;
import static bankgateway.BankGateway.accountsOf;
import static bankgateway.BankGateway.amount;
import static bankgateway.BankGateway.clientNo;
import static bankgateway.BankGateway.fail;
import static bankgateway.BankGateway.findUser;
import static bankgateway.BankGateway.list;
import static bankgateway.BankGateway.money;
import static bankgateway.BankGateway.now;
import static bankgateway.BankGateway.ok;
import static bankgateway.BankGateway.onOwnAccount;
import static bankgateway.BankGateway.checkPerson;
import static bankgateway.FlowOperations.signedIn;
import static bankgateway.BankGateway.plainPassword;
import static bankgateway.BankGateway.takeVerified;
import static bankgateway.BankGateway.transPasswordMatches;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Data (stubs/bankgateway/bank-data.json): "otherCards" (other banks' cards the users hung on,
 * with the card's own query password), "unboundAccounts" (this bank's accounts not or no longer
 * hung on the mobile bank: what "add a card" offers), "certificates" (the card bag's credentials),
 * "signings" (balance-change SMS alerts), "professions", "branches", "upgrade" (the newest client
 * version); in each user's record: profile.occupation / reservedMessage / picture, "points",
 * "creditPoints", "push" (push switches), "limits"; in each account: "safetyLock" (per business
 * code) and "microfinance". Changes live in memory until the file changes, as in BankGateway.
 */
final class AccountOperations {

    private AccountOperations() {
    }

    static void register(Map<String, BankGateway.Operation> operations) {
        // Card bag: other banks' cards
        operations.put("queryOtherCardList", signedIn(call -> {
            JSONArray cards = new JSONArray();
            for (Object item : mine(call, "otherCards")) {
                // The card's password and balance stay at the gateway: the balance query asks for the password.
                JSONObject card = ((JSONObject) item).clone();
                card.remove("password");
                card.remove("balance");
                cards.add(card);
            }
            return payload("acctArray", cards);
        }));
        operations.put("queryOtherCardBalance", signedIn(call -> {
            JSONObject card = otherCard(call, call.param("cardNo"));
            if (card == null) {
                return fail("10011", "未查询到该卡片");
            }
            if (!plainPassword(call.param("password")).equals(card.getString("password"))) {
                return fail("10005", "银行卡密码错误");
            }
            return payload("balance", card.getString("balance"));
        }));
        operations.put("goAddOtherMyCard", signedIn(AccountOperations::addOrUnbindOtherCard));

        // Card bag: this bank's accounts to hang on
        BankGateway.Operation unbound = signedIn(call -> payload("queryResultArray", mine(call, "unboundAccounts")));
        operations.put("queryHangingAccount", unbound);
        operations.put("getHangingAccountList", signedIn(call -> payload("arrayList", mine(call, "unboundAccounts"))));
        BankGateway.Operation hangOn = signedIn(AccountOperations::hangOn);
        operations.put("addHangingAccount", hangOn);
        operations.put("addCard", hangOn);
        // The user's current (PSAV) accounts, under the name VerifyBankCardActivity reads.
        operations.put("currentList", signedIn(call -> {
            JSONArray current = new JSONArray();
            for (Object item : accountsOf(clientNo(call))) {
                if ("PSAV".equals(((JSONObject) item).getString("acctType"))) {
                    current.add(item);
                }
            }
            return payload("listArray", current);
        }));

        // Card bag: credentials
        operations.put("queryCertificates", signedIn(call -> {
            JSONArray found = new JSONArray();
            for (Object item : mine(call, "certificates")) {
                JSONObject certificate = (JSONObject) item;
                if (call.param("cardFlag").isEmpty() || call.param("cardFlag").equals(certificate.getString("cardFlag"))) {
                    found.add(certificate);
                }
            }
            return payload("resultList", found);
        }));
        operations.put("queryForId", signedIn(call -> {
            JSONArray found = new JSONArray();
            for (Object item : mine(call, "certificates")) {
                JSONObject certificate = (JSONObject) item;
                if (call.param("businessId").equals(certificate.getString("businessId"))) {
                    JSONObject business = new JSONObject();
                    business.put("businessId", certificate.getString("businessId"));
                    business.put("businessName", certificate.getString("businessName"));
                    business.put("businessAddress", certificate.getString("businessAddress"));
                    business.put("tel", certificate.getString("tel"));
                    business.put("pAList", new JSONArray(Arrays.asList((Object) certificate)));
                    found.add(business);
                    break;
                }
            }
            return found.isEmpty() ? fail("10011", "未查询到该商户") : payload("resultList", found);
        }));
        operations.put("inserCertificates", signedIn(call -> {
            if (call.param("picByte").isEmpty()) {
                return fail("10013", "请上传证件图片");
            }
            JSONObject certificate = new JSONObject();
            certificate.put("clientNo", clientNo(call));
            certificate.put("id", "CT" + System.currentTimeMillis());
            certificate.put("activityId", call.param("activityId"));
            certificate.put("cardFlag", call.param("cardFlag"));
            certificate.put("certificatesType", call.param("certificatesType"));
            certificate.put("picByte", call.param("picByte"));
            certificate.put("beginTime", now("yyyy-MM-dd"));
            list("certificates").add(certificate);
            return ok("上传成功", null);
        }));
        operations.put("deleteCertificates", signedIn(call -> {
            List<String> ids = Arrays.asList(call.param("id").split(","));
            boolean removed = list("certificates").removeIf(item -> ids.contains(((JSONObject) item).getString("id"))
                    && clientNo(call).equals(((JSONObject) item).getString("clientNo")));
            return removed ? ok("删除成功", null) : fail("10011", "未查询到该卡片");
        }));

        // Balance-change SMS alerts (动账提醒)
        operations.put("querySigningInfo", signedIn(call -> payload("listArray", mine(call, "signings"))));
        operations.put("queryAvailableAccount", signedIn(call -> {
            JSONArray free = new JSONArray();
            for (Object item : accountsOf(clientNo(call))) {
                if (signing(call, ((JSONObject) item).getString("acctNo")) == null) {
                    free.add(item);
                }
            }
            return payload("listArray", free);
        }));
        operations.put("signingInfoManage", onOwnAccount("acctNo", AccountOperations::manageSigning));

        // Card lock and password-free payments, per account
        operations.put("querySafetyLock", onOwnAccount("acctNo", (call, account) ->
                ok(setting(account, "safetyLock", call.param("operationType")))));
        operations.put("setSafetyLock", onOwnAccount("acctNo", (call, account) -> {
            JSONObject refused = checkLimits(call);
            if (refused != null) {
                return refused;
            }
            JSONObject lock = setting(account, "safetyLock", call.param("operationType"));
            for (String key : new String[]{"sw", "startTime", "endTime", "numLimit", "dayLimit", "maxOutpurDay", "maxCshatm", "opurExpDate"}) {
                if (call.params.containsKey(key)) {
                    lock.put(key, call.param(key));
                }
            }
            return ok("设置成功", null);
        }));
        operations.put("queryMicrofinanceSetting", onOwnAccount("acctNo", (call, account) ->
                ok(setting(account, "microfinance", null))));
        operations.put("microfinanceSetting", onOwnAccount("acctNo", (call, account) -> {
            JSONObject refused = checkLimits(call);
            if (refused != null) {
                return refused;
            }
            JSONObject micro = setting(account, "microfinance", null);
            micro.put("sw", call.param("sw"));
            micro.put("numLimit", call.param("numLimit"));
            micro.put("dayLimit", call.param("dayLimit"));
            return ok("设置成功", null);
        }));
        operations.put("getLimit", signedIn(call -> {
            JSONObject limits = call.session.user().getJSONObject("limits");
            return limits == null ? fail(CODE_UNSUPPORTED, "未查询到交易限额") : ok(limits);
        }));

        // Profile
        operations.put("getPersonalInfo", signedIn(call -> {
            JSONObject profile = profile(call);
            JSONObject info = new JSONObject();
            info.put("globalId", profile.getString("globalId"));
            info.put("globalType", profile.getString("globalType"));
            info.put("mobile", profile.getString("mobile"));
            info.put("occupation", profile.getString("occupation"));
            return ok(info);
        }));
        operations.put("getProfession", call -> {
            JSONArray professions = list("professions");
            return professions.isEmpty() ? fail(CODE_UNSUPPORTED, "未配置该数据") : payload("queryResultArray", professions);
        });
        operations.put("updatePersonalInfo", signedIn(AccountOperations::updatePersonalInfo));
        operations.put("updatePersonalPic", signedIn(call -> {
            if (call.param("imgData").isEmpty()) {
                return fail("10013", "图片不能为空");
            }
            profile(call).put("picture", call.param("imgData"));
            return ok("修改成功", null);
        }));
        operations.put("queryPersonalPic", signedIn(call -> payload("imgData", String.valueOf(profile(call).getOrDefault("picture", "")))));
        operations.put("saveLoginName", signedIn(AccountOperations::saveLoginName));
        operations.put("queryNotice", signedIn(call -> payload("reservedMessage", profile(call).getString("reservedMessage"))));
        operations.put("sysNotice", signedIn(call -> {
            if (call.param("notice").isEmpty() || call.param("notice").length() > 20) {
                return fail("10013", "预留信息为1至20个字");
            }
            if (!plainPassword(call.param("password")).equals(call.session.user().getString("password"))) {
                return fail("10004", "登录密码错误");
            }
            profile(call).put("reservedMessage", call.param("notice"));
            return ok("设置成功", null);
        }));
        operations.put("updateLoginPersonSkin", signedIn(call -> {
            String skin = call.param("skinCode");
            if (!"01".equals(skin) && !"02".equals(skin)) {
                return fail("10013", "皮肤代码不正确");
            }
            profile(call).put("skinCode", skin.substring(1));
            return ok("设置成功", null);
        }));
        operations.put("queryPoint", signedIn(call -> payload("listArray", userList(call, "points"))));
        operations.put("getCustomerCreditPoint", signedIn(call -> payload("CdPoint", userList(call, "creditPoints"))));

        // Push switches: the device's message push and the WeChat account's
        operations.put("devicePushSettingQuery", signedIn(call -> payload("signType", push(call).getString("signType"))));
        operations.put("devicePushSetting", signedIn(call -> switchPush(call, "signType", "0")));
        operations.put("weChatMsgPushQuery", signedIn(call -> ok(push(call))));
        // The WeChat switch: "1" on, "2" off; turning it off ends the account's WeChat signing
        operations.put("weChatMsgPushSetting", signedIn(call -> switchPush(call, "openStatus", "2")));
        operations.put("getWCBSignQRCode", signedIn(call -> {
            JSONObject sign = push(call).getJSONObject("weChatSign");
            return sign == null ? fail(CODE_UNSUPPORTED, "暂未开通微信公众号服务") : ok(sign);
        }));

        // The client upgrade check (mPaaS upgrade's RPC, answered as ClientUpgradeRes, not as a
        // CommonResponse): the newest release in "upgrades" above the client's version name is
        // offered (202), else there is no newer version (201).
        operations.put("mobileappcommon.client.upgrade.versionUpdateCheck", call -> {
            String current = call.param("productVersion");
            JSONObject newest = null;
            for (Object item : list("upgrades")) {
                JSONObject release = (JSONObject) item;
                if (compareVersions(release.getString("newestVersion"), newest == null ? current : newest.getString("newestVersion")) > 0) {
                    newest = release;
                }
            }
            JSONObject answer = new JSONObject();
            answer.put("resultStatus", newest == null ? 201 : 202);
            answer.put("upgradeVersion", current);
            if (newest != null) {
                answer.putAll(newest);
            }
            return answer;
        });

        // Home modules, marketing marks and activities
        operations.put("getListModuleInfo", call -> BankGateway.section("listModuleInfo"));
        operations.put("getMyListModuleInfo", call -> BankGateway.section("listModuleInfo"));
        operations.put("getCustomizeCommonButton", call -> BankGateway.section("customizeCommonButton"));
        operations.put("markUserMsg", signedIn(call -> {
            for (Object item : list("marketingMessages")) {
                JSONObject message = (JSONObject) item;
                if (call.param("productId").equals(message.getString("productId"))) {
                    message.put("readFlag", "1");
                    return ok("成功", null);
                }
            }
            return fail("10011", "消息不存在");
        }));
        operations.put("paActivity", call -> {
            for (Object item : list("activities")) {
                if (call.param("activityCode").equals(((JSONObject) item).getString("activityCode"))) {
                    return ok(item);
                }
            }
            return fail("10011", "活动不存在或已结束");
        });
        operations.put("queryAllActivityPageConfigList", call -> BankGateway.section("equities"));
        operations.put("queryCouponOrMarketActivityTrial", signedIn(call -> {
            JSONArray found = new JSONArray();
            for (Object item : list("equityData")) {
                if (call.param("sceneNo").equals(((JSONObject) item).getString("sceneNo"))) {
                    found.add(item);
                }
            }
            return ok(found);
        }));

        // Branches
        operations.put("selectNetworkQuery", call -> {
            JSONArray branches = list("branches");
            if (branches.isEmpty()) {
                return fail(CODE_UNSUPPORTED, "未配置该数据");
            }
            String name = call.param("branchName");
            String address = call.param("address");
            JSONArray found = new JSONArray();
            for (Object item : branches) {
                JSONObject branch = (JSONObject) item;
                if (String.valueOf(branch.getString("branch_name")).contains(name)
                        && String.valueOf(branch.getString("address")).contains(address)) {
                    found.add(branch);
                }
            }
            return ok(found);
        });
    }

    /** The overview of accountDetail without an account: the available balance of the user's own current accounts, in yuan. */
    static JSONObject overview(BankGateway.Call call) {
        JSONObject refused = checkPerson(call);
        if (refused != null) {
            return refused;
        }
        BigDecimal total = BigDecimal.ZERO;
        JSONArray accounts = accountsOf(clientNo(call));
        for (int i = 0; i < accounts.size(); i++) {
            JSONObject account = accounts.getJSONObject(i);
            if ("CNY".equals(account.getString("ccy")) && !"PCRC".equals(account.getString("acctType"))
                    && !"PTIM".equals(account.getString("acctType"))) {
                total = total.add(money(account, "actualBal"));
            }
        }
        JSONObject payload = new JSONObject();
        payload.put("actualBalTotal", amount(total));
        payload.put("acctArray", accounts);
        return ok(payload);
    }

    /** Where the gateway serves the files of the data file's folder (ads/..., the ads' pictures). */
    static final String FILES = "/files/";

    /** The ads, each content path of the data file ("ads/splash.png") as this gateway's address. */
    static JSONArray ads(int port) {
        JSONArray ads = new JSONArray();
        for (Object item : list("ads")) {
            JSONObject ad = ((JSONObject) item).clone();
            String content = ad.getString("advertisementContent");
            if (content != null && !content.startsWith("http")) {
                ad.put("advertisementContent", "http://127.0.0.1:" + port + FILES + content);
            }
            ads.add(ad);
        }
        return ads;
    }

    /** A file under the data file's folder, by its path after FILES; 404 for anything else. */
    static void file(HttpExchange exchange) throws IOException {
        try {
            File folder = BankGateway.dataFolder().getCanonicalFile();
            File file = new File(folder, exchange.getRequestURI().getPath().substring(FILES.length())).getCanonicalFile();
            if (!file.isFile() || !file.getPath().startsWith(folder.getPath() + File.separator)) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            byte[] bytes = Files.readAllBytes(file.toPath());
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
        } finally {
            exchange.close();
        }
    }

    /**
     * What the home's balance block (PersonalAssets: current, loan and credit-card balances, as of
     * today) and income block (MonthIncomeModel: this month's income, spending and its share) read
     * from getTotal's answer.
     */
    static void addHomeFigures(JSONObject payload, JSONArray accounts) {
        BigDecimal current = BigDecimal.ZERO;
        BigDecimal credit = BigDecimal.ZERO;
        List<String> acctNos = new ArrayList<>();
        for (int i = 0; i < accounts.size(); i++) {
            JSONObject account = accounts.getJSONObject(i);
            acctNos.add(account.getString("acctNo"));
            if ("PCRC".equals(account.getString("acctType"))) {
                credit = credit.add(money(account, "repayAmt"));
            } else if (!"PTIM".equals(account.getString("acctType"))) {
                current = current.add(money(account, "balance"));
            }
        }
        BigDecimal income = BigDecimal.ZERO;
        BigDecimal spent = BigDecimal.ZERO;
        String month = now("yyyy-MM");
        for (Object item : list("transactions")) {
            JSONObject transaction = (JSONObject) item;
            if (acctNos.contains(transaction.getString("acctNo")) && transaction.getString("tranDate").startsWith(month)) {
                BigDecimal value = money(transaction, "tranAmt");
                income = value.signum() > 0 ? income.add(value) : income;
                spent = value.signum() < 0 ? spent.subtract(value) : spent;
            }
        }
        payload.put("hqTotalBalan", amount(current));
        payload.put("dkTotalBalan", amount(BigDecimal.ZERO));
        payload.put("xykTotalBalan", amount(credit));
        payload.put("curDate", now("yyyy-MM-dd"));
        payload.put("income", amount(income));
        payload.put("expenditure", amount(spent));
        BigDecimal both = income.add(spent);
        payload.put("exPer", String.valueOf(both.signum() == 0 ? 0 : spent.multiply(new BigDecimal(100)).divide(both, 0, BigDecimal.ROUND_HALF_UP).intValue()));
    }

    /** The unbinding's confirmation: the transaction password, or (sent empty) the session's SMS or SIM check of the user's mobile. */
    static JSONObject confirmUnbind(BankGateway.Call call) {
        String password = call.param("tranPassword");
        if (password.isEmpty()) {
            return takeVerified(profile(call).getString("mobile")) ? null : fail("10008", "请先完成短信验证");
        }
        return transPasswordMatches(call, password) ? null : fail("10005", "交易密码错误");
    }

    // ---------------------------------------------------------------- operations

    private static JSONObject addOrUnbindOtherCard(BankGateway.Call call) {
        String acctNo = call.param("acctNo");
        JSONObject card = otherCard(call, acctNo);
        if ("1".equals(call.param("tranType"))) {
            if (card == null) {
                return fail("10011", "未查询到该卡片");
            }
            list("otherCards").remove(card);
            return ok("解绑成功", null);
        }
        if (!acctNo.matches("[0-9]{12,19}")) {
            return fail("10013", "银行卡号格式不正确");
        }
        if (card != null || accountOf(call, acctNo) != null) {
            return fail("10015", "该卡已添加");
        }
        card = new JSONObject();
        card.put("clientNo", clientNo(call));
        card.put("acctNo", acctNo);
        card.put("cardNo", acctNo);
        card.put("acctName", profile(call).getString("clientName"));
        card.put("acctAlias", call.param("acctAlias"));
        card.put("bankType", "2");
        card.put("bankName", "他行");
        list("otherCards").add(card);
        return ok("添加成功", null);
    }

    /** The user's account of that number that is not (or no longer) on the mobile bank, or null. */
    static JSONObject unbound(BankGateway.Call call, String acctNo) {
        for (Object item : mine(call, "unboundAccounts")) {
            if (acctNo.equals(((JSONObject) item).getString("acctNo"))) {
                return (JSONObject) item;
            }
        }
        return null;
    }

    /** One of the user's unbound accounts goes (back) onto the mobile bank, confirmed by the transaction password. */
    private static JSONObject hangOn(BankGateway.Call call) {
        JSONObject account = unbound(call, call.param("acctNo"));
        if (account == null) {
            return fail("10011", "未查询到可添加的账户");
        }
        if (!transPasswordMatches(call, call.param("tranPassword"))) {
            return fail("10005", "交易密码错误");
        }
        if ("PCRC".equals(account.getString("acctType")) && (!call.param("validDate").equals(account.getString("validDate"))
                || !call.param("cvnCode").equals(account.getString("cvnCode")))) {
            return fail("10013", "信用卡有效期或CVN码不正确");
        }
        list("unboundAccounts").remove(account);
        if (!call.param("acctAlias").isEmpty()) {
            account.put("acctAlias", call.param("acctAlias"));
        }
        list("accounts").add(account);
        return ok("添加成功", null);
    }

    /** operationType 1 signs an account up, 3 changes its mobile to nmobile, 4 ends the signing. */
    private static JSONObject manageSigning(BankGateway.Call call, JSONObject account) {
        String operation = call.param("operationType");
        JSONObject signing = signing(call, account.getString("acctNo"));
        String mobile = "3".equals(operation) ? call.param("nmobile") : call.param("mobile");
        if (!mobile.matches("1[0-9]{10}")) {
            return fail("10006", "手机号码格式不正确");
        }
        if ("1".equals(operation)) {
            if (signing != null) {
                return fail("10015", "该账户已开通动账提醒");
            }
            signing = new JSONObject();
            signing.put("clientNo", clientNo(call));
            signing.put("acctNo", account.getString("acctNo"));
            signing.put("acctSerialNo", account.getString("acctSerialNo"));
            signing.put("mobileNo", mobile);
            signing.put("signDate", now("yyyy-MM-dd"));
            signing.put("statusType", "0");
            list("signings").add(signing);
            return ok("开通成功", null);
        }
        if (signing == null) {
            return fail("10011", "该账户未开通动账提醒");
        }
        if ("3".equals(operation)) {
            signing.put("mobileNo", mobile);
            signing.put("changeDate", now("yyyy-MM-dd"));
            return ok("修改成功", null);
        }
        if ("4".equals(operation)) {
            list("signings").remove(signing);
            return ok("删除成功", null);
        }
        return fail("10017", "操作类型不正确");
    }

    /** flag "1" changes the mobile number (after the SMS check of the new one); else the occupation. */
    private static JSONObject updatePersonalInfo(BankGateway.Call call) {
        JSONObject profile = profile(call);
        if ("1".equals(call.param("flag"))) {
            String mobile = call.param("mobileNo");
            if (!mobile.matches("1[0-9]{10}")) {
                return fail("10006", "手机号码格式不正确");
            }
            if (findUser(mobile) != null) {
                return fail("10015", "该手机号已注册");
            }
            if (!takeVerified(mobile)) {
                return fail("10008", "请先完成短信验证");
            }
            profile.put("mobile", mobile);
            return ok("修改成功", null);
        }
        String occupation = call.param("occupationId");
        JSONArray professions = list("professions");
        for (int i = 0; i < professions.size(); i++) {
            if (occupation.equals(professions.getJSONObject(i).getString("occupationId"))) {
                profile.put("occupation", occupation);
                return ok("修改成功", null);
            }
        }
        return fail("10013", "请选择职业");
    }

    /** A new login name (2 to 20 letters, digits or underscores, not taken), confirmed by the login password. */
    private static JSONObject saveLoginName(BankGateway.Call call) {
        JSONObject user = call.session.user();
        String name = call.param("loginId");
        if (!name.matches("[A-Za-z0-9_]{2,20}")) {
            return fail("10013", "登录名格式不正确");
        }
        if (!plainPassword(call.param("password")).equals(user.getString("password"))) {
            return fail("10004", "登录密码错误");
        }
        JSONObject other = findUser(name);
        if (other != null && other != user) {
            return fail("10015", "该登录名已被使用");
        }
        user.put("loginName", name);
        user.getJSONObject("profile").put("logonId", name);
        call.session.loginName = name;
        return ok("设置成功", null);
    }

    /** Dotted version names compared part by part as numbers ("1.10.0" after "1.9.2"). */
    static int compareVersions(String a, String b) {
        String[] left = String.valueOf(a).split("\\.");
        String[] right = String.valueOf(b).split("\\.");
        for (int i = 0; i < Math.max(left.length, right.length); i++) {
            int x = i < left.length && left[i].matches("[0-9]+") ? Integer.parseInt(left[i]) : 0;
            int y = i < right.length && right[i].matches("[0-9]+") ? Integer.parseInt(right[i]) : 0;
            if (x != y) {
                return Integer.compare(x, y);
            }
        }
        return 0;
    }

    /** The switch's value from signType: "1" on, or off as the operation writes it. */
    private static JSONObject switchPush(BankGateway.Call call, String key, String off) {
        String value = call.param("signType");
        if (!off.equals(value) && !"1".equals(value)) {
            return fail("10013", "开关状态不正确");
        }
        push(call).put(key, value);
        if ("openStatus".equals(key)) {
            push(call).put("signStatus", "1".equals(value) ? "1" : "0");
        }
        return ok("设置成功", null);
    }

    // ---------------------------------------------------------------- helpers

    private static JSONObject payload(String name, Object value) {
        JSONObject payload = new JSONObject();
        payload.put(name, value);
        return ok(payload);
    }

    private static JSONObject profile(BankGateway.Call call) {
        return call.session.user().getJSONObject("profile");
    }

    /** The records of a top-level list that belong to the session's user (by clientNo). */
    private static JSONArray mine(BankGateway.Call call, String key) {
        JSONArray found = new JSONArray();
        for (Object item : list(key)) {
            if (clientNo(call).equals(((JSONObject) item).getString("clientNo"))) {
                found.add(item);
            }
        }
        return found;
    }

    private static JSONArray userList(BankGateway.Call call, String key) {
        JSONArray value = call.session.user().getJSONArray(key);
        return value == null ? new JSONArray() : value;
    }

    private static JSONObject otherCard(BankGateway.Call call, String acctNo) {
        for (Object item : mine(call, "otherCards")) {
            if (acctNo.equals(((JSONObject) item).getString("acctNo"))) {
                return (JSONObject) item;
            }
        }
        return null;
    }

    private static JSONObject signing(BankGateway.Call call, String acctNo) {
        for (Object item : mine(call, "signings")) {
            if (acctNo.equals(((JSONObject) item).getString("acctNo"))) {
                return (JSONObject) item;
            }
        }
        return null;
    }

    /** The account's setting record (under a business code when given), made on first use with the switch off ("1"). */
    private static JSONObject setting(JSONObject account, String key, String code) {
        JSONObject holder = account.getJSONObject(key);
        if (holder == null) {
            holder = new JSONObject();
            account.put(key, holder);
        }
        if (code == null) {
            holder.putIfAbsent("sw", "1");
            return holder;
        }
        JSONObject setting = holder.getJSONObject(code);
        if (setting == null) {
            setting = new JSONObject();
            setting.put("sw", "1");
            holder.put(code, setting);
        }
        return setting;
    }

    /** A switch turned on ("0") needs its limits: numbers, above zero, the single one not over the daily one. */
    private static JSONObject checkLimits(BankGateway.Call call) {
        String sw = call.param("sw");
        if (!"0".equals(sw) && !"1".equals(sw)) {
            return fail("10013", "开关状态不正确");
        }
        if ("1".equals(sw) || call.param("numLimit").isEmpty() && call.param("dayLimit").isEmpty()) {
            return null;
        }
        try {
            BigDecimal single = new BigDecimal(call.param("numLimit"));
            BigDecimal day = new BigDecimal(call.param("dayLimit"));
            if (single.signum() <= 0 || day.signum() <= 0) {
                return fail("10013", "限额必须大于0");
            }
            return single.compareTo(day) > 0 ? fail("10013", "单笔限额不能大于日累计限额") : null;
        } catch (NumberFormatException e) {
            return fail("10013", "限额格式不正确");
        }
    }

    private static JSONObject push(BankGateway.Call call) {
        JSONObject push = call.session.user().getJSONObject("push");
        if (push == null) {
            push = new JSONObject();
            push.put("signType", "1");
            push.put("openStatus", "0");
            push.put("signStatus", "0");
            call.session.user().put("push", push);
        }
        return push;
    }
}
