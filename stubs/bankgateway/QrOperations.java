/* Stand-in for the bank's gateway, QR code part: pay and receipt codes, scanned codes, QR payments, payment tags and life payments, over the data file's "qrcode" and "lifePayment" sections; and the bank's acquiring server that a merchant's till reaches with a charge on a customer's code (CHARGE). */
package bankgateway;

import static bankgateway.BankGateway.accountOf;
import static bankgateway.BankGateway.amount;
import static bankgateway.BankGateway.clientNo;
import static bankgateway.BankGateway.fail;
import static bankgateway.BankGateway.list;
import static bankgateway.BankGateway.money;
import static bankgateway.BankGateway.now;
import static bankgateway.BankGateway.ok;
import static bankgateway.BankGateway.checkPerson;
import static bankgateway.FlowOperations.signedIn;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.math.BigDecimal;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

/**
 * The "qrcode" section: boundCards (clientNo -> card numbers opened for QR payment), limits
 * (clientNo -> limit, limitStatus, alipayLimit, alipayLimitStatus; defaultLimits for the rest),
 * merchants (their static code text, name, receiving account and balance), discounts (by mechNo)
 * and tags (commentCode, commentName). "lifePayment": clientNo -> the user's payment items.
 *
 * Codes the gateway issues (pay codes, receipt codes, merchant tokens) and the orders of scanned
 * codes live in memory; payments change the balances and list a transaction with its seqNo.
 */
final class QrOperations {
    /** Where a merchant's till posts a charge (JSON: mechNo, code, amt). */
    static final String CHARGE = "/merchant/charge";
    private static final Logger LOG = Logger.getLogger("BankGateway");
    private static final SecureRandom RANDOM = new SecureRandom();
    /** Pay code -> {clientNo, acctNo, expires, order (set when a merchant takes it)}. */
    private static final Map<String, JSONObject> payCodes = new HashMap<>();
    /** Receipt code -> {clientNo, cardNo, amt, note}. */
    private static final Map<String, JSONObject> receiptCodes = new HashMap<>();
    /** Order of a scanned code, by orderNo and by seqNo. */
    private static final Map<String, JSONObject> orders = new HashMap<>();
    /** Merchant tokens issued to a session's user: token -> clientNo. */
    private static final Map<String, String> tokens = new HashMap<>();

    private QrOperations() {
    }

