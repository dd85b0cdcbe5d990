/* Stand-in for the bank's gateway server: the message centre, the business circle's message centre, the online agent, the customer manager and the leave-message operations, over the data file's messages, messageTypes, businessMessages, onlineAgent, leaveTypes and customerManagers sections. */
package bankgateway;

import static bankgateway.BankGateway.fail;
import static bankgateway.BankGateway.list;
import static bankgateway.BankGateway.ok;
import static bankgateway.BankGateway.checkPerson;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bravaza.mobilehub.launcher.constant.AppConstants;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Messages: each record of "messages" has its tab (queryType "1" messages, "2" to-do, "3"
 * notices), its group (messageType, described in "messageTypes"), createDate in milliseconds and
 * messageStatus ("0" unread, "1" read). A leave message is saved there as a message of group "13"
 * whose reply (revertContent) the bank writes into the file.
 * The business circle's messages ("businessMessages": types, messages, subscriptions) are the
 * business session's: each message has its partyId, its enterprise (enterpriseId, enterpriseName),
 * its type (messageTypeId), createDate in milliseconds and messageStatus; a subscription
 * {partyId, messageTypeId, isSub} is kept for each type the user switched.
 */
final class MessageOperations {
    /** The group a leave message is saved in; the list opens such a message as its details. */
    static final String LEAVE_MESSAGE_TYPE = "13";
    /** deviceId -> the voice assistant's reply held for it (displayType "redis"). */
    private static final Map<String, JSONObject> heldReplies = new HashMap<>();

    private MessageOperations() {
    }

