/* Stand-in for the bank's mobile gateway server: wealth products (the Finance operations) and the finance page's own buttons (IconInfo customButton). */
package bankgateway;

import static bankgateway.BankGateway.amount;
import static bankgateway.BankGateway.clientNo;
import static bankgateway.BankGateway.fail;
import static bankgateway.BankGateway.list;
import static bankgateway.BankGateway.money;
import static bankgateway.BankGateway.now;
import static bankgateway.BankGateway.ok;
import static bankgateway.FlowOperations.currentAccount;
import static bankgateway.FlowOperations.post;
import static bankgateway.FlowOperations.refuseAmount;
import static bankgateway.FlowOperations.signedIn;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Map;

/**
 * The data file's "products" section lists the wealth products (productCode, productName, minAmt,
 * ...); "productHoldings" what each person (clientNo) holds of one (balance, one lot a yuan);
 * "productOrders" each purchase and redemption (tranSeqNo, tranType "1" buy / "2" redeem,
 * status "0" done / "1" cancelled), so that an order can be cancelled and its money moved back.
 */
final class FinanceOperations {

    private FinanceOperations() {
    }

    static void register(Map<String, BankGateway.Operation> operations) {
        operations.put("getFinanceAll", call -> {
            JSONObject payload = new JSONObject();
            payload.put("productList", list("products"));
            return ok(payload);
        });
        operations.put("getFinanceDetail", call -> {
            if (call.param("productCode").isEmpty()) {
                JSONObject payload = new JSONObject();
                payload.put("productList", list("products"));
                return ok(payload);
            }
            JSONObject product = product(call.param("productCode"));
            return product == null ? fail("10011", "未查询到该理财产品") : ok(product);
        });
        operations.put("buyFinanceList", signedIn(call -> {
            JSONObject payload = new JSONObject();
            payload.put("holdList", own(call, "productHoldings"));
            payload.put("orderList", own(call, "productOrders"));
            return ok(payload);
        }));
        operations.put("buy", signedIn(call -> trade(call, "1", call.param("subsAmt"))));
        operations.put("redeem", signedIn(call -> trade(call, "2",
                call.param("tranAmt").isEmpty() ? call.param("lot") : call.param("tranAmt"))));
        operations.put("cancelBuy", signedIn(call -> cancel(call, "1")));
        operations.put("cancelRedeem", signedIn(call -> cancel(call, "2")));
        operations.put("customButton", signedIn(call -> {
            call.session.user().put("customButtons", new JSONArray(Arrays.asList((Object[]) call.param("buttonList").split(","))));
            return ok("保存成功", null);
        }));
    }

    private static JSONObject product(String productCode) {
        for (int i = 0; i < list("products").size(); i++) {
            if (productCode.equals(list("products").getJSONObject(i).getString("productCode"))) {
                return list("products").getJSONObject(i);
            }
        }
        return null;
    }

    /** The person's records in the section. */
    private static JSONArray own(BankGateway.Call call, String section) {
        JSONArray result = new JSONArray();
        for (int i = 0; i < list(section).size(); i++) {
            if (clientNo(call).equals(list(section).getJSONObject(i).getString("clientNo"))) {
                result.add(list(section).getJSONObject(i));
            }
        }
        return result;
    }

    /** The person's holding of the product (made empty when create and none), or null. */
    private static JSONObject holding(BankGateway.Call call, JSONObject product, boolean create) {
        for (Object item : own(call, "productHoldings")) {
            if (product.getString("productCode").equals(((JSONObject) item).getString("productCode"))) {
                return (JSONObject) item;
            }
        }
        if (!create) {
            return null;
        }
        JSONObject holding = new JSONObject();
        holding.put("clientNo", clientNo(call));
        holding.put("productCode", product.getString("productCode"));
        holding.put("productName", product.getString("productName"));
        holding.put("balance", "0.00");
        holding.put("lot", "0.00");
        list("productHoldings").add(holding);
        return holding;
    }

    /** Moves sum between the account and the holding: tranType "1" into the holding, "2" out of it. */
    private static void move(JSONObject account, JSONObject holding, BigDecimal sum, String tranType, String summary) {
        BigDecimal toHolding = "1".equals(tranType) ? sum : sum.negate();
        post(account, toHolding.negate(), summary, holding.getString("productName"));
        holding.put("balance", amount(money(holding, "balance").add(toHolding)));
        holding.put("lot", holding.getString("balance"));
    }

    /** A purchase (tranType "1", from the account acctNo) or redemption ("2", to it) of productCode. */
    private static JSONObject trade(BankGateway.Call call, String tranType, String sumText) {
        JSONObject product = product(call.param("productCode"));
        if (product == null) {
            return fail("10011", "未查询到该理财产品");
        }
        JSONObject account = currentAccount(call, call.param("acctNo"));
        if (account == null) {
            return fail("10011", "未查询到该账户");
        }
        boolean buy = "1".equals(tranType);
        JSONObject holding = holding(call, product, false);
        if (!buy && holding == null) {
            return fail("10011", "您未持有该理财产品");
        }
        JSONObject refused = refuseAmount(sumText, buy ? account : holding);
        if (refused != null) {
            return buy || !"10021".equals(refused.getString("code")) ? refused : fail("10021", "赎回金额超过持有金额");
        }
        BigDecimal sum = new BigDecimal(sumText);
        if (buy && sum.compareTo(money(product, "minAmt")) < 0) {
            return fail("10020", "起购金额为" + amount(money(product, "minAmt")) + "元");
        }
        if (holding == null) {
            holding = holding(call, product, true);
        }
        move(account, holding, sum, tranType, buy ? "理财购买" : "理财赎回");
        JSONObject order = new JSONObject();
        order.put("clientNo", clientNo(call));
        order.put("tranSeqNo", FlowOperations.serial());
        order.put("tranType", tranType);
        order.put("productCode", product.getString("productCode"));
        order.put("productName", product.getString("productName"));
        order.put("acctNo", account.getString("acctNo"));
        order.put("tranAmt", amount(sum));
        order.put("tranDate", now("yyyy-MM-dd HH:mm:ss"));
        order.put("status", "0");
        list("productOrders").add(order);
        return ok(buy ? "购买成功" : "赎回成功", order);
    }

    /** Cancels the person's order oriTranSeqNo of tranType, moving its money back. */
    private static JSONObject cancel(BankGateway.Call call, String tranType) {
        for (Object item : own(call, "productOrders")) {
            JSONObject order = (JSONObject) item;
            if (order.getString("tranSeqNo").equals(call.param("oriTranSeqNo")) && tranType.equals(order.getString("tranType"))
                    && "0".equals(order.getString("status"))) {
                JSONObject account = currentAccount(call, order.getString("acctNo"));
                JSONObject product = product(order.getString("productCode"));
                JSONObject holding = product == null ? null : holding(call, product, false);
                BigDecimal sum = money(order, "tranAmt");
                if (account == null || holding == null || "1".equals(tranType) && money(holding, "balance").compareTo(sum) < 0
                        || "2".equals(tranType) && money(account, "balance").compareTo(sum) < 0) {
                    return fail("10016", "该笔交易已无法撤销");
                }
                move(account, holding, sum, "1".equals(tranType) ? "2" : "1", "理财撤单");
                order.put("status", "1");
                return ok("撤单成功", order);
            }
        }
        return fail("10011", "未查询到该笔交易");
    }
}