    static void register(Map<String, BankGateway.Operation> operations) {
        operations.put("queryBindingCard", signedIn(call -> {
            JSONObject payload = new JSONObject();
            payload.put("queryResultArray", boundAccounts(call));
            return ok(payload);
        }));
        operations.put("getMyCardList", signedIn(call -> {
            JSONArray result = new JSONArray();
            JSONArray accounts = BankGateway.accountsOf(clientNo(call));
            for (int i = 0; i < accounts.size(); i++) {
                JSONObject account = accounts.getJSONObject(i);
                if (!"PTIM".equals(account.getString("acctType")) && !bound(call).contains(account.getString("acctNo"))) {
                    result.add(account);
                }
            }
            JSONObject payload = new JSONObject();
            payload.put("resultList", result);
            return ok(payload);
        }));
        operations.put("openQRcode", signedIn(call -> {
            JSONObject account = accountOf(call, call.param("cardNo"));
            if (account == null || "PTIM".equals(account.getString("acctType"))) {
                return fail("10011", "该卡不能开通二维码支付");
            }
            if (bound(call).contains(account.getString("acctNo"))) {
                return fail("30103", "该卡已开通二维码支付");
            }
            bound(call).add(account.getString("acctNo"));
            return ok("开通成功", null);
        }));
        operations.put("closeCard", signedIn(call -> bound(call).remove(call.param("cardNo"))
                ? ok("解绑成功", null) : fail("10011", "该卡未开通二维码支付")));
        operations.put("queryUpdateLimit", signedIn(call -> ok(limits(call))));
        operations.put("openPayment", signedIn(QrOperations::openPayment));
        operations.put("payentCode", signedIn(QrOperations::payCode));
        operations.put("passivePayQueryOrder", signedIn(call -> {
            JSONObject code = liveCode(call);
            if (code == null) {
                return fail("30104", "付款码已失效，请刷新");
            }
            JSONObject waiting = new JSONObject();
            waiting.put("c2bCode", call.param("c2bCode"));
            return ok(code.containsKey("order") ? code.getJSONObject("order") : waiting);
        }));
        operations.put("passivePayPayment", signedIn(call -> {
            JSONObject code = liveCode(call);
            JSONObject order = code == null ? null : code.getJSONObject("order");
            if (order == null) {
                return fail("30104", "付款码订单不存在或已失效");
            }
            return pay(call, order, call.param("payerAcctNo"), new BigDecimal(order.getString("amt")));
        }));
        operations.put("receiptCode", signedIn(call -> {
            if (!bound(call).contains(call.param("cardNo"))) {
                return fail("10011", "该卡未开通二维码支付");
            }
            if (!call.param("amt").isEmpty() && !positive(call.param("amt"))) {
                return fail("10013", "请输入正确的金额");
            }
            JSONObject code = new JSONObject();
            code.put("clientNo", clientNo(call));
            code.put("cardNo", call.param("cardNo"));
            code.put("amt", call.param("amt"));
            code.put("note", call.param("payeePostscript"));
            String qrCode = "QRSK" + digits(16);
            receiptCodes.put(qrCode, code);
            JSONObject payload = new JSONObject();
            payload.put("qrCode", qrCode);
            return ok(payload);
        }));
        operations.put("passiveReceiveOrder", signedIn(call -> {
            JSONArray result = new JSONArray();
            JSONArray receipts = section("qrcode").getJSONArray("receipts");
            for (int i = 0; receipts != null && i < receipts.size(); i++) {
                if (call.param("cardNo").equals(receipts.getJSONObject(i).getString("payeeAcctNo"))
                        && clientNo(call).equals(receipts.getJSONObject(i).getString("payeeClientNo"))) {
                    result.add(receipts.getJSONObject(i));
                }
            }
            JSONObject payload = new JSONObject();
            payload.put("queryResultArray", result);
            return ok(payload);
        }));
        operations.put("scan", call -> dispatch(call, false));
        operations.put("socialCircleQrScan", call -> dispatch(call, true));
        operations.put("activePaymentQueryOrder", signedIn(call -> {
            JSONObject order = receiptOrder(call.param("qrCode"));
            return order == null ? fail("30102", "二维码已失效") : ok(order);
        }));
        operations.put("queryDiscounts", signedIn(call -> {
            JSONObject order = orders.get(call.param("seqNo"));
            JSONArray discounts = section("qrcode").getJSONArray("discounts");
            for (int i = 0; order != null && discounts != null && i < discounts.size(); i++) {
                JSONObject discount = discounts.getJSONObject(i);
                if (discount.getString("mechNo").equals(order.getString("mechNo")) && positive(call.param("amt"))
                        && new BigDecimal(call.param("amt")).compareTo(money(discount, "minAmt")) >= 0) {
                    order.put("discountActivName", discount.getString("discountActivName"));
                    return ok(discount);
                }
            }
            return fail("000085", "暂无可用优惠");
        }));
        operations.put("queryTransActnoinfo", signedIn(QrOperations::verifiedType));
        operations.put("activePaymentPay", signedIn(call -> payOrder(call, orders.get(call.param("seqNo")))));
        operations.put("querySdzfToekn", signedIn(call -> {
            String token = "SDZF" + digits(20);
            tokens.put(token, clientNo(call));
            JSONObject payload = new JSONObject();
            payload.put("token", token);
            return ok(payload);
        }));
        operations.put("querySdzfBillInfo", signedIn(call -> {
            if (!clientNo(call).equals(tokens.get(call.param("sdzfToken")))) {
                return fail("30105", "商户码已失效");
            }
            JSONArray result = new JSONArray();
            for (JSONObject order : orders.values()) {
                if (call.param("sdzfToken").equals(order.getString("sdzfToken")) && !result.contains(order)) {
                    result.add(order);
                }
            }
            JSONObject payload = new JSONObject();
            payload.put("queryResultArray", result);
            return ok(payload);
        }));
        operations.put("paySdzfBill", signedIn(call -> payOrder(call, orders.get(call.param("orderNo")))));
        operations.put("getLable", call -> {
            JSONObject payload = new JSONObject();
            JSONArray tags = section("qrcode").getJSONArray("tags");
            payload.put("resulList", tags == null ? new JSONArray() : tags);
            return ok(payload);
        });
        operations.put("updateOrSaveCharge", signedIn(call -> {
            JSONObject transaction = transaction(call, call.param("tellSeqNo"));
            if (transaction == null) {
                return fail("10011", "未查询到该笔交易");
            }
            transaction.put("comment", call.param("comment"));
            transaction.put("remark", call.param("remark"));
            return ok("保存成功", null);
        }));
        operations.put("lifePaymentHome", signedIn(call -> {
            JSONArray items = section("lifePayment").getJSONArray(clientNo(call));
            return ok(items == null ? new JSONArray() : items);
        }));
    }

