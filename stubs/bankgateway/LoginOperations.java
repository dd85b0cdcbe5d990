/* Stand-in for the bank's mobile gateway server, part two: the login, device and registration operations (see BankGateway). */
package bankgateway;

import static bankgateway.BankGateway.account;
import static bankgateway.BankGateway.fail;
import static bankgateway.BankGateway.findUser;
import static bankgateway.BankGateway.list;
import static bankgateway.BankGateway.ok;
import static bankgateway.BankGateway.checkPerson;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The login screen's operations over the data file: the device a user last logged in with is the
 * user record's "deviceId" (the app's own device id, baseInfo.deviceId); a login from another
 * device answers sameFlag 1 and the device becomes the user's once the SMS code sent to the
 * user's mobile is checked (verifyCode with the user's clientSeqNo). The "fastQuery" section holds
 * each device's fast-query status (with it on, the device reads its user's balances and card list
 * without a login); "lotteryDeploy" the draws offered after an event; "cardBins"
 * the card numbers' banks; "clients" the bank's customers who may register with their card;
 * "socialUsers" the life-circle users (no card: mobile number, ID number and password).
 */
final class LoginOperations {
    /** impSeqNo -> the ID number whose photos were uploaded. */
    private static final Map<String, String> identityUploads = new HashMap<>();
    /** bankSerNo -> the other bank's card that otherCheckRegister checked. */
    private static final Map<String, String> cardChecks = new HashMap<>();

    private LoginOperations() {
    }

