/* Stand-in for the bank's gateway, circles part: the business circle's login and identities, the trade and life circles' merchants, categories, coupons and shops, over the data file's "businessCircle" section. */
package bankgateway;

import static bankgateway.BankGateway.clientNo;
import static bankgateway.BankGateway.fail;
import static bankgateway.BankGateway.now;
import static bankgateway.BankGateway.ok;
import static bankgateway.BankGateway.checkPerson;
import static bankgateway.BankGateway.plainPassword;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The "businessCircle" section: users (business accounts by phone: password, partyIdP, the
 * current partyIdG, identities grouped by moduleName, personInfo, homePage), categories (with
 * lowerArray), discountList / creditLevelList / distanceList, merchants (shops with their coupons
 * pAList; a shop of a bank user carries its clientNo), lifeInfo, shareKeys and
 * shareParties (each sharing party's isCheckAgreeParty).
 * A business login opens a business session: its businessToken comes back in baseInfo.
 */
final class CircleOperations {
    /** businessToken -> phone of the business user. */
    private static final Map<String, String> sessions = new HashMap<>();

    private CircleOperations() {
    }

    static void register(Map<String, BankGateway.Operation> operations) {
        operations.put("blogin", call -> {
            JSONObject user = businessUser(call.param("phone"));
            if (user == null || !plainPassword(call.param("password")).equals(user.getString("password"))) {
                return fail("20001", "手机号或登录密码错误");
            }
            return ok("登录成功", login(user));
        });
        // A bank user's business account, found by the login's mobile number.
        operations.put("queryUserInfoForPublicLogin", call -> {
            JSONObject refused = checkPerson(call);
            if (refused != null) {
                return refused;
            }
            JSONObject user = businessUser(call.session.user().getJSONObject("profile").getString("mobile"));
            return user == null ? fail("20002", "您还未开通生意圈") : ok("登录成功", login(user));
        });
        operations.put("selectBeforeHomePage", business(CircleOperations::homePage));
        operations.put("selectIdentityList", business((call, user) -> {
            JSONArray groups = new JSONArray();
            JSONArray identities = user.getJSONArray("identities");
            int total = 0;
            for (int i = 0; i < identities.size(); i++) {
                JSONObject identity = identities.getJSONObject(i).clone();
                identity.put("currentUser", identity.getString("partyIdG").equals(user.getString("partyIdG")) ? "1" : "0");
                // the row as CutIdentityAdapter shows it: its name, its kind without the login model's leading 0 ("1" owner, "2" staff, "3" supplier)
                identity.put("parmOn", identity.getString("groupName"));
                identity.put("identity", identity.getString("identity").replaceFirst("^0", ""));
                JSONObject group = null;
                for (int j = 0; j < groups.size(); j++) {
                    if (groups.getJSONObject(j).getString("moduleName").equals(identity.getString("moduleName"))) {
                        group = groups.getJSONObject(j);
                    }
                }
                if (group == null) {
                    group = new JSONObject();
                    group.put("moduleName", identity.getString("moduleName"));
                    group.put("moduleValue", new JSONArray());
                    groups.add(group);
                }
                group.getJSONArray("moduleValue").add(identity);
                total++;
            }
            JSONObject payload = new JSONObject();
            payload.put("reusltList", groups);
            payload.put("total", total);
            return ok(payload);
        }));
        operations.put("selectbpersonInfo", business((call, user) -> ok(user.getJSONObject("personInfo"))));
        operations.put("boutLogin", call -> {
            sessions.remove(businessToken(call));
            return ok("退出成功", null);
        });
        operations.put("checkImproveInfo", business((call, user) -> {
            JSONObject payload = new JSONObject();
            payload.put("flag", user.getJSONObject("personInfo").getString("firstName") != null);
            return ok(payload);
        }));

        // A partner of the current identity: one of the user's own identities or an accepted application.
        operations.put("checkIsUpParty", business((call, user) -> {
            JSONObject payload = new JSONObject();
            payload.put("flag", String.valueOf(related(user, call.param("partyIdTo"))));
            return ok(payload);
        }));
        // Whether the sharer's party takes applications without approval ("0") or approves them ("1"), as shareParties holds it.
        operations.put("queryIsCheckAgreeParty", business((call, user) -> {
            JSONArray parties = array("shareParties");
            for (int i = 0; i < parties.size(); i++) {
                if (parties.getJSONObject(i).getString("partyId").equals(call.param("partyIdFrom"))) {
                    JSONObject payload = new JSONObject();
                    payload.put("isCheckAgreeParty", parties.getJSONObject(i).getString("isCheckAgreeParty"));
                    return ok(payload);
                }
            }
            return fail(BankGateway.CODE_UNSUPPORTED, "未查询到该企业");
        }));
        operations.put("sendAddPartyUpOrDownMessage", business((call, user) -> {
            JSONArray to = call.params.getJSONArray("toPartyIdGListList");
            if (to == null || to.isEmpty()) {
                return fail("10013", "请选择申请加入的企业");
            }
            JSONArray applied = user.getJSONArray("applications");
            if (applied == null) {
                applied = new JSONArray();
                user.put("applications", applied);
            }
            for (int i = 0; i < to.size(); i++) {
                applied.add(to.getJSONObject(i).getString("partyId"));
            }
            return ok("申请已发送", null);
        }));
        // The common buttons the user picked on BusinessMenuActivity, kept with the user.
        operations.put("setCommonButton", call -> {
            JSONObject refused = checkPerson(call);
            if (refused != null) {
                return refused;
            }
            JSONObject buttons = QrOperations.section("businessCircle").getJSONObject("commonButtons");
            if (buttons == null) {
                buttons = new JSONObject();
                QrOperations.section("businessCircle").put("commonButtons", buttons);
            }
            buttons.put(clientNo(call), JSONArray.parseArray(call.param("buttonData").isEmpty() ? "[]" : call.param("buttonData")));
            return ok("设置成功", null);
        });
        operations.put("bsettingPwd", business((call, user) -> newPassword(user, call.param("password"))));
        operations.put("updatePwd", business((call, user) -> plainPassword(call.param("oldPassword")).equals(user.getString("password"))
                ? newPassword(user, call.param("newPassword")) : fail("20001", "原登录密码错误")));
        // A forgotten password: name and ID number of the bank user with that mobile, after the SMS check.
        operations.put("bcheckPhone", call -> {
            JSONObject user = businessUser(call.param("mobileNo"));
            JSONObject bank = BankGateway.findUser(call.param("mobileNo"));
            if (user == null || bank == null || !call.param("clientName").equals(bank.getJSONObject("profile").getString("clientName"))
                    || !call.param("globalId").equalsIgnoreCase(bank.getJSONObject("profile").getString("globalId"))) {
                return fail("20005", "手机号与身份信息不符");
            }
            if (!BankGateway.takeVerified(call.param("mobileNo"))) {
                return fail("10008", "请先完成短信验证");
            }
            user.put("resetUntil", System.currentTimeMillis() + 600000L);
            return ok("验证成功", null);
        });
        operations.put("breGetPwd", call -> {
            JSONObject user = businessUser(call.param("mobileNo"));
            if (user == null || user.getLongValue("resetUntil") < System.currentTimeMillis()) {
                return fail("10008", "请先完成身份验证");
            }
            user.remove("resetUntil");
            return newPassword(user, call.param("password"));
        });
        // A password set anew on BussSettingPasswordActivity after the identity check ("isAuth" "1", an SMS code to mobileNo).
        operations.put("passwordReset", call -> {
            JSONObject user = businessUser(call.param("mobileNo"));
            if (user == null) {
                return fail("20002", "您还未开通生意圈");
            }
            if (!"1".equals(call.param("isAuth")) || !BankGateway.takeVerified(call.param("mobileNo"))) {
                return fail("10008", "请先完成身份验证");
            }
            return newPassword(user, call.param("password"));
        });
        operations.put("bcancelUser", business((call, user) -> {
            array("users").remove(user);
            sessions.remove(businessToken(call));
            return ok("注销成功", null);
        }));
        // The bank user's identity in the business circle's EHR pages: "P" personal, "G" the enterprise.
        operations.put("getBusinessCircleCurrentIdentity", call -> ehrIdentity(call, null));
        operations.put("changeBusinessCircleIdentity", call -> ehrIdentity(call, call.param("identity")));
        operations.put("queryCategoryList", call -> {
            JSONObject payload = new JSONObject();
            for (String key : new String[]{"discountList", "creditLevelList", "distanceList"}) {
                payload.put(key, array(key));
            }
            payload.put("businessList", array("categories"));
            return ok(payload);
        });
        operations.put("queryList", call -> {
            JSONObject payload = new JSONObject();
            if ("0".equals(call.param("queryType"))) {
                JSONObject refused = checkPerson(call);
                if (refused != null) {
                    return refused;
                }
                payload.put("flag", "1");
                payload.put("my", shops(clientNo(call)));
                return ok(payload);
            }
            JSONArray found = new JSONArray();
            JSONArray merchants = array("merchants");
            for (int i = 0; i < merchants.size(); i++) {
                JSONObject merchant = merchants.getJSONObject(i);
                String cate = call.param("businessCate");
                if ("1".equals(merchant.getString("status")) && (cate.isEmpty() || cate.equals(merchant.getString("businessCate")))
                        && (call.param("creditLevel").isEmpty() || call.param("creditLevel").equals(merchant.getString("creditLevel")))
                        && (call.param("discount").isEmpty() || !merchant.getJSONArray("pAList").isEmpty())
                        && String.valueOf(merchant.getString("businessName")).contains(call.param("searchKey"))) {
                    found.add(merchant);
                }
            }
            payload.put("other", page(found, call));
            return ok(payload);
        });
        operations.put("queryDiscount", call -> {
            JSONObject merchant = merchant(call.param("businessId"));
            JSONArray coupons = merchant == null ? new JSONArray() : merchant.getJSONArray("pAList");
            for (int i = 0; i < coupons.size(); i++) {
                if (coupons.getJSONObject(i).getString("activityId").equals(call.param("activityId"))) {
                    JSONObject coupon = coupons.getJSONObject(i).clone();
                    coupon.put("businessId", merchant.getString("businessId"));
                    coupon.put("businessName", merchant.getString("businessName"));
                    return ok(coupon);
                }
            }
            return fail("10011", "该优惠已下架");
        });
        operations.put("save", call -> {
            JSONObject refused = checkPerson(call);
            if (refused != null) {
                return refused;
            }
            for (String key : new String[]{"businessName", "businessCate", "businessPrimary", "startTime", "endTime", "businessAddress", "mobile"}) {
                if (call.param(key).isEmpty()) {
                    return fail("10013", "请填写完整商户信息");
                }
            }
            if (!call.param("mobile").matches("[0-9-]{7,13}")) {
                return fail("10006", "联系电话格式不正确");
            }
            JSONObject shop = call.param("businessId").isEmpty() ? null : merchant(call.param("businessId"));
            if (shop != null && !clientNo(call).equals(shop.getString("clientNo"))) {
                return fail("10011", "未查询到该商户");
            }
            if (shop == null) {
                shop = new JSONObject();
                shop.put("businessId", "B" + now("yyyyMMddHHmmss"));
                shop.put("clientNo", clientNo(call));
                shop.put("creditLevel", "");
                array("merchants").add(shop);
            }
            for (String key : new String[]{"businessName", "businessCate", "businessPrimary", "startTime", "endTime",
                    "businessAddress", "mobile", "lon", "lat"}) {
                shop.put(key, call.param(key));
            }
            shop.put("tel", call.param("mobile"));
            shop.put("businessCateName", categoryName(call.param("businessCate")));
            // The shop's coupons, each under the shop and an activityId of its own (kept when it has one), not yet collected.
            JSONArray coupons = call.param("paJson").isEmpty() ? new JSONArray() : JSONArray.parseArray(call.param("paJson"));
            for (int i = 0; i < coupons.size(); i++) {
                JSONObject coupon = coupons.getJSONObject(i);
                coupon.put("businessId", shop.getString("businessId"));
                coupon.put("activityId", coupon.getString("activityId") == null ? shop.getString("businessId") + "A" + i + now("HHmmss") : coupon.getString("activityId"));
                coupon.put("flag", coupon.getString("flag") == null ? "0" : coupon.getString("flag"));
            }
            shop.put("pAList", coupons);
            shop.put("status", "1");
            shop.put("statusName", "已发布");
            return ok("保存成功", null);
        });
        operations.put("deleteBusiness", call -> {
            JSONObject refused = checkPerson(call);
            if (refused != null) {
                return refused;
            }
            JSONObject shop = merchant(call.param("businessId"));
            if (shop == null || !clientNo(call).equals(shop.getString("clientNo"))) {
                return fail("10011", "未查询到该商户");
            }
            array("merchants").remove(shop);
            return ok("清空成功", null);
        });
        operations.put("lifeCircleQry", call -> {
            JSONObject payload = new JSONObject();
            payload.put("lifeInfo", array("lifeInfo"));
            JSONArray open = new JSONArray();
            for (int i = 0; i < array("merchants").size(); i++) {
                if ("1".equals(array("merchants").getJSONObject(i).getString("status"))) {
                    open.add(array("merchants").getJSONObject(i));
                }
            }
            payload.put("other", page(open, call));
            return ok(payload);
        });
        // operType "1" like, "2" collect, "3" share: a like or a collection is turned on or off, a share counted.
        operations.put("operLogsType", call -> {
            JSONObject refused = checkPerson(call);
            if (refused != null) {
                return refused;
            }
            JSONObject merchant = merchant(call.param("businessId"));
            String[] keys = "1".equals(call.param("operType")) ? new String[]{"likeStatus", "thumbUpFor"}
                    : "2".equals(call.param("operType")) ? new String[]{"collectStatus", "collectTheNumber"}
                    : "3".equals(call.param("operType")) ? new String[]{"shareStatus", "shareAFew"} : null;
            if (merchant == null || keys == null) {
                return fail("10011", "未查询到该商户");
            }
            JSONObject marks = merchant.getJSONObject("marks");
            if (marks == null) {
                marks = new JSONObject();
                merchant.put("marks", marks);
            }
            boolean on = "3".equals(call.param("operType")) || !"1".equals(marks.getString(clientNo(call) + keys[0]));
            marks.put(clientNo(call) + keys[0], on ? "1" : "0");
            merchant.put(keys[1], String.valueOf(merchant.getIntValue(keys[1]) + (on ? 1 : -1)));
            JSONObject payload = new JSONObject();
            payload.put(keys[0], on ? "1" : "0");
            payload.put(keys[1], merchant.getString(keys[1]));
            return ok(payload);
        });
        operations.put("findShareKeyInfo", call -> {
            JSONArray keys = array("shareKeys");
            for (int i = 0; i < keys.size(); i++) {
                if (keys.getJSONObject(i).getString("shareKey").equals(call.param("keyUrl"))) {
                    return ok(keys.getJSONObject(i));
                }
            }
            return fail("10011", "分享口令已失效");
        });
    }

    interface BusinessOperation {
        JSONObject answer(BankGateway.Call call, JSONObject user);
    }

    /** The operation, answered only within a live business session. */
    static BankGateway.Operation business(BusinessOperation operation) {
        return call -> {
            JSONObject user = businessUser(String.valueOf(sessions.get(businessToken(call))));
            return user == null ? fail("20003", "请先登录生意圈") : operation.answer(call, user);
        };
    }

    /** The identity (and the EHR data the pages read for it) of the session's bank user, changed first when change is set. */
    private static JSONObject ehrIdentity(BankGateway.Call call, String change) {
        JSONObject refused = checkPerson(call);
        if (refused != null) {
            return refused;
        }
        JSONObject user = businessUser(call.session.user().getJSONObject("profile").getString("mobile"));
        if (user == null) {
            return fail("20002", "您还未开通生意圈");
        }
        if (change != null) {
            if (!"P".equals(change) && !"G".equals(change)) {
                return fail("10013", "身份不正确");
            }
            user.put("ehrIdentity", change);
        }
        String code = "G".equals(user.getString("ehrIdentity")) ? "G" : "P";
        JSONObject ehr = model(user);
        ehr.put("identityCode", code);
        JSONObject ehrData = new JSONObject();
        ehrData.put("data", ehr.toJSONString());
        JSONArray identities = new JSONArray();
        for (String[] identity : new String[][]{{"P", "个人"}, {"G", "企业"}}) {
            JSONObject item = new JSONObject();
            item.put("identityCode", identity[0]);
            item.put("identityName", identity[1]);
            item.put("checkFlag", identity[0].equals(code) ? "1" : "0");
            identities.add(item);
        }
        JSONObject payload = new JSONObject();
        payload.put("identityCode", code);
        payload.put("arr", identities);
        payload.put("EHRData", ehrData);
        return ok(change == null ? "成功" : "切换成功", payload);
    }

    private static JSONObject newPassword(JSONObject user, String sent) {
        String password = plainPassword(sent);
        if (password.length() < 6) {
            return fail("10014", "密码不能少于6位");
        }
        user.put("password", password);
        user.put("isSetPwd", "Y");
        return ok("密码设置成功", null);
    }

    private static boolean related(JSONObject user, String partyId) {
        JSONArray identities = user.getJSONArray("identities");
        for (int i = 0; i < identities.size(); i++) {
            if (identities.getJSONObject(i).getString("partyIdG").equals(partyId)) {
                return true;
            }
        }
        JSONArray applied = user.getJSONArray("applications");
        return applied != null && applied.contains(partyId);
    }

    private static String businessToken(BankGateway.Call call) {
        String token = call.baseInfo.getString("businessToken");
        return token == null ? "" : token;
    }

    private static JSONObject businessUser(String phone) {
        JSONArray users = array("users");
        for (int i = 0; i < users.size(); i++) {
            if (phone.equals(users.getJSONObject(i).getString("phone"))) {
                return users.getJSONObject(i);
            }
        }
        return null;
    }

    private static JSONObject login(JSONObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, user.getString("phone"));
        JSONObject model = model(user);
        model.put("businessToken", token);
        return model;
    }

    /** The business user as BussLoginModel reads it, in the current identity. */
    private static JSONObject model(JSONObject user) {
        JSONObject model = new JSONObject();
        for (String key : new String[]{"userName", "partyIdP", "partyIdG", "homePage", "isSetPwd", "personInfo", "hasGroups"}) {
            model.put(key, user.get(key));
        }
        JSONArray identities = user.getJSONArray("identities");
        for (int i = 0; i < identities.size(); i++) {
            JSONObject identity = identities.getJSONObject(i);
            if (identity.getString("partyIdG").equals(user.getString("partyIdG"))) {
                model.put("identity", identity.getString("identity"));
                model.put("currentIdentityName", identity.getString("groupName"));
                model.put("supplierId", identity.getString("supplierId"));
                model.put("isApprove", identity.getString("isApprove"));
                model.put("isPersonGroup", identity.getString("isPersonGroup"));
            }
        }
        return model;
    }

    /** The business home of the session's user; isChangeIdentity "1" switches to partyIdGNew first. */
    private static JSONObject homePage(BankGateway.Call call, JSONObject user) {
        if ("1".equals(call.param("isChangeIdentity"))) {
            JSONObject target = null;
            JSONArray identities = user.getJSONArray("identities");
            for (int i = 0; i < identities.size(); i++) {
                if (identities.getJSONObject(i).getString("partyIdG").equals(call.param("partyIdGNew"))) {
                    target = identities.getJSONObject(i);
                }
            }
            if (target == null || "0".equals(target.getString("enableStatus"))) {
                return fail("20004", "该身份不可用");
            }
            user.put("partyIdG", target.getString("partyIdG"));
        }
        JSONObject model = model(user);
        model.put("businessToken", businessToken(call));
        return ok("1".equals(call.param("isChangeIdentity")) ? "切换成功" : "成功", model);
    }

    private static JSONArray shops(String clientNo) {
        JSONArray mine = new JSONArray();
        for (int i = 0; i < array("merchants").size(); i++) {
            if (clientNo.equals(array("merchants").getJSONObject(i).getString("clientNo"))) {
                mine.add(array("merchants").getJSONObject(i));
            }
        }
        return mine;
    }

    private static JSONObject merchant(String businessId) {
        for (int i = 0; i < array("merchants").size(); i++) {
            if (businessId.equals(array("merchants").getJSONObject(i).getString("businessId"))) {
                return array("merchants").getJSONObject(i);
            }
        }
        return null;
    }

    private static String categoryName(String code) {
        JSONArray categories = array("categories");
        for (int i = 0; i < categories.size(); i++) {
            JSONArray lower = categories.getJSONObject(i).getJSONArray("lowerArray");
            for (int j = 0; lower != null && j < lower.size(); j++) {
                if (code.equals(lower.getJSONObject(j).getString("categoryValue"))) {
                    return lower.getJSONObject(j).getString("categoryName");
                }
            }
        }
        return "";
    }

    /** Page index (from 0) of pageSize items. */
    private static JSONArray page(JSONArray items, BankGateway.Call call) {
        int size = Math.max(1, call.params.getIntValue("pageSize") == 0 ? 12 : call.params.getIntValue("pageSize"));
        int index = Math.max(0, call.params.getIntValue("index"));
        JSONArray page = new JSONArray();
        for (int i = index * size; i < items.size() && i < (index + 1) * size; i++) {
            page.add(items.get(i));
        }
        return page;
    }

    private static JSONArray array(String key) {
        JSONArray value = QrOperations.section("businessCircle").getJSONArray(key);
        if (value == null) {
            value = new JSONArray();
            QrOperations.section("businessCircle").put(key, value);
        }
        return value;
    }
}