    /**
     * A merchant's charge: mechNo (a merchant of qrcode.merchants), code (a live pay code's
     * c2bCode, or an SDZF token) and amt. The order is put on the pay code, for the app's poll
     * (passivePayQueryOrder), or listed for the token (querySdzfBillInfo); answered as
     * {code, msg, data: the order}.
     */
    static void charge(HttpExchange exchange) throws IOException {
        try {
            String body = BankGateway.readBody(exchange.getRequestBody());
            JSONObject answer;
            synchronized (BankGateway.class) {
                answer = charge(body.trim().startsWith("{") ? JSON.parseObject(body) : new JSONObject());
            }
            LOG.info("charge -> " + answer.getString("code") + " " + answer.getString("msg"));
            BankGateway.sendJson(exchange, JSON.toJSONString(answer));
        } finally {
            exchange.close();
        }
    }

    private static JSONObject charge(JSONObject request) {
        JSONObject merchant = merchant(request.getString("mechNo"));
        String code = String.valueOf(request.getString("code"));
        JSONObject payCode = payCodes.get(code);
        if (merchant == null) {
            return fail("30107", "商户不存在");
        }
        if (!positive(request.getString("amt"))) {
            return fail("10013", "请输入正确的金额");
        }
        if (!tokens.containsKey(code) && (payCode == null || payCode.containsKey("order")
                || payCode.getLongValue("expires") < System.currentTimeMillis())) {
            return fail("30104", "付款码已失效");
        }
        JSONObject order = merchantOrder(merchant, amount(new BigDecimal(request.getString("amt"))), code);
        if (payCode != null) {
            order.put("c2bCode", code);
            payCode.put("order", order);
        } else {
            order.put("sdzfToken", code);
        }
        JSONObject answer = ok("受理成功", null);
        answer.put("data", order);
        return answer;
    }

    static JSONObject section(String key) {
        JSONObject section = BankGateway.data.getJSONObject(key);
        if (section == null) {
            section = new JSONObject();
            BankGateway.data.put(key, section);
        }
        return section;
    }

    /** The card numbers the session's user opened for QR payment (a live list of the data). */
    private static JSONArray bound(BankGateway.Call call) {
        JSONObject cards = section("qrcode").getJSONObject("boundCards");
        if (cards == null) {
            cards = new JSONObject();
            section("qrcode").put("boundCards", cards);
        }
        JSONArray list = cards.getJSONArray(clientNo(call));
        if (list == null) {
            list = new JSONArray();
            cards.put(clientNo(call), list);
        }
        return list;
    }

    private static JSONArray boundAccounts(BankGateway.Call call) {
        JSONArray result = new JSONArray();
        for (Object cardNo : bound(call)) {
            JSONObject account = accountOf(call, String.valueOf(cardNo));
            if (account != null) {
                result.add(account);
            }
        }
        return result;
    }

    private static JSONObject limits(BankGateway.Call call) {
        JSONObject all = section("qrcode").getJSONObject("limits");
        JSONObject limits = all == null ? null : all.getJSONObject(clientNo(call));
        if (limits == null) {
            JSONObject defaults = section("qrcode").getJSONObject("defaultLimits");
            limits = defaults == null ? new JSONObject() : defaults.clone();
        }
        return limits;
    }