    static void register(Map<String, BankGateway.Operation> operations) {
        // A checked login code for the user's clientSeqNo makes the request's device the user's own.
        BankGateway.Operation verify = operations.get("verifyCode");
        BankGateway.Operation verifyForDevice = call -> {
            JSONObject answer = verify.answer(call);
            JSONObject user = userBySeqNo(call.param("clientSeqNo"));
            JSONObject social = call.param("socialCircle").isEmpty() ? null : socialUser(call.param("mobile"));
            if (BankGateway.CODE_OK.equals(answer.getString("code")) && user != null
                    && call.param("mobile").equals(user.getJSONObject("profile").getString("mobile"))) {
                user.put("deviceId", deviceId(call));
            } else if (BankGateway.CODE_OK.equals(answer.getString("code")) && social != null) {
                social.put("deviceId", deviceId(call));
            }
            return answer;
        };
        operations.put("verifyCode", verifyForDevice);
        // The messages that reached the user while away: the unread ones.
        operations.put("queryMsg", call -> {
            JSONObject refused = BankGateway.checkReader(call);
            if (refused != null) {
                return refused;
            }
            JSONArray unread = new JSONArray();
            JSONArray messages = BankGateway.messages(call, null);
            for (int i = 0; i < messages.size(); i++) {
                JSONObject message = messages.getJSONObject(i);
                if (BankGateway.visible(call, null, message) && "0".equals(message.getString("messageStatus"))) {
                    unread.add(message);
                }
            }
            JSONObject payload = new JSONObject();
            payload.put("messageList", unread);
            return ok(payload);
        });
        // A draw is offered (qual "Y", with its page) when the file deploys one for the event.
        operations.put("getLotteryDeploy", call -> {
            JSONObject payload = new JSONObject();
            payload.put("qual", "N");
            JSONArray deploys = list("lotteryDeploy");
            for (int i = 0; i < deploys.size(); i++) {
                JSONObject deploy = deploys.getJSONObject(i);
                if (call.param("event1").equals(deploy.getString("event")) && call.param("type").equals(deploy.getString("type"))) {
                    payload = deploy.clone();
                    payload.put("qual", "Y");
                }
            }
            return ok(payload);
        });
        // Life-circle users ("socialUsers": no bank card, mobile number and password) register,
        // log in on the same screen, recover and change their password.
        operations.put("socialCircleUserRegister", LoginOperations::socialRegister);
        BankGateway.Operation logon = operations.get("publicLogin");
        operations.put("publicLogin", call -> findUser(call.param("logonId")) == null && socialUser(call.param("logonId")) != null
                ? socialLogin(call, socialUser(call.param("logonId"))) : logon.answer(call));
        operations.put("lifeCircleRetrieve", call -> {
            JSONObject user = socialUser(call.param("phoneNo"));
            if (user == null) {
                return fail("10011", "该手机号未注册");
            }
            if (!BankGateway.checkCode(call.param("phoneNo"), call.param("msgVerCode"))) {
                return fail("10008", "短信验证码错误或已失效");
            }
            return newPassword(user, call.param("password"), "密码重置成功，请重新登录");
        });
        // A logged-in user's new login password, after the old one.
        operations.put("lifeCircleUpdatePassword", call -> {
            JSONObject refused = checkPerson(call);
            if (refused != null) {
                return refused;
            }
            JSONObject user = call.session.user();
            if (!BankGateway.plainPassword(call.param("oldPassword")).equals(user.getString("password"))) {
                return fail("10005", "原登录密码错误");
            }
            return newPassword(user, call.param("passwordNew"), "密码修改成功");
        });
        // The other banks whose cards may be bound at registration: the data file's bank list.
        operations.put("getCuprelaBank", call -> {
            JSONArray banks = new JSONArray();
            for (int i = 0; i < list("bankList").size(); i++) {
                JSONObject bank = list("bankList").getJSONObject(i);
                JSONObject item = new JSONObject();
                item.put("bankName", bank.getString("bankName"));
                item.put("apsBankId", bank.getString("bankNo"));
                item.put("ibpsBankId", bank.getString("bankNo"));
                banks.add(item);
            }
            JSONObject payload = new JSONObject();
            payload.put("list", banks);
            return ok(payload);
        });
        operations.put("getCardBin", LoginOperations::cardBin);
        operations.put("tzbCheckRegister", LoginOperations::checkRegister);
        operations.put("uploadIdentity", LoginOperations::uploadIdentity);
        operations.put("userValidates", LoginOperations::userValidates);
        operations.put("otherCheckRegister", LoginOperations::otherCheckRegister);
        operations.put("saveOtherUserRegisterInfo", LoginOperations::registerOther);
        operations.put("queryUserInfoByGlobalId", LoginOperations::openOrgan);
        // type "set" keeps the device's fast-query status ("1" on, "0" off) for the logged-in user; "query" answers it.
        operations.put("quicklyQuery", call -> {
            JSONObject devices = BankGateway.data.getJSONObject("fastQuery");
            if (devices == null) {
                devices = new JSONObject();
                BankGateway.data.put("fastQuery", devices);
            }
            if ("set".equals(call.param("type"))) {
                JSONObject refused = checkPerson(call);
                if (refused != null) {
                    return refused;
                }
                if (!"1".equals(call.param("status")) && !"0".equals(call.param("status"))) {
                    return fail("10013", "快捷查询状态不正确");
                }
                JSONObject device = new JSONObject();
                device.put("status", call.param("status"));
                device.put("clientNo", BankGateway.clientNo(call));
                devices.put(deviceId(call), device);
            }
            JSONObject device = devices.getJSONObject(deviceId(call));
            JSONObject payload = new JSONObject();
            payload.put("status", device == null ? "0" : device.getString("status"));
            return ok(payload);
        });
    }

    /** For a call without a token: the client number of the user who turned fast query on for the call's device, else null. */
    static String fastQueryClient(BankGateway.Call call) {
        JSONObject devices = BankGateway.data.getJSONObject("fastQuery");
        JSONObject device = devices == null || !call.token().isEmpty() ? null : devices.getJSONObject(deviceId(call));
        return device != null && "1".equals(device.getString("status")) ? device.getString("clientNo") : null;
    }

    static JSONObject newPassword(JSONObject user, String sent, String done) {
        String password = BankGateway.plainPassword(sent);
        if (password.length() < 6) {
            return fail("10014", "新密码不符合要求");
        }
        user.put("password", password);
        return ok(done, null);
    }

    static JSONObject socialUser(String mobile) {
        for (int i = 0; i < list("socialUsers").size(); i++) {
            if (!mobile.isEmpty() && mobile.equals(list("socialUsers").getJSONObject(i).getString("mobile"))) {
                return list("socialUsers").getJSONObject(i);
            }
        }
        return null;
    }

