/* Stand-in for the bank's mobile gateway server: fixed deposits (the Save operations of the savings pages). */
package bankgateway;

import static bankgateway.BankGateway.CODE_UNSUPPORTED;
import static bankgateway.BankGateway.accountOf;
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
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Map;

/**
 * The data file's "deposits" section lists the fixed-deposit products: productType, depTerm
 * (months), depTermName, intRate (percent a year), minAmt, and "group", the field of the app's
 * FDdata that shows the product (dqArray, czArray, ...). A deposit made is a new PTIM account of
 * the person in "accounts"; a deposit drawn down to zero is closed (removed).
 */
final class SaveOperations {

    private SaveOperations() {
    }

    static void register(Map<String, BankGateway.Operation> operations) {
        operations.put("FDList", signedIn(call -> {
            JSONObject payload = new JSONObject();
            for (int i = list("deposits").size() - 1; i >= 0; i--) {
                JSONObject product = list("deposits").getJSONObject(i).clone();
                payload.put(String.valueOf(product.remove("group")), product);
            }
            return ok(payload);
        }));
        operations.put("getRate", signedIn(call -> {
            JSONObject product = product(call.param("termType"), call.param("depTerm"));
            return product == null ? fail(CODE_UNSUPPORTED, "未查询到该存期的利率") : ok(product);
        }));
        operations.put("currentToFD", signedIn(SaveOperations::currentToFixed));
        operations.put("FDtoCurrent", signedIn(SaveOperations::fixedToCurrent));
        operations.put("fixedDetail", signedIn(call -> {
            JSONObject deposit = accountOf(call, call.param("acctNo"));
            if (deposit == null || !"PTIM".equals(deposit.getString("acctType"))) {
                return fail("10011", "未查询到该定期存款");
            }
            JSONObject bean = new JSONObject();
            bean.put("deposit", deposit);
            return FlowOperations.theme(call, call.param("themeId"), bean);
        }));
    }

    /** The product of that type (any, when empty) and term, or null. */
    private static JSONObject product(String productType, String depTerm) {
        for (int i = 0; i < list("deposits").size(); i++) {
            JSONObject product = list("deposits").getJSONObject(i);
            if ((productType.isEmpty() || productType.equals(product.getString("productType")))
                    && depTerm.equals(product.getString("depTerm"))) {
                return product;
            }
        }
        return null;
    }

    private static JSONObject head(String msg) {
        JSONObject ret = new JSONObject();
        ret.put("retCode", "SUS000000");
        ret.put("retMsg", msg);
        JSONObject head = new JSONObject();
        head.put("ret", new JSONArray(Collections.singletonList(ret)));
        head.put("retStatus", "S");
        head.put("tranDate", now("yyyy-MM-dd"));
        head.put("bussSeqNo", FlowOperations.serial());
        return head;
    }

    /** tranAmt from the current account acctNo into a new deposit of productType and depTerm. */
    private static JSONObject currentToFixed(BankGateway.Call call) {
        JSONObject current = currentAccount(call, call.param("acctNo"));
        if (current == null) {
            return fail("10011", "未查询到转出账户");
        }
        JSONObject product = product(call.param("productType"), call.param("depTerm"));
        if (product == null) {
            return fail("10011", "暂不支持该存期");
        }
        JSONObject refused = refuseAmount(call.param("tranAmt"), current);
        if (refused != null) {
            return refused;
        }
        BigDecimal sum = new BigDecimal(call.param("tranAmt"));
        if (sum.compareTo(money(product, "minAmt")) < 0) {
            return fail("10020", "起存金额为" + amount(money(product, "minAmt")) + "元");
        }
        Calendar mature = Calendar.getInstance();
        mature.add(Calendar.MONTH, Integer.parseInt(product.getString("depTerm")));
        JSONObject deposit = new JSONObject();
        deposit.put("clientNo", clientNo(call));
        deposit.put("acctNo", "62300" + now("yyMMddHHmmss") + String.format("%02d", list("accounts").size() % 100));
        deposit.put("cardNo", deposit.getString("acctNo"));
        deposit.put("acctName", current.getString("acctName"));
        deposit.put("acctType", "PTIM");
        deposit.put("productType", product.getString("productType"));
        deposit.put("ccy", "CNY");
        deposit.put("balance", "0.00");
        deposit.put("actualBal", "0.00");
        deposit.put("balanceSymbol", "-");
        deposit.put("acctStatus", "0");
        deposit.put("certStatus", "0");
        deposit.put("intRate", product.getString("intRate"));
        deposit.put("depTerm", product.getString("depTerm"));
        deposit.put("depTermName", product.getString("depTermName"));
        deposit.put("valueDate", now("yyyy-MM-dd"));
        deposit.put("matureDate", new SimpleDateFormat("yyyy-MM-dd").format(mature.getTime()));
        deposit.put("openBranchName", current.getString("openBranchName"));
        deposit.put("bankName", current.getString("bankName"));
        deposit.put("acctSerialNo", "1");
        list("accounts").add(deposit);
        post(current, sum.negate(), "活期转定期", deposit.getString("acctName"));
        post(deposit, sum, "活期转定期", current.getString("acctName"));
        JSONObject entry = new JSONObject();
        entry.put("acctNo", deposit.getString("acctNo"));
        entry.put("acctName", deposit.getString("acctName"));
        entry.put("acctType", "PTIM");
        entry.put("subAcctType", product.getString("productType"));
        entry.put("openBranch", current.getString("openBranch"));
        entry.put("acctSeriaNo", "1");
        JSONObject payload = new JSONObject();
        payload.put("head", head("存入成功"));
        payload.put("payeeAcctNo", deposit.getString("acctNo"));
        payload.put("aclist", new JSONArray(Collections.singletonList(entry)));
        return ok("存入成功", payload);
    }

    /** tranAmt from the deposit depositAcctNo to the current account currentAcctNo. */
    private static JSONObject fixedToCurrent(BankGateway.Call call) {
        JSONObject deposit = accountOf(call, call.param("depositAcctNo"));
        if (deposit == null || !"PTIM".equals(deposit.getString("acctType"))) {
            return fail("10011", "未查询到该定期存款");
        }
        JSONObject current = currentAccount(call, call.param("currentAcctNo"));
        if (current == null) {
            return fail("10011", "未查询到转入账户");
        }
        JSONObject refused = refuseAmount(call.param("tranAmt"), deposit);
        if (refused != null) {
            return refused;
        }
        BigDecimal sum = new BigDecimal(call.param("tranAmt"));
        post(deposit, sum.negate(), "定期转活期", current.getString("acctName"));
        post(current, sum, "定期转活期", deposit.getString("acctName"));
        if (money(deposit, "balance").signum() == 0) {
            list("accounts").remove(deposit);
        }
        JSONObject payload = new JSONObject();
        payload.put("head", head("支取成功"));
        payload.put("custid", clientNo(call));
        return ok("支取成功", payload);
    }
}