    /** A limit switched on needs an amount; one switched off keeps its last amount (the screen sends it empty). */
    private static JSONObject openPayment(BankGateway.Call call) {
        boolean free = "1".equals(call.param("limitStatus"));
        boolean finger = "1".equals(call.param("alipayLimitStatus"));
        if (free && !positive(call.param("limit")) || finger && !positive(call.param("alipayLimit"))) {
            return fail("10013", "请输入正确的限额");
        }
        if (free && finger && new BigDecimal(call.param("limit")).compareTo(new BigDecimal(call.param("alipayLimit"))) > 0) {
            return fail("10013", "免密限额不能大于超限支付限额");
        }
        JSONObject limits = limits(call);
        for (String key : new String[]{"limit", "limitStatus", "alipayLimit", "alipayLimitStatus"}) {
            if (!call.param(key).isEmpty()) {
                limits.put(key, call.param(key));
            }
        }
        JSONObject all = section("qrcode").getJSONObject("limits");
        if (all == null) {
            all = new JSONObject();
            section("qrcode").put("limits", all);
        }
        all.put(clientNo(call), limits);
        return ok("设置成功", null);
    }

    /**
     * How a payment of amt is confirmed: "0" without a password up to the free limit when it is
     * on, "2" with the password up to the over-limit amount when that is on, "4" above the free
     * limit when the over-limit payment is off, "5" above the over-limit amount.
     */
    private static JSONObject verifiedType(BankGateway.Call call) {
        if (!positive(call.param("amt"))) {
            return fail("10013", "请输入正确的金额");
        }
        if (accountOf(call, call.param("cardNo")) == null) {
            return fail("10011", "未查询到该账户");
        }
        JSONObject limits = limits(call);
        BigDecimal amt = new BigDecimal(call.param("amt"));
        String type;
        if (amt.compareTo(money(limits, "limit")) <= 0) {
            type = "1".equals(limits.getString("limitStatus")) ? "0" : "2";
        } else if (!"1".equals(limits.getString("alipayLimitStatus"))) {
            type = "4";
        } else {
            type = amt.compareTo(money(limits, "alipayLimit")) <= 0 ? "2" : "5";
        }
        JSONObject payload = new JSONObject();
        payload.put("verifiedType", type);
        return ok(payload);
    }

    private static JSONObject payCode(BankGateway.Call call) {
        if (!bound(call).contains(call.param("payerAcctNo"))) {
            return fail("10011", "该卡未开通二维码支付");
        }
        JSONObject code = new JSONObject();
        code.put("clientNo", clientNo(call));
        code.put("acctNo", call.param("payerAcctNo"));
        code.put("expires", System.currentTimeMillis() + 60000L);
        String c2bCode = "62" + digits(17);
        payCodes.put(c2bCode, code);
        JSONObject payload = new JSONObject();
        payload.put("c2bCode", c2bCode);
        payload.put("effectiveTime", "60");
        return ok(payload);
    }

    /** The session user's pay code named by c2bCode while it is valid, else null. */
    private static JSONObject liveCode(BankGateway.Call call) {
        JSONObject code = payCodes.get(call.param("c2bCode"));
        boolean live = code != null && clientNo(call).equals(code.getString("clientNo"))
                && (code.getLongValue("expires") >= System.currentTimeMillis() || code.containsKey("order"));
        return live ? code : null;
    }

    /**
     * A scanned code: a merchant's code opens an order with the merchant (urlType "2"), a receipt
     * code that the gateway issued is paid to its card (urlType "3", the order is queried next).
     * The app's scan page reads forwardAddrType / forwardParam, the life circle's forwardType /
     * forwardAddress.
     */
    private static JSONObject dispatch(BankGateway.Call call, boolean lifeCircle) {
        String content = call.param("qrContent");
        JSONObject webLogin = EnterpriseOperations.webLoginScene(call);
        if (webLogin != null) {
            return webLogin;
        }
        JSONObject refused = checkPerson(call);
        if (refused == null && bound(call).isEmpty()) {
            return fail("30101", "您还未开通二维码支付，请先绑定付款卡");
        }
        JSONObject param = null;
        JSONArray merchants = section("qrcode").getJSONArray("merchants");
        for (int i = 0; merchants != null && i < merchants.size(); i++) {
            JSONObject merchant = merchants.getJSONObject(i);
            if (content.equals(merchant.getString("qrCode"))) {
                param = merchantOrder(merchant, merchant.getString("amt"), content);
                param.put("urlType", "2");
            }
        }
        if (param == null && receiptCodes.containsKey(content)) {
            param = new JSONObject();
            param.put("urlType", "3");
            param.put("qrCode", content);
        }
        if (param == null) {
            return fail("30102", "暂不支持该二维码");
        }
        JSONObject payload = new JSONObject();
        if (lifeCircle) {
            payload.put("forwardType", "h5");
            payload.put("forwardAddress", "/qrcode-pay");
            payload.put("h5PackageId", "10000006");
            payload.put("forwardParam", param.toJSONString());
        } else {
            payload.put("forwardAddrType", "tpad");
            payload.put("forwardParam", param);
        }
        return ok(payload);
    }