    static void register(Map<String, BankGateway.Operation> operations) {
        operations.put("queryMessageMap", MessageOperations::messageGroups);
        operations.put("getUserMarketingMsg", MessageOperations::leaveMessageReplies);
        operations.put("queryEventMessageById", call -> {
            JSONObject message = message(call, call.param("eventMessageId"));
            if (message == null) {
                return fail("10011", "消息不存在");
            }
            JSONObject payload = new JSONObject();
            payload.put("eventMessageId", message.getString("eventMessageId"));
            payload.put("eventPrams", message.getString("eventPrams") == null ? "" : message.getString("eventPrams"));
            payload.put("tranExtendInfo", message.getString("tranExtendInfo"));
            return ok(payload);
        });
        // The user's answer to an event message (feedBack) is kept on it, and it is marked read.
        operations.put("msgFeedBack", call -> {
            JSONObject message = message(call, call.param("eventMessageId"));
            if (message == null) {
                return fail("10011", "消息不存在");
            }
            message.put("messageStatus", "1");
            if (!call.param("feedBack").isEmpty()) {
                message.put("feedBack", call.param("feedBack"));
            }
            JSONObject payload = new JSONObject();
            payload.put("eventMessageId", message.getString("eventMessageId"));
            return ok(payload);
        });
        operations.put("getCustomerMgrInfo", call -> {
            JSONObject manager = manager(call);
            return manager.containsKey("code") ? manager : ok(manager);
        });
        // The home screen's card of the user's manager.
        operations.put("getCustomerManageInfo", call -> {
            JSONObject manager = manager(call);
            if (manager.containsKey("code")) {
                return manager;
            }
            JSONObject card = new JSONObject();
            card.put("title", manager.getString("title"));
            card.put("titleMessage", manager.getString("custManagerName"));
            card.put("onclickMessage", manager.getString("onclickMessage"));
            card.put("imageUrl", manager.getString("imageUrl"));
            card.put("onclickUrl", "64");
            return ok(card);
        });
        operations.put("receiveMessage", MessageOperations::agentReply);
        // The voice assistant's question: its reply goes down the device's long link (chat channel).
        // An answer of displayType "redis" is held for the device, and the link only says so: the
        // assistant fetches it (getRedisData).
        operations.put("receiveMessageForXI", call -> {
            JSONObject answer = agentReply(call);
            if (BankGateway.CODE_OK.equals(answer.getString("code"))) {
                String deviceId = call.baseInfo.getString("deviceId");
                JSONObject display = JSON.parseObject(answer.getString("data")).getJSONObject("display");
                JSONObject entry = agentAnswer(call.param("data"));
                if (entry != null && "redis".equals(entry.getString("displayType"))) {
                    heldReplies.put(deviceId, display);
                    display = new JSONObject();
                    display.put("displayType", "redis");
                }
                SyncChannel.push(deviceId, AppConstants.CHAT_BIZ_TYPE, display.toJSONString());
            }
            return answer;
        });
        operations.put("getRedisData", call -> {
            JSONObject display = heldReplies.remove(call.baseInfo.getString("deviceId"));
            return display == null ? fail("10011", "暂无待取的回复") : ok(display);
        });
        operations.put("queryLeaveType", call -> {
            JSONObject payload = new JSONObject();
            payload.put("noteArray", list("leaveTypes"));
            return ok(payload);
        });
        operations.put("leaveMessage", MessageOperations::leaveMessage);
        operations.put("msgOrgNumList", CircleOperations.business((call, user) -> {
            JSONArray enterprises = new JSONArray();
            Map<String, JSONObject> byId = new HashMap<>();
            for (JSONObject message : businessMessages(user, "", "")) {
                JSONObject enterprise = byId.get(message.getString("enterpriseId"));
                if (enterprise == null) {
                    enterprise = new JSONObject();
                    enterprise.put("enterpriseId", message.getString("enterpriseId"));
                    enterprise.put("enterpriseName", message.getString("enterpriseName"));
                    enterprise.put("enterpriseLogo", message.getString("enterpriseLogo"));
                    enterprise.put("messageNum", "0");
                    byId.put(message.getString("enterpriseId"), enterprise);
                    enterprises.add(enterprise);
                }
                enterprise.put("messageNum", String.valueOf(enterprise.getIntValue("messageNum") + unread(message)));
            }
            JSONObject payload = unreadTotal(user);
            payload.put("orgMessageList", enterprises);
            return ok(payload);
        }));
        operations.put("totalNum", CircleOperations.business((call, user) -> ok(unreadTotal(user))));
        // One enterprise's message types with their unread counts.
        operations.put("msgTypeNumList", CircleOperations.business((call, user) -> {
            JSONArray types = new JSONArray();
            JSONArray all = BankGateway.object("businessMessages").getJSONArray("types");
            int total = 0;
            for (int t = 0; all != null && t < all.size(); t++) {
                int count = 0;
                for (JSONObject message : businessMessages(user, call.param("enterpriseId"), all.getJSONObject(t).getString("messageTypeId"))) {
                    count += unread(message);
                }
                JSONObject type = all.getJSONObject(t).clone();
                type.put("messageNum", String.valueOf(count));
                types.add(type);
                total += count;
            }
            JSONObject payload = new JSONObject();
            payload.put("orgMessageList", types);
            payload.put("totalNum", String.valueOf(total));
            return ok(payload);
        }));
        operations.put("messageList", CircleOperations.business((call, user) -> {
            JSONArray found = new JSONArray();
            found.addAll(businessMessages(user, call.param("enterpriseId"), call.param("messageTypeId")));
            found.sort((a, b) -> Long.compare(((JSONObject) b).getLongValue("createDate"), ((JSONObject) a).getLongValue("createDate")));
            JSONObject payload = new JSONObject();
            payload.put("messageList", found);
            payload.put("total", String.valueOf(found.size()));
            return ok(payload);
        }));
        // A message read (feedback), or all of the user's (of one enterprise) read (feedbackAll).
        operations.put("feedback", CircleOperations.business((call, user) -> {
            for (JSONObject message : businessMessages(user, "", "")) {
                if (message.getString("autoId").equals(call.param("messageId"))) {
                    message.put("messageStatus", "1");
                    return ok(null);
                }
            }
            return fail("10011", "消息不存在");
        }));
        operations.put("feedbackAll", CircleOperations.business((call, user) -> {
            for (JSONObject message : businessMessages(user, call.param("enterpriseId"), "")) {
                message.put("messageStatus", "1");
            }
            return ok("已全部标为已读", null);
        }));
        // The user's subscription of each message type: isSub "1" unless the user switched it off.
        operations.put("subMessageTypeList", CircleOperations.business((call, user) -> {
            JSONArray result = new JSONArray();
            JSONArray types = BankGateway.object("businessMessages").getJSONArray("types");
            for (int t = 0; types != null && t < types.size(); t++) {
                JSONObject type = new JSONObject();
                type.put("messageTypeId", types.getJSONObject(t).getString("messageTypeId"));
                type.put("messageTypeName", types.getJSONObject(t).getString("messageTypeName"));
                JSONObject subscription = subscription(user, type.getString("messageTypeId"));
                type.put("isSub", subscription == null ? "1" : subscription.getString("isSub"));
                result.add(type);
            }
            return ok(result);
        }));
        operations.put("submitSubList", CircleOperations.business((call, user) -> {
            String typeId = call.param("messageTypeId");
            JSONArray types = BankGateway.object("businessMessages").getJSONArray("types");
            boolean known = false;
            for (int t = 0; types != null && t < types.size(); t++) {
                known |= typeId.equals(types.getJSONObject(t).getString("messageTypeId"));
            }
            if (!known || !"0".equals(call.param("isSub")) && !"1".equals(call.param("isSub"))) {
                return fail("10013", "消息类型不正确");
            }
            JSONObject subscription = subscription(user, typeId);
            if (subscription == null) {
                subscription = new JSONObject();
                subscription.put("partyId", user.getString("partyIdP"));
                subscription.put("messageTypeId", typeId);
                section("subscriptions").add(subscription);
            }
            subscription.put("isSub", call.param("isSub"));
            return ok("设置成功", null);
        }));
    }

