/* Stand-in for the bank's server, its enterprise part: company login with the new-device SMS step and the first password, the enterprise home's data, settings, reserved message, QR login approval, the H5 pages' themes, and the company session's messages, skin and page flows. */
package bankgateway;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * Company users are the data file's companies[].users. A user's "devices" lists the device ids
 * (baseInfo.deviceId) confirmed by SMS: a login from another device answers 16001 with the
 * user's mobileNo, and verifyLogin (the SMS code sent to that number) adds the device. A user whose
 * "firstLogon" is true answers 16002 until firstResetPassword sets a new password. The login
 * answer is the user's record without its password, devices and settings (productInfoArray
 * included), with the company's number, name, accounts and a companyToken.
 *
 * A user's "settings" (signType, faceLogin, quicklyQueryStatus) and "reservedMessage" are what the
 * settings screen and the home read and change. The company's "customerManager" (titleMessage,
 * imageUrl, mobileNo), "bankState" and "agreementState" serve the home; its "webLogins" are the
 * web logins waiting for approval (tokenId, status "0" waiting, "1" approved). Its "messages" are
 * the company's messages and to-dos, as the person's messages (queryType tab, messageType group,
 * createDate in milliseconds, messageStatus "0" unread); the company's session sees them and the
 * bank's public ones.
 *
 * Top-level sections: "companyModules" ({moduleId, items}: the home's banners by moduleId),
 * "btnModules" (the home button configuration by theme, with the COMPANYHOME module), "newIcons"
 * (the home's new buttons, answered with it as newIconArray) and
 * "companyThemes" (an H5 page's theme, flows and data by themeId).
 */
final class EnterpriseOperations {

    private EnterpriseOperations() {
    }

    static void register(Map<String, BankGateway.Operation> operations) {
        operations.put("companyLogin", EnterpriseOperations::companyLogin);
        operations.put("verifyLogin", call -> login(call, true));
        operations.put("firstResetPassword", EnterpriseOperations::firstResetPassword);
        operations.put("companySetPassw", EnterpriseOperations::setPassword);
        operations.put("getLifeOrBankModuleInfo", call -> {
            JSONArray modules = BankGateway.list("companyModules");
            for (int i = 0; i < modules.size(); i++) {
                if (modules.getJSONObject(i).getString("moduleId").equals(call.param("moduleId"))) {
                    return BankGateway.ok(modules.getJSONObject(i).getJSONArray("items"));
                }
            }
            return BankGateway.fail(BankGateway.CODE_UNSUPPORTED, "未配置该模块");
        });
        operations.put("getButtonOfCycle", call -> {
            JSONObject payload = new JSONObject();
            payload.put("queryResultArray", BankGateway.list("btnModules"));
            payload.put("newIconArray", BankGateway.list("newIcons"));
            return BankGateway.ok(payload);
        });
        operations.put("companyQueryNotice", onUser((call, user) -> field(user, "reservedMessage")));
        operations.put("companySaveNotice", onUser((call, user) -> {
            String message = call.param("reservedMessage");
            if (message.isEmpty() || message.length() > 20) {
                return BankGateway.fail("16010", "预留信息须为1至20个字");
            }
            user.put("reservedMessage", message);
            return BankGateway.ok("设置预留信息成功", null);
        }));
        operations.put("getCompanyCustomerManageInfo", onUser((call, user) -> manager(call)));
        operations.put("getCompanyCustomerMgrInfo", onUser((call, user) -> manager(call)));
        BankGateway.Operation querySetting = onUser((call, user) -> BankGateway.ok(settings(user)));
        operations.put("queryCompanySetting", querySetting);
        operations.put("companyQuerySetting", querySetting);
        operations.put("companyQuicklyQuery", onUser((call, user) -> setting(user, "quicklyQueryStatus", "status", null)));
        operations.put("companySetQuicklyQuery", onUser((call, user) -> setting(user, "quicklyQueryStatus", "status", call.param("status"))));
        operations.put("saveCompanyDevicePush", onUser((call, user) -> setting(user, "signType", "signType", call.param("signType"))));
        operations.put("companySaveSetting", onUser((call, user) -> {
            if (!"3".equals(call.param("loginType"))) {
                return BankGateway.fail("16011", "暂不支持该登录方式设置");
            }
            return setting(user, "faceLogin", "faceLogin", call.param("actionType"));
        }));
        operations.put("getBankState", onUser((call, user) -> field(call.session.company(), "bankState", "status")));
        operations.put("getAndUpdateAgreementState", onUser((call, user) -> {
            if ("1".equals(call.param("operationType"))) {
                call.session.company().put("agreementState", "1");
            }
            return field(call.session.company(), "agreementState", "operationType");
        }));
        operations.put("sendFaceResult", onUser(EnterpriseOperations::approveWebLogin));
        operations.put("companyTheme", onUser(EnterpriseOperations::theme));
    }

    /**
     * The operations that the launcher's screens send for a person and for the enterprise user
     * alike: a call with the company's session (companyToken, no person's token) gets the
     * company user's skin and the company's page flows (its messages: BankGateway.reader); any other call
     * goes to the person's operation. Called once the other parts have registered theirs.
     */
    static void registerCompanySession(Map<String, BankGateway.Operation> operations) {
        companyOr(operations, "updateLoginPersonSkin", (call, user) -> {
            String skin = call.param("skinCode");
            if (!"01".equals(skin) && !"02".equals(skin)) {
                return BankGateway.fail("10013", "皮肤代码不正确");
            }
            user.put("skinCode", skin.substring(1));
            return BankGateway.ok("设置成功", null);
        });
        companyOr(operations, "renewFlow", EnterpriseOperations::theme);
    }

    /** The operation registered under name, with calls of the company's session answered by company. */
    private static void companyOr(Map<String, BankGateway.Operation> operations, String name, UserOperation company) {
        BankGateway.Operation person = operations.get(name);
        BankGateway.Operation onCompany = onUser(company);
        operations.put(name, call -> call.token().isEmpty() && !call.companyToken().isEmpty() ? onCompany.answer(call) : person.answer(call));
    }

    /** An H5 page's theme of the company (themeId): its order, flows, pages and data. */
    private static JSONObject theme(BankGateway.Call call, JSONObject user) {
        JSONArray themes = BankGateway.list("companyThemes");
        for (int i = 0; i < themes.size(); i++) {
            if (themes.getJSONObject(i).getString("themeId").equals(call.param("themeId"))) {
                return BankGateway.ok(themes.getJSONObject(i));
            }
        }
        return BankGateway.fail("15001", "未查询到该业务流程");
    }

    /** An operation on the company user of the call's live enterprise session. */
    interface UserOperation {
        JSONObject answer(BankGateway.Call call, JSONObject user);
    }

    static BankGateway.Operation onUser(UserOperation operation) {
        return call -> {
            JSONObject refused = BankGateway.checkCompany(call);
            return refused != null ? refused : operation.answer(call, call.session.user());
        };
    }

    private static JSONObject companyLogin(BankGateway.Call call) {
        if (!"1".equals(call.param("loginType"))) {
            return BankGateway.fail("16004", "该登录方式暂未开通，请使用密码登录");
        }
        return login(call, false);
    }

    /**
     * A password login; with the SMS step (verifyLogin: the password again and the code sent to
     * the user's mobile) the device becomes a confirmed one, else a new device answers 16001.
     */
    private static JSONObject login(BankGateway.Call call, boolean smsStep) {
        JSONObject company = BankGateway.findCompany(call.param("clientNo"));
        JSONObject user = BankGateway.findCompanyUser(company, call.param("logonId"));
        JSONObject refused = user == null ? BankGateway.fail("16004", "企业客户号、用户名或密码错误")
                : checkPassword(user, call.param("password"));
        if (refused != null) {
            return refused;
        }
        if (smsStep) {
            if (!BankGateway.checkCode(user.getString("mobileNo"), call.param("msgVerCode"))) {
                return BankGateway.fail("10008", "短信验证码错误或已失效");
            }
            if (!knownDevice(call, user)) {
                JSONArray devices = user.getJSONArray("devices");
                if (devices == null) {
                    devices = new JSONArray();
                    user.put("devices", devices);
                }
                devices.add(call.baseInfo.getString("deviceId"));
            }
        }
        return knownDevice(call, user) ? loggedIn(company, user) : smsStep(user, "您在新设备上登录，请进行短信验证");
    }

    /** A first login's new password: the old one, then the new one (8 to 20 letters and digits, not the old one). */
    private static JSONObject firstResetPassword(BankGateway.Call call) {
        JSONObject company = BankGateway.findCompany(call.param("clientNo"));
        JSONObject user = BankGateway.findCompanyUser(company, call.param("logonId"));
        if (user == null || !user.getBooleanValue("firstLogon")) {
            return BankGateway.fail("16004", "该用户无需设置首次登录密码");
        }
        JSONObject refused = checkPassword(user, call.param("oldPassword"));
        if (refused == null) {
            refused = newPassword(user, call.param("newPassword"));
        }
        if (refused != null) {
            return refused;
        }
        user.put("firstLogon", false);
        return knownDevice(call, user) ? loggedIn(company, user) : smsStep(user, "密码已设置，请进行短信验证");
    }

    private static JSONObject setPassword(BankGateway.Call call) {
        JSONObject refused = BankGateway.checkCompany(call);
        if (refused != null) {
            return refused;
        }
        JSONObject user = call.session.user();
        if (!BankGateway.plainPassword(call.param("newPassword")).equals(BankGateway.plainPassword(call.param("newCfmPassword")))) {
            return BankGateway.fail("16006", "新密码和确认密码不一致");
        }
        refused = checkPassword(user, call.param("oldPassword"));
        if (refused == null) {
            refused = newPassword(user, call.param("newPassword"));
        }
        return refused != null ? refused : BankGateway.ok("修改成功", null);
    }

    /** Null when the sent password is the user's; else the refusal, counting the error (locked after maxPasswordErrors). */
    private static JSONObject checkPassword(JSONObject user, String sent) {
        int max = BankGateway.setting("maxPasswordErrors", 6);
        int errors = user.getIntValue("passwordErrors");
        if (errors >= max) {
            return BankGateway.fail("16005", "登录密码连续错误" + max + "次，已锁定");
        }
        if (!BankGateway.plainPassword(sent).equals(user.getString("password"))) {
            user.put("passwordErrors", ++errors);
            return errors >= max ? BankGateway.fail("16005", "登录密码连续错误" + max + "次，已锁定")
                    : BankGateway.fail("16004", "登录密码错误，您还可以尝试" + (max - errors) + "次");
        }
        user.put("passwordErrors", 0);
        return null;
    }

    /** Sets the new password, or refuses one that is not 8 to 20 letters and digits or is the current one. */
    private static JSONObject newPassword(JSONObject user, String sent) {
        String password = BankGateway.plainPassword(sent);
        if (!password.matches("(?=.*[0-9])(?=.*[A-Za-z])[0-9A-Za-z]{8,20}")) {
            return BankGateway.fail("16006", "密码须为8至20位字母加数字组合");
        }
        if (password.equals(user.getString("password"))) {
            return BankGateway.fail("16006", "新密码不能与原密码相同");
        }
        user.put("password", password);
        return null;
    }

    /** 16001: the device is confirmed by the SMS code sent to the user's mobile (VerifyCodeActivity, then verifyLogin). */
    private static JSONObject smsStep(JSONObject user, String msg) {
        JSONObject answer = BankGateway.fail("16001", msg);
        JSONObject payload = new JSONObject();
        payload.put("mobileNo", user.getString("mobileNo"));
        answer.put("data", payload.toJSONString());
        return answer;
    }

    private static boolean knownDevice(BankGateway.Call call, JSONObject user) {
        JSONArray devices = user.getJSONArray("devices");
        return devices != null && devices.contains(call.baseInfo.getString("deviceId"));
    }

    /** The login answer (16002 first for a first login), with a new enterprise session. */
    private static JSONObject loggedIn(JSONObject company, JSONObject user) {
        if (user.getBooleanValue("firstLogon")) {
            return BankGateway.fail("16002", "首次登录，请设置新密码");
        }
        JSONObject model = user.clone();
        model.remove("password");
        model.remove("passwordErrors");
        model.remove("firstLogon");
        model.remove("devices");
        model.remove("settings");
        model.put("companyClientNo", company.getString("companyClientNo"));
        model.put("clientNo", company.getString("companyClientNo"));
        model.put("clientName", company.getString("clientName"));
        model.put("lastLoginTime", user.getString("lastLoginTime"));
        user.put("lastLoginTime", BankGateway.now("yyyy-MM-dd HH:mm:ss"));
        model.put("acctArray", company.getJSONArray("accounts"));
        model.put("companyToken", BankGateway.openSession(user.getString("logonId"), company.getString("companyClientNo")));
        JSONObject answer = BankGateway.ok("登录成功", model);
        answer.put("companyTokenStatus", "0");
        return answer;
    }

    private static JSONObject settings(JSONObject user) {
        JSONObject settings = user.getJSONObject("settings");
        if (settings == null) {
            settings = new JSONObject();
            user.put("settings", settings);
        }
        return settings;
    }

    /** Sets the user's setting key to value ("0" or "1"; null only reads it) and answers it under name. */
    private static JSONObject setting(JSONObject user, String key, String name, String value) {
        if (value != null) {
            if (!"0".equals(value) && !"1".equals(value)) {
                return BankGateway.fail("16012", "设置值不正确");
            }
            settings(user).put(key, value);
        }
        JSONObject payload = new JSONObject();
        payload.put(name, settings(user).getString(key) == null ? "0" : settings(user).getString(key));
        return BankGateway.ok(value == null ? "成功" : "设置成功", payload);
    }

    /** The record's field key, answered under its own name (or under name); 9999 when the data holds none. */
    private static JSONObject field(JSONObject record, String key, String... name) {
        if (record.getString(key) == null) {
            return BankGateway.fail(BankGateway.CODE_UNSUPPORTED, "未查询到该信息");
        }
        JSONObject payload = new JSONObject();
        payload.put(name.length > 0 ? name[0] : key, record.getString(key));
        return BankGateway.ok(payload);
    }

    private static JSONObject manager(BankGateway.Call call) {
        JSONObject manager = call.session.company().getJSONObject("customerManager");
        return manager == null ? BankGateway.fail(BankGateway.CODE_UNSUPPORTED, "未查询到客户经理") : BankGateway.ok(manager);
    }

    /**
     * A scanned code (qrContent) that is a waiting web login of the company of the call's
     * enterprise session: the companyLogin scene, whose token ScanLoginCheckActivity's approval
     * (sendFaceResult) names; null for any other code.
     */
    static JSONObject webLoginScene(BankGateway.Call call) {
        JSONObject login = BankGateway.checkCompany(call) == null ? waitingLogin(call, "qrContent") : null;
        call.session = null;
        if (login == null) {
            return null;
        }
        JSONObject forwardParam = new JSONObject();
        forwardParam.put("token", login.getString("tokenId"));
        JSONObject payload = new JSONObject();
        payload.put("sceneType", "companyLogin");
        payload.put("forwardParam", forwardParam);
        return BankGateway.ok(payload);
    }

    /** The user approves a web login of their company that waits for it (the token its QR code carried). */
    private static JSONObject approveWebLogin(BankGateway.Call call, JSONObject user) {
        JSONObject login = waitingLogin(call, "tokenId");
        if (login == null) {
            return BankGateway.fail("16013", "二维码已失效，请刷新后重新扫描");
        }
        login.put("status", "1");
        login.put("logonId", user.getString("logonId"));
        return BankGateway.ok("登录确认成功", null);
    }

    /** The web login of the session's company, waiting for approval, whose tokenId is the param's value; or null. */
    private static JSONObject waitingLogin(BankGateway.Call call, String param) {
        JSONArray logins = call.session.company().getJSONArray("webLogins");
        for (int i = 0; logins != null && i < logins.size(); i++) {
            JSONObject login = logins.getJSONObject(i);
            if (login.getString("tokenId").equals(call.param(param)) && "0".equals(login.getString("status"))) {
                return login;
            }
        }
        return null;
    }
}