    static JSONObject socialRegister(BankGateway.Call call) {
        String mobile = call.param("phoneNo");
        if (!BankGateway.checkCode(mobile, call.param("msgVerCode"))) {
            return fail("10008", "短信验证码错误或已失效");
        }
        if (socialUser(mobile) != null || findUser(mobile) != null) {
            return fail("10015", "该手机号已注册，请直接登录");
        }
        String password = BankGateway.plainPassword(call.param("password"));
        if (call.param("name").isEmpty() || call.param("cardNo").isEmpty() || password.length() < 6) {
            return fail("10014", "注册信息不完整");
        }
        JSONObject user = new JSONObject();
        user.put("socialUserId", "S" + mobile);
        user.put("userName", call.param("name"));
        user.put("globalId", call.param("cardNo"));
        user.put("mobile", mobile);
        user.put("password", password);
        user.put("deviceId", deviceId(call));
        user.put("createTime", BankGateway.now("yyyy-MM-dd HH:mm:ss"));
        JSONArray users = BankGateway.data.getJSONArray("socialUsers");
        if (users == null) {
            users = new JSONArray();
            BankGateway.data.put("socialUsers", users);
        }
        users.add(user);
        return ok("注册成功", null);
    }

    /** A life-circle user's login: socialCircle "1"; socialSameFlag "1" from another device (an SMS code then). */
    static JSONObject socialLogin(BankGateway.Call call, JSONObject user) {
        if (!BankGateway.plainPassword(call.param("password")).equals(user.getString("password"))) {
            return fail("10004", "用户名或密码错误");
        }
        JSONObject model = user.clone();
        model.remove("password");
        model.put("socialCircle", "1");
        model.put("firstLogin", "0");
        model.put("socialSameFlag", deviceId(call).equals(user.getString("deviceId")) ? "0" : "1");
        model.put("socialToken", UUID.randomUUID().toString().replace("-", ""));
        return ok("登录成功", model);
    }

    /** The card's BIN record ("cardBins": bindStatus "2" a debit card of this bank, "4" its credit card, "1" another bank's). */
    static JSONObject cardBin(BankGateway.Call call) {
        JSONObject bin = bin(call.param("payeeAcctNo").isEmpty() ? call.param("cardNo") : call.param("payeeAcctNo"));
        return bin == null ? fail("10011", "暂不支持该卡号") : ok(bin);
    }

    static JSONObject bin(String cardNo) {
        JSONArray bins = list("cardBins");
        for (int i = 0; i < bins.size(); i++) {
            if (cardNo.length() > 12 && cardNo.startsWith(bins.getJSONObject(i).getString("bin"))) {
                return bins.getJSONObject(i);
            }
        }
        return null;
    }

    /**
     * The ID card's two photos for the ID number (identityId): answers the upload's number
     * (impSeqNo) that a registration by another bank's card names. A logged-in user's upload is of
     * the user's own ID and renews its expiry date (closedGlobalDate, yyyyMMdd).
     */
    static JSONObject uploadIdentity(BankGateway.Call call) {
        String globalId = call.param("identityId");
        if (call.param("identityFront").isEmpty() || call.param("identityOpposite").isEmpty() || globalId.isEmpty()) {
            return fail("10016", "请上传身份证正、反面照片");
        }
        if (checkPerson(call) == null) {
            JSONObject profile = call.session.user().getJSONObject("profile");
            if (!globalId.equalsIgnoreCase(profile.getString("globalId"))) {
                return fail("10017", "证件号码与注册信息不一致");
            }
            if (!call.param("closedGlobalDate").isEmpty()) {
                profile.put("closedGlobalDate", call.param("closedGlobalDate"));
            }
        }
        String impSeqNo = "IMP" + UUID.randomUUID().toString().replace("-", "");
        identityUploads.put(impSeqNo, globalId.toUpperCase());
        JSONObject payload = new JSONObject();
        payload.put("impSeqNo", impSeqNo);
        return ok("上传成功", payload);
    }