    /** A new order of the merchant for the amount, on the code it was taken by. */
    private static JSONObject merchantOrder(JSONObject merchant, String amt, String qrCode) {
        JSONObject order = newOrder(merchant.getString("traderName"), amt);
        order.put("orderType", "0");
        order.put("mechNo", merchant.getString("mechNo"));
        order.put("mechInAcctNo", merchant.getString("mechInAcctNo"));
        order.put("mechInAcctName", merchant.getString("mechInAcctName"));
        order.put("acqSeoNo", "ACQ" + digits(12));
        order.put("qrCode", qrCode);
        return order;
    }

    private static JSONObject newOrder(String traderName, String amt) {
        JSONObject order = new JSONObject();
        order.put("orderNo", "QO" + now("yyyyMMddHHmmss") + digits(4));
        order.put("seqNo", "QS" + now("yyyyMMddHHmmss") + digits(4));
        order.put("orderTime", now("yyyyMMddHHmmss"));
        order.put("traderName", traderName);
        order.put("amt", amt == null ? "" : amt);
        order.put("ccy", "CNY");
        orders.put(order.getString("orderNo"), order);
        orders.put(order.getString("seqNo"), order);
        return order;
    }

    /** The order of a receipt code: its card and owner are the payee. */
    private static JSONObject receiptOrder(String qrCode) {
        JSONObject code = receiptCodes.get(qrCode);
        if (code == null) {
            return null;
        }
        JSONObject payee = BankGateway.account(code.getString("cardNo"));
        JSONObject order = newOrder(payee.getString("acctName"), code.getString("amt"));
        order.put("urlType", "3");
        order.put("orderType", "1");
        order.put("qrCode", qrCode);
        order.put("payeeAcctNo", code.getString("cardNo"));
        order.put("payeeName", payee.getString("acctName"));
        order.put("payeeClientNo", code.getString("clientNo"));
        order.put("payeePostscript", code.getString("note"));
        return order;
    }

    /** Pays a scanned code's order with the amount the call sends, less its discount. */
    private static JSONObject payOrder(BankGateway.Call call, JSONObject order) {
        if (order == null) {
            return fail("30102", "订单不存在");
        }
        if (!positive(call.param("amt"))) {
            return fail("10013", "请输入正确的金额");
        }
        BigDecimal amt = new BigDecimal(call.param("amt"));
        if ("1".equals(call.param("discountFlag"))) {
            amt = amt.subtract(new BigDecimal(call.param("discountAmt")));
        }
        return pay(call, order, call.param("payerAcctNo"), amt);
    }

