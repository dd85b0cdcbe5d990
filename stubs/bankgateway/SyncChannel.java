/* Stand-in for the server side of mPaaS sync (the long link), beside the gateway: it keeps each user's downlink messages until that user's long link fetches them. */
package bankgateway;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * GET /sync?userId=ID answers the messages waiting for that user (the id the app gives its long
 * link) as a JSON array of {id, biz, msgData} and forgets them. msgData is the form the app's
 * sync callbacks read: a JSON array of fragments whose "pl" joined is the payload.
 */
public final class SyncChannel {
    static final String PATH = "/sync";
    private static final Map<String, JSONArray> waiting = new HashMap<>();

    private SyncChannel() {
    }

    /** Queues a payload for the user's long link on the business channel biz (as the bank's agent or a teller sends it). */
    public static synchronized void push(String userId, String biz, String payload) {
        JSONObject fragment = new JSONObject();
        fragment.put("pl", payload);
        fragment.put("isB", "0");
        JSONArray fragments = new JSONArray();
        fragments.add(fragment);
        JSONObject message = new JSONObject();
        message.put("id", UUID.randomUUID().toString());
        message.put("biz", biz);
        message.put("msgData", fragments.toJSONString());
        waiting.computeIfAbsent(userId, key -> new JSONArray()).add(message);
    }

    static synchronized void clear() {
        waiting.clear();
    }

    private static synchronized JSONArray take(String userId) {
        JSONArray messages = waiting.remove(userId);
        return messages == null ? new JSONArray() : messages;
    }

    static void handle(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        String userId = query != null && query.startsWith("userId=") ? query.substring("userId=".length()) : "";
        BankGateway.sendJson(exchange, take(userId).toJSONString());
    }
}