    /**
     * Whether the person (acctName, globalId) may open an account with another bank's card: not a
     * user yet, nor the mobile number taken (10015), the name the one the bank holds for the ID
     * ("clients"); isCheck "0" goes on, "1" while the ID card (endDate, its end after "-") has expired.
     */
    static JSONObject userValidates(BankGateway.Call call) {
        if (findUser(call.param("globalId")) != null || findUser(call.param("mobile")) != null) {
            return fail("10015", "您已开通手机银行，请直接登录");
        }
        JSONObject client = clientById(call.param("globalId"));
        if (client != null && !client.getString("clientName").equals(call.param("acctName"))) {
            return fail("10019", "姓名与证件号码不符");
        }
        String endDate = call.param("endDate");
        String end = endDate.substring(endDate.indexOf('-') + 1).replace(".", "");
        if (!end.matches("[0-9]{8}")) {
            return fail("10018", "请填写正确的身份证有效期");
        }
        boolean expired = end.compareTo(BankGateway.now("yyyyMMdd")) < 0;
        JSONObject payload = new JSONObject();
        payload.put("isCheck", expired ? "1" : "0");
        return ok(expired ? "身份证已过期，请更新证件后办理" : "校验通过", payload);
    }

    /**
     * Another bank's debit card (its BIN's bindStatus "1") of a person by name and ID: a user of
     * this bank already answers pwdResetFlag "1" (the face is checked, then the user logs in);
     * anyone else "0" with this check's serial number (bankSerNo, which saveOtherUserRegisterInfo
     * takes for that card) and the client number the bank holds for the ID, if any. With no card
     * (其他证件注册: the ID card alone) the person must be a client the bank holds for the ID, by
     * name, and a mobile number named must be the client's reserved one; bankSerNo is then the ID's.
     */
    static JSONObject otherCheckRegister(BankGateway.Call call) {
        JSONObject bin = bin(call.param("cardNo"));
        boolean byId = call.param("cardNo").isEmpty();
        if (!byId && (bin == null || !"1".equals(bin.getString("bindStatus")))) {
            return fail("10011", "请您使用他行借记卡注册");
        }
        if (call.param("clientName").isEmpty() || call.param("globalId").isEmpty()) {
            return fail("10014", "请完善身份信息");
        }
        JSONObject info = new JSONObject();
        info.put("acctNo", call.param("cardNo"));
        info.put("clientName", call.param("clientName"));
        info.put("globalId", call.param("globalId"));
        info.put("globalType", "1");
        JSONObject user = findUser(call.param("globalId"));
        if (user != null) {
            info.put("clientNo", user.getJSONObject("profile").getString("clientNo"));
            info.put("pwdResetFlag", "1");
            return ok("您已开通手机银行，请使用手机号登录", info);
        }
        JSONObject client = clientById(call.param("globalId"));
        JSONObject refused = byId ? idClientRefused(client, call.param("clientName"), call.param("mobileNo")) : null;
        if (refused != null) {
            return refused;
        }
        String bankSerNo = "BS" + UUID.randomUUID().toString().replace("-", "");
        cardChecks.put(bankSerNo, byId ? call.param("globalId").toUpperCase() : call.param("cardNo"));
        info.put("bankSerNo", bankSerNo);
        info.put("clientNo", client == null ? "" : client.getString("clientNo"));
        info.put("pwdResetFlag", "0");
        return ok(info);
    }