    /** A list of the businessMessages section, made empty where the file has none. */
    private static JSONArray section(String key) {
        JSONObject messages = BankGateway.object("businessMessages");
        if (messages.getJSONArray(key) == null) {
            messages.put(key, new JSONArray());
        }
        return messages.getJSONArray(key);
    }

    /** The business user's messages, of the enterprise and type where given. */
    private static List<JSONObject> businessMessages(JSONObject user, String enterpriseId, String messageTypeId) {
        List<JSONObject> found = new ArrayList<>();
        JSONArray messages = section("messages");
        for (int i = 0; i < messages.size(); i++) {
            JSONObject message = messages.getJSONObject(i);
            if (user.getString("partyIdP").equals(message.getString("partyId"))
                    && (enterpriseId.isEmpty() || enterpriseId.equals(message.getString("enterpriseId")))
                    && (messageTypeId.isEmpty() || messageTypeId.equals(message.getString("messageTypeId")))) {
                found.add(message);
            }
        }
        return found;
    }

    private static int unread(JSONObject message) {
        return "1".equals(message.getString("messageStatus")) ? 0 : 1;
    }

    /** The user's unread count as totalNum. */
    private static JSONObject unreadTotal(JSONObject user) {
        int total = 0;
        for (JSONObject message : businessMessages(user, "", "")) {
            total += unread(message);
        }
        JSONObject payload = new JSONObject();
        payload.put("totalNum", String.valueOf(total));
        return payload;
    }

    private static JSONObject subscription(JSONObject user, String messageTypeId) {
        JSONArray subscriptions = section("subscriptions");
        for (int i = 0; i < subscriptions.size(); i++) {
            JSONObject subscription = subscriptions.getJSONObject(i);
            if (user.getString("partyIdP").equals(subscription.getString("partyId"))
                    && messageTypeId.equals(subscription.getString("messageTypeId"))) {
                return subscription;
            }
        }
        return null;
    }

    /** The person's customer manager, or the refusal to send (an answer with its code). */
    private static JSONObject manager(BankGateway.Call call) {
        JSONObject refused = checkPerson(call);
        if (refused != null) {
            return refused;
        }
        JSONArray managers = list("customerManagers");
        for (int i = 0; i < managers.size(); i++) {
            if (BankGateway.clientNo(call).equals(managers.getJSONObject(i).getString("clientNo"))) {
                return managers.getJSONObject(i);
            }
        }
        return fail(BankGateway.CODE_UNSUPPORTED, "您暂无专属客户经理");
    }

    /** The message the call may see, by id, or null. */
    static JSONObject message(BankGateway.Call call, String eventMessageId) {
        JSONObject refused = checkPerson(call);
        JSONArray messages = list("messages");
        for (int i = 0; i < messages.size(); i++) {
            JSONObject message = messages.getJSONObject(i);
            if (eventMessageId.equals(message.getString("eventMessageId")) && BankGateway.visible(call, refused, message)) {
                return message;
            }
        }
        return null;
    }

