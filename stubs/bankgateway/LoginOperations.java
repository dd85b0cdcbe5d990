/* Stand-in for the bank's mobile gateway server, part two: the login, device and registration operations (see BankGateway). */
package bankgateway;

import static bankgateway.BankGateway.fail;
import static bankgateway.BankGateway.findUser;
import static bankgateway.BankGateway.list;
import static bankgateway.BankGateway.ok;
import static bankgateway.BankGateway.person;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.UUID;

/**
 * The login screen's operations over the data file: the device a user last logged in with is the
 * user record's "deviceId" (the app's own device id, baseInfo.deviceId); a login from another
 * device answers sameFlag 1 and the device becomes the user's once the SMS code sent to the
 * user's mobile is checked (verifyCode with the user's clientSeqNo). The "fastQuery" section holds
 * each device's fast-query status; "lotteryDeploy" the draws offered after an event; "cardBins"
 * the card numbers' banks; "clients" the bank's customers who may register with their card;
 * "socialUsers" the life-circle users (no card: mobile number, ID number and password).
 */
final class LoginOperations {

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
            JSONObject refused = person(call);
            if (refused != null) {
                return refused;
            }
            JSONArray unread = new JSONArray();
            JSONArray messages = list("messages");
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
                    payload = (JSONObject) deploy.clone();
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
            JSONObject refused = person(call);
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
        operations.put("queryUserInfoByGlobalId", LoginOperations::openOrgan);
        // type "set" keeps the device's fast-query status ("1" on, "0" off) for the logged-in user; "query" answers it.
        operations.put("quicklyQuery", call -> {
            JSONObject devices = BankGateway.data.getJSONObject("fastQuery");
            if (devices == null) {
                devices = new JSONObject();
                BankGateway.data.put("fastQuery", devices);
            }
            if ("set".equals(call.param("type"))) {
                JSONObject refused = person(call);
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
        JSONObject model = (JSONObject) user.clone();
        model.remove("password");
        model.put("socialCircle", "1");
        model.put("firstLogin", "0");
        model.put("socialSameFlag", deviceId(call).equals(user.getString("deviceId")) ? "0" : "1");
        model.put("socialToken", UUID.randomUUID().toString().replace("-", ""));
        return ok("登录成功", model);
    }

    /** The card's BIN record ("cardBins": bindStatus "2" a debit card of this bank, "4" its credit card, "1" another bank's). */
    static JSONObject cardBin(BankGateway.Call call) {
        String cardNo = call.param("payeeAcctNo").isEmpty() ? call.param("cardNo") : call.param("payeeAcctNo");
        JSONArray bins = list("cardBins");
        for (int i = 0; i < bins.size(); i++) {
            if (cardNo.length() > 12 && cardNo.startsWith(bins.getJSONObject(i).getString("bin"))) {
                return ok(bins.getJSONObject(i));
            }
        }
        return fail("10011", "暂不支持该卡号");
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
        JSONObject info = (JSONObject) client.clone();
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

    static JSONObject account(String acctNo) {
        for (int i = 0; i < list("accounts").size(); i++) {
            if (list("accounts").getJSONObject(i).getString("acctNo").equals(acctNo)) {
                return list("accounts").getJSONObject(i);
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

    /** The fields of the login answer that the user's record holds, with sameFlag 0 when the request comes from the user's device, else 1. */
    static JSONObject logonData(BankGateway.Call call, JSONObject user) {
        JSONObject logonData = (JSONObject) user.getJSONObject("profile").clone();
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