    /**
     * Registration by another bank's debit card: the ID photos uploaded for the ID (impSeqNo) or
     * the card's check (bankSerNo), passwords twice alike; opens an electronic account of this
     * bank (level acctLevel, bound to the card) for the client the bank holds for the ID or a new
     * one, and the mobile number's user; answers the account's number (cardNo). With no card,
     * after the ID's check (bankSerNo), the client's user only, under the reserved mobile number.
     */
    static JSONObject registerOther(BankGateway.Call call) {
        String mobile = call.param("mobileNo");
        String globalId = call.param("globalId");
        JSONObject bin = bin(call.param("cardNo"));
        boolean byId = call.param("cardNo").isEmpty();
        if (!byId && (bin == null || !"1".equals(bin.getString("bindStatus")))) {
            return fail("10011", "请您使用他行借记卡注册");
        }
        if (!globalId.toUpperCase().equals(identityUploads.get(call.param("impSeqNo")))
                && !(byId ? globalId.toUpperCase() : call.param("cardNo")).equals(cardChecks.get(call.param("bankSerNo")))) {
            return fail("10016", "请上传身份证正、反面照片");
        }
        if (findUser(mobile) != null || findUser(globalId) != null) {
            return fail("10015", "您已开通手机银行，请直接登录");
        }
        if (!mobile.matches("1[0-9]{10}") || call.param("clientName").isEmpty()) {
            return fail("10014", "注册信息不完整");
        }
        String password = BankGateway.plainPassword(call.param("password"));
        if (password.length() < 6 || !password.equals(BankGateway.plainPassword(call.param("passwordConf")))) {
            return fail("10014", "两次输入的登录密码不一致");
        }
        String transPassword = BankGateway.plainPassword(call.param("tranPassword"));
        if (!transPassword.matches("[0-9]{6}") || !transPassword.equals(BankGateway.plainPassword(call.param("tranPasswordConf")))) {
            return fail("10014", "两次输入的交易密码不一致");
        }
        JSONObject client = clientById(globalId);
        if (client != null && !client.getString("clientName").equals(call.param("clientName"))) {
            return fail("10019", "姓名与证件号码不符");
        }
        String occupation = call.param("occupationId").isEmpty() ? call.param("occupationCode") : call.param("occupationId");
        JSONObject refused = byId ? idClientRefused(client, call.param("clientName"), mobile) : null;
        if (refused != null) {
            return refused;
        } else if (byId) {
            addUser(call, client.getString("clientNo"), mobile, password, transPassword).getJSONObject("profile").put("occupation", occupation);
            JSONObject payload = new JSONObject();
            payload.put("type", "register");
            return ok("注册成功，请使用手机号登录", payload);
        }
        int next = list("accounts").size();
        String clientNo = client != null ? client.getString("clientNo") : "E" + mobile;
        String acctNo;
        do {
            acctNo = String.format("6230009%012d", ++next);
        } while (account(acctNo) != null);
        JSONObject own = bin(acctNo);
        JSONObject account = new JSONObject();
        account.put("clientNo", clientNo);
        account.put("acctNo", acctNo);
        account.put("cardNo", acctNo);
        account.put("acctName", call.param("clientName"));
        account.put("acctType", "PSAV");
        account.put("productType", "1");
        account.put("ccy", "CNY");
        account.put("balance", "0.00");
        account.put("actualBal", "0.00");
        account.put("balanceSymbol", "-");
        account.put("acctStatus", "0");
        account.put("certStatus", "0");
        account.put("acctLevel", "3".equals(call.param("acctLevel")) ? "3" : "2");
        account.put("bankName", own == null ? "" : own.getString("bankNameCh"));
        account.put("openDate", BankGateway.now("yyyy-MM-dd"));
        account.put("mobileNo", mobile);
        account.put("bindCardNo", call.param("cardNo"));
        account.put("bindBankName", bin.getString("bankNameCh"));
        account.put("acctSerialNo", "1");
        list("accounts").add(account);
        JSONObject user = addUser(call, clientNo, mobile, password, transPassword);
        user.getJSONObject("profile").put("occupation", occupation);
        JSONObject payload = new JSONObject();
        payload.put("cardNo", acctNo);
        payload.put("type", "register");
        return ok("注册成功，请使用手机号登录", payload);
    }

    /** Why a registration by the ID alone is refused: not the bank's client by that name, or not the client's reserved mobile number; else null. */
    static JSONObject idClientRefused(JSONObject client, String clientName, String mobile) {
        if (client == null || !client.getString("clientName").equals(clientName)) {
            return fail("10020", "未查询到您在本行的客户信息，请携带证件到本行网点办理");
        }
        if (!mobile.isEmpty() && !mobile.equals(client.getString("mobile"))) {
            return fail("10022", "手机号与本行预留手机号不一致");
        }
        return null;
    }

