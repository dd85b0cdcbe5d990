/* Stand-in for the bank's gateway server: the video teller's operations (switch, call type, the teller's trades and the customer's answers to them) over the data file's teller and tellerTrades sections, and the enterprise token refresh. */
package bankgateway;

import static bankgateway.BankGateway.fail;
import static bankgateway.BankGateway.list;
import static bankgateway.BankGateway.ok;
import static bankgateway.BankGateway.checkPerson;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * The video teller: "teller" holds the service switch (videoSwitch "1" open, with closedMessage
 * when it is not) and the call type ("1" voice, else video); each record of "tellerTrades" is a
 * trade a teller has prepared for a customer (clientNo), found by its seqNo (the command's
 * tradeNo), whose fields are what the command's screen shows. The customer's answers (result,
 * signature path, confirmation) are kept on the trade.
 */
final class TellerOperations {
    private TellerOperations() {
    }

    static void register(Map<String, BankGateway.Operation> operations) {
        operations.put("checkVideoSwitch", call -> {
            JSONObject teller = BankGateway.object("teller");
            if (!"1".equals(teller.getString("videoSwitch"))) {
                String closed = teller.getString("closedMessage");
                return fail("10020", closed == null ? "视频服务暂未开通" : closed);
            }
            return ok(null);
        });
        // The call type and how many teller sessions (messages of group 02) the user has had.
        operations.put("getTellerCallType", call -> {
            JSONObject teller = BankGateway.object("teller");
            if (teller.getString("callType") == null) {
                return fail(BankGateway.CODE_UNSUPPORTED, "视频服务暂未开通");
            }
            int records = 0;
            if (checkPerson(call) == null) {
                JSONArray messages = list("messages");
                for (int i = 0; i < messages.size(); i++) {
                    JSONObject message = messages.getJSONObject(i);
                    records += "02".equals(message.getString("messageType")) && BankGateway.visible(call, null, message) ? 1 : 0;
                }
            }
            JSONObject payload = new JSONObject();
            payload.put("callType", teller.getString("callType"));
            payload.put("recordsCount", String.valueOf(records));
            return ok(payload);
        });
        operations.put("getFlow4TellerTrade", call -> trade(call, trade -> {
            if (!call.param("businessType").equals(trade.getString("businessType"))) {
                return fail("10011", "交易类型不符");
            }
            JSONObject payload = trade.clone();
            payload.remove("clientNo");
            payload.remove("seqNo");
            return ok(payload);
        }));
        operations.put("sendTellerResult", call -> trade(call, trade -> {
            trade.put("handleResult", call.param("handleResult"));
            trade.put("notice", call.param("notice"));
            return ok("已通知柜员", null);
        }));
        operations.put("sendTellerFilePath", call -> trade(call, trade -> {
            if (call.param("filePath").isEmpty()) {
                return fail("10013", "签名文件不能为空");
            }
            trade.put("filePath", call.param("filePath"));
            return ok("签名已提交", null);
        }));
        // The customer's confirmation of a counter trade (tranTracrNo), with its status and message.
        operations.put("takeInAppVftion", call -> {
            JSONObject refused = checkPerson(call);
            if (refused != null) {
                return refused;
            }
            JSONObject trade = find(call, call.param("tranTracrNo"));
            if (trade == null) {
                return fail("10011", "未查询到该交易");
            }
            trade.put("tranStatus", call.param("tranStatus"));
            trade.put("tranMessage", call.param("tranMessage"));
            return ok("已提交", null);
        });
        operations.put("getTellerChatDetail", call -> {
            JSONObject message = MessageOperations.message(call, call.param("sessionId"));
            if (message == null) {
                return fail("10011", "未查询到该会话");
            }
            JSONObject payload = new JSONObject();
            JSONArray chats = message.getJSONArray("chatResultArray");
            payload.put("chatResultArray", chats == null ? new JSONArray() : chats);
            return ok(payload);
        });
        // The enterprise client renews its company session.
        operations.put("refreshCompanyToken", call -> {
            JSONObject refused = BankGateway.checkCompany(call);
            if (refused != null) {
                return refused;
            }
            call.session.expires = System.currentTimeMillis() + BankGateway.sessionMillis();
            JSONObject payload = new JSONObject();
            payload.put("companyToken", call.companyToken());
            return ok(payload);
        });
    }

    interface TradeOperation {
        JSONObject answer(JSONObject trade);
    }

    /** The operation on the person's trade named by seqNo; refused without a session or such a trade. */
    private static JSONObject trade(BankGateway.Call call, TradeOperation operation) {
        JSONObject refused = checkPerson(call);
        if (refused != null) {
            return refused;
        }
        JSONObject trade = find(call, call.param("seqNo"));
        return trade == null ? fail("10011", "未查询到该交易") : operation.answer(trade);
    }

    private static JSONObject find(BankGateway.Call call, String seqNo) {
        JSONArray trades = list("tellerTrades");
        for (int i = 0; i < trades.size(); i++) {
            JSONObject trade = trades.getJSONObject(i);
            if (seqNo.equals(trade.getString("seqNo")) && BankGateway.clientNo(call).equals(trade.getString("clientNo"))) {
                return trade;
            }
        }
        return null;
    }
}