    /**
     * Pays the order from the payer's card: the card's balance falls by amt, the payee's (a
     * merchant's or a receipt code's card) rises, each side lists the transaction, and the
     * order is closed. A fixed amount must be paid as it stands.
     */
    private static JSONObject pay(BankGateway.Call call, JSONObject order, String payerAcctNo, BigDecimal amt) {
        if (order.getBooleanValue("paid")) {
            return fail("30106", "该订单已支付");
        }
        JSONObject payer = accountOf(call, payerAcctNo);
        if (payer == null || !bound(call).contains(payerAcctNo)) {
            return fail("10011", "该卡未开通二维码支付");
        }
        String fixed = order.getString("amt");
        BigDecimal orderAmt = fixed == null || fixed.isEmpty() ? amt : new BigDecimal(fixed);
        BigDecimal discount = orderAmt.subtract(amt);
        if (amt.signum() <= 0 || discount.signum() < 0) {
            return fail("10013", "支付金额与订单金额不符");
        }
        if (!"0".equals(String.valueOf(payer.getString("certStatus") == null ? "0" : payer.getString("certStatus")))) {
            return fail("10016", "该账户已挂失");
        }
        if (money(payer, "balance").compareTo(amt) < 0) {
            return fail("10018", "账户余额不足");
        }
        String seqNo = order.getString("seqNo");
        String payeeName = order.getString("traderName");
        book(payer, amt.negate(), payeeName, seqNo);
        JSONObject payee = merchant(order.getString("mechNo"));
        if (payee != null) {
            payee.put("balance", amount(money(payee, "balance").add(amt)));
        } else {
            JSONObject payeeAccount = BankGateway.account(order.getString("payeeAcctNo"));
            if (payeeAccount != null) {
                book(payeeAccount, amt, payer.getString("acctName"), seqNo);
            }
            JSONObject receipt = new JSONObject();
            receipt.put("seqNo", seqNo);
            receipt.put("amt", amount(amt));
            receipt.put("ccy", "CNY");
            receipt.put("appDate", now("yyyy-MM-dd HH:mm:ss"));
            receipt.put("tranStatus", "0");
            receipt.put("tranType", "1");
            receipt.put("payerAcctNo", payerAcctNo);
            receipt.put("traderName", payer.getString("acctName"));
            receipt.put("payeeAcctNo", order.getString("payeeAcctNo"));
            receipt.put("payeeClientNo", order.getString("payeeClientNo"));
            JSONArray receipts = section("qrcode").getJSONArray("receipts");
            if (receipts == null) {
                receipts = new JSONArray();
                section("qrcode").put("receipts", receipts);
            }
            receipts.add(receipt);
        }
        order.put("paid", true);
        JSONObject result = new JSONObject();
        result.put("seqNo", seqNo);
        result.put("oriTranDate", now("yyyy-MM-dd"));
        result.put("orderNo", order.getString("orderNo"));
        result.put("traderName", payeeName);
        result.put("amt", amount(amt));
        result.put("payAmt", amount(amt));
        result.put("orderAmt", amount(orderAmt));
        if (discount.signum() > 0) {
            result.put("discountAmt", amount(discount));
            result.put("discountActivName", order.getString("discountActivName"));
        }
        result.put("ccy", "CNY");
        return ok("支付成功", result);
    }

    private static JSONObject merchant(String mechNo) {
        JSONArray merchants = section("qrcode").getJSONArray("merchants");
        for (int i = 0; mechNo != null && merchants != null && i < merchants.size(); i++) {
            if (mechNo.equals(merchants.getJSONObject(i).getString("mechNo"))) {
                return merchants.getJSONObject(i);
            }
        }
        return null;
    }

    /** Changes the account's balance by amt and lists the transaction. */
    static void book(JSONObject account, BigDecimal amt, String oppName, String seqNo) {
        String balance = amount(money(account, "balance").add(amt));
        account.put("balance", balance);
        account.put("actualBal", balance);
        JSONObject transaction = new JSONObject();
        transaction.put("acctNo", account.getString("acctNo"));
        transaction.put("tranDate", now("yyyy-MM-dd"));
        transaction.put("tranTime", now("HH:mm:ss"));
        transaction.put("tranAmt", amount(amt));
        transaction.put("balance", balance);
        transaction.put("summary", "二维码支付");
        transaction.put("oppAcctName", oppName);
        transaction.put("seqNo", seqNo);
        list("transactions").add(transaction);
    }

    /** The session user's transaction with the seqNo, or null. */
    private static JSONObject transaction(BankGateway.Call call, String seqNo) {
        for (int i = 0; i < list("transactions").size(); i++) {
            JSONObject transaction = list("transactions").getJSONObject(i);
            if (seqNo.equals(transaction.getString("seqNo")) && accountOf(call, transaction.getString("acctNo")) != null) {
                return transaction;
            }
        }
        return null;
    }

    static boolean positive(String text) {
        try {
            return new BigDecimal(text).signum() > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static String digits(int count) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < count; i++) {
            text.append(RANDOM.nextInt(10));
        }
        return text.toString();
    }
}