    /** A new mobile-banking user of the client, the mobile number its login name, added to "users". */
    static JSONObject addUser(BankGateway.Call call, String clientNo, String mobile, String password, String transPassword) {
        JSONObject profile = new JSONObject();
        profile.put("logonId", mobile);
        profile.put("clientNo", clientNo);
        profile.put("clientSeqNo", "CS" + clientNo);
        profile.put("userSeqNo", "US" + clientNo);
        profile.put("clientName", call.param("clientName"));
        profile.put("mobile", mobile);
        profile.put("globalType", "1");
        profile.put("globalId", call.param("globalId"));
        profile.put("openFlag", "1");
        profile.put("firstLogonFlag", "Y");
        JSONObject settings = new JSONObject();
        settings.put("faceLogin", "0");
        settings.put("facePayment", "0");
        settings.put("fingerprint", "0");
        JSONObject user = new JSONObject();
        user.put("loginName", mobile);
        user.put("deviceId", deviceId(call));
        user.put("password", password);
        user.put("transPassword", transPassword);
        user.put("profile", profile);
        user.put("settings", settings);
        list("users").add(user);
        return user;
    }

    /**
     * A card of this bank whose holder has no mobile banking yet: the holder's record in "clients"
     * (name, ID, reserved mobile, pwdResetFlag "1" when the card's transaction password must be set
     * first); a holder who has it answers 10015.
     */
    static JSONObject checkRegister(BankGateway.Call call) {
        JSONObject account = account(call.param("cardNo"));
        if (account == null) {
            return fail("10011", "未查询到该卡号");
        }
        String clientNo = account.getString("clientNo");
        for (int i = 0; i < list("users").size(); i++) {
            if (clientNo.equals(list("users").getJSONObject(i).getJSONObject("profile").getString("clientNo"))) {
                return fail("10015", "您已开通手机银行，请直接登录");
            }
        }
        JSONObject client = client(clientNo);
        if (client == null) {
            return fail(BankGateway.CODE_UNSUPPORTED, "未查询到该客户信息");
        }
        JSONObject info = client.clone();
        info.put("acctNo", account.getString("acctNo"));
        info.put("acctName", account.getString("acctName"));
        info.put("acctType", account.getString("acctType"));
        info.put("ccy", account.getString("ccy"));
        return ok(info);
    }

    /** The branch where the person's account was opened (openOrgan): by card (acctNo) or by ID number (globalId). */
    static JSONObject openOrgan(BankGateway.Call call) {
        JSONObject account = account(call.param("acctNo"));
        JSONObject user = findUser(call.param("globalId"));
        String branch = account != null ? account.getString("openBranch")
                : user != null ? user.getJSONObject("profile").getString("branchNo") : null;
        if (branch == null) {
            return fail(BankGateway.CODE_UNSUPPORTED, "未查询到开户机构");
        }
        JSONObject payload = new JSONObject();
        payload.put("openOrgan", branch);
        return ok(payload);
    }

    static JSONObject clientById(String globalId) {
        for (int i = 0; i < list("clients").size(); i++) {
            if (globalId.equalsIgnoreCase(list("clients").getJSONObject(i).getString("globalId"))) {
                return list("clients").getJSONObject(i);
            }
        }
        return null;
    }

    static JSONObject client(String clientNo) {
        for (int i = 0; i < list("clients").size(); i++) {
            if (clientNo.equals(list("clients").getJSONObject(i).getString("clientNo"))) {
                return list("clients").getJSONObject(i);
            }
        }
        return null;
    }

    static String deviceId(BankGateway.Call call) {
        String deviceId = call.baseInfo.getString("deviceId");
        return deviceId == null ? "" : deviceId;
    }

    /** The fields of the login answer that the user's record holds (its mobile also as the number signed for SMS, signMobileNo), with sameFlag 0 when the request comes from the user's device, else 1. */
    static JSONObject logonData(BankGateway.Call call, JSONObject user) {
        JSONObject logonData = user.getJSONObject("profile").clone();
        logonData.put("signMobileNo", logonData.getString("mobile"));
        String device = deviceId(call);
        logonData.put("sameFlag", !device.isEmpty() && device.equals(user.getString("deviceId")) ? 0 : 1);
        logonData.put("lastLogonTime", user.getString("lastLogonTime"));
        return logonData;
    }

    static JSONObject userBySeqNo(String clientSeqNo) {
        for (int i = 0; i < list("users").size(); i++) {
            JSONObject user = list("users").getJSONObject(i);
            if (!clientSeqNo.isEmpty() && clientSeqNo.equals(user.getJSONObject("profile").getString("clientSeqNo"))) {
                return user;
            }
        }
        return null;
    }
}