    /** A message's day (yyyy-MM-dd) from its createDate in milliseconds. */
    static String day(JSONObject message) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(message.getLongValue("createDate")));
    }

    /** One tab of the message centre: its groups with their newest message and unread count. */
    private static JSONObject messageGroups(BankGateway.Call call) {
        JSONObject refused = BankGateway.checkReader(call);
        String tab = call.param("queryType");
        JSONArray groups = new JSONArray();
        int unread = 0;
        JSONArray types = list("messageTypes");
        for (int t = 0; t < types.size(); t++) {
            JSONObject type = types.getJSONObject(t);
            if (!tab.equals(type.getString("queryType"))) {
                continue;
            }
            JSONObject newest = null;
            int count = 0;
            JSONArray messages = BankGateway.messages(call, refused);
            for (int i = 0; i < messages.size(); i++) {
                JSONObject message = messages.getJSONObject(i);
                if (!type.getString("messageType").equals(message.getString("messageType")) || !BankGateway.visible(call, refused, message)) {
                    continue;
                }
                if ("0".equals(message.getString("messageStatus"))) {
                    count++;
                }
                if (newest == null || message.getLongValue("createDate") > newest.getLongValue("createDate")) {
                    newest = message;
                }
            }
            if (newest != null) {
                JSONObject group = new JSONObject();
                group.put("messageType", type.getString("messageType"));
                group.put("messageDesc", type.getString("messageDesc"));
                group.put("iconUrl", type.getString("iconUrl"));
                group.put("unreadCount", String.valueOf(count));
                group.put("createDate", newest.getString("createDate"));
                group.put("messageContent", newest.getString("messageContent"));
                groups.add(group);
                unread += count;
            }
        }
        JSONObject payload = new JSONObject();
        payload.put("countNum", String.valueOf(unread));
        payload.put("messageList", groups);
        return ok(payload);
    }

    /** The replies to the user's leave messages, as the details screen (NewMsgInfoActivity) stores them by pk. */
    private static JSONObject leaveMessageReplies(BankGateway.Call call) {
        JSONObject refused = checkPerson(call);
        if (refused != null) {
            return refused;
        }
        JSONArray result = new JSONArray();
        JSONArray messages = list("messages");
        for (int i = 0; i < messages.size(); i++) {
            JSONObject message = messages.getJSONObject(i);
            if (LEAVE_MESSAGE_TYPE.equals(message.getString("messageType")) && BankGateway.visible(call, null, message)) {
                JSONObject details = new JSONObject();
                for (String key : new String[]{"noteType", "noteTypeName", "subTime", "infoContent", "revertContent"}) {
                    details.put(key, message.getString(key));
                }
                JSONObject item = new JSONObject();
                item.put("pk", message.getString("eventMessageId"));
                item.put("clientNo", message.getString("clientNo"));
                item.put("title", message.getString("newsTitle"));
                item.put("infoContent", message.getString("infoContent"));
                item.put("itemsClass", "2");
                item.put("msgType", LEAVE_MESSAGE_TYPE);
                item.put("nativeParams", details);
                result.add(item);
            }
        }
        JSONObject payload = new JSONObject();
        payload.put("queryResultArray", result);
        return ok(payload);
    }

    /**
     * The online agent: the answer of the first question in onlineAgent.answers that the text
     * contains, else onlineAgent.fallback; a plain text reply (displayType "text").
     */
    private static JSONObject agentReply(BankGateway.Call call) {
        String text = call.param("data");
        if (text.isEmpty()) {
            return fail("10013", "请输入您的问题");
        }
        JSONObject agent = BankGateway.object("onlineAgent");
        if (agent.isEmpty()) {
            return fail(BankGateway.CODE_UNSUPPORTED, "在线客服暂未开通");
        }
        JSONObject entry = agentAnswer(text);
        String answer = entry == null ? agent.getString("fallback") : entry.getString("answer");
        JSONObject display = new JSONObject();
        display.put("displayType", "text");
        display.put("displayContent", answer);
        JSONObject payload = display.clone();
        payload.put("display", display);
        return ok(payload);
    }

    /** The first of onlineAgent.answers whose question the text contains, or null. */
    private static JSONObject agentAnswer(String text) {
        JSONArray answers = BankGateway.object("onlineAgent").getJSONArray("answers");
        for (int i = 0; answers != null && i < answers.size(); i++) {
            if (text.contains(answers.getJSONObject(i).getString("question"))) {
                return answers.getJSONObject(i);
            }
        }
        return null;
    }

    /** A leave message of a listed type, saved as the user's message of group 13 until the bank replies. */
    private static JSONObject leaveMessage(BankGateway.Call call) {
        JSONObject refused = checkPerson(call);
        if (refused != null) {
            return refused;
        }
        JSONObject type = null;
        JSONArray types = list("leaveTypes");
        for (int i = 0; i < types.size(); i++) {
            if (call.param("noteType").equals(types.getJSONObject(i).getString("noteType"))) {
                type = types.getJSONObject(i);
            }
        }
        if (type == null) {
            return fail("10013", "请选择留言类型");
        }
        if (call.param("noteContent").isEmpty()) {
            return fail("10013", "请输入留言内容");
        }
        long now = System.currentTimeMillis();
        JSONObject message = new JSONObject();
        message.put("clientNo", BankGateway.clientNo(call));
        message.put("eventMessageId", "L" + now);
        message.put("queryType", "1");
        message.put("messageType", LEAVE_MESSAGE_TYPE);
        message.put("newsTitle", call.param("noteTheme").isEmpty() ? "留言" : call.param("noteTheme"));
        message.put("messageContent", call.param("noteContent"));
        message.put("createDate", String.valueOf(now));
        message.put("messageStatus", "1");
        message.put("noteType", type.getString("noteType"));
        message.put("noteTypeName", type.getString("noteTypeName"));
        message.put("subTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(now)));
        message.put("infoContent", call.param("noteContent"));
        message.put("revertContent", "");
        message.put("mobile", call.param("mobile"));
        list("messages").add(message);
        return ok("留言成功", null);
    }
}
