/* Stand-in for the bank's mobile gateway server: the H5 transaction flows (themes) and the transfer they end in, and the ledger steps that every money movement of the gateway shares. */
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
import static bankgateway.BankGateway.checkPerson;
import static bankgateway.BankGateway.transPasswordMatches;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The data file's "flows" section holds one ThemeData for each transaction an H5 page runs, under
 * its "themeId": order, ruleset (rulelist, pagerule), flowset, pageset and dataset, as
 * PageAnalyticalCenter reads them. A flow node with isDynamicsNode "1" and a "minAmt" is a step
 * that only an amount of at least minAmt takes (the page asks for the flow again with "amt" once
 * the amount is known). The answer gives the order a new serial number (orderId) and the dataset's
 * bean the person's accounts ("acctList", of the flow's "acctTypes" when it names them).
 */
final class FlowOperations {
    private static final AtomicInteger SERIAL = new AtomicInteger();

    private FlowOperations() {
    }

    static void register(Map<String, BankGateway.Operation> operations) {
        BankGateway.Operation theme = signedIn(call -> theme(call, call.param("themeId"), null));
        operations.put("theme", theme);
        operations.put("themeForQuickPayment", theme);
        operations.put("renewFlow", theme);
        operations.put("renewFlowForQuickPayment", theme);
        operations.put("renewFlowByThemeId", theme);
        operations.put("transfer", signedIn(FlowOperations::transfer));
    }

    /** The operation, for a person with a live session only. */
    static BankGateway.Operation signedIn(BankGateway.Operation operation) {
        return call -> {
            JSONObject refused = checkPerson(call);
            return refused != null ? refused : operation.answer(call);
        };
    }

    /** The flow of themeId for the person, its bean holding the bean fields given (null: none). */
    static JSONObject theme(BankGateway.Call call, String themeId, JSONObject bean) {
        JSONObject flow = null;
        for (int i = 0; i < list("flows").size(); i++) {
            if (themeId.equals(list("flows").getJSONObject(i).getString("themeId"))) {
                flow = list("flows").getJSONObject(i);
            }
        }
        if (flow == null) {
            return fail(CODE_UNSUPPORTED, "未配置该业务流程");
        }
        JSONObject theme = flow.clone();
        theme.remove("themeId");
        theme.remove("acctTypes");
        JSONObject order = flow.getJSONObject("order").clone();
        String serial = call.param("transactionSerialNo");
        order.put("orderId", serial.isEmpty() ? serial() : serial);
        order.put("createDate", now("yyyy-MM-dd HH:mm:ss"));
        theme.put("order", order);
        BigDecimal amt = call.param("amt").matches("\\d+(\\.\\d+)?") ? new BigDecimal(call.param("amt")) : BigDecimal.ZERO;
        JSONArray flowset = new JSONArray();
        for (Object item : flow.getJSONArray("flowset")) {
            JSONObject node = (JSONObject) item;
            if (!"1".equals(node.getString("isDynamicsNode")) || node.getString("minAmt") == null
                    || amt.compareTo(money(node, "minAmt")) >= 0) {
                flowset.add(node);
            }
        }
        theme.put("flowset", flowset);
        JSONObject dataset = flow.getJSONObject("dataset") == null ? new JSONObject() : flow.getJSONObject("dataset").clone();
        JSONObject filled = dataset.getJSONObject("bean") == null ? new JSONObject() : dataset.getJSONObject("bean").clone();
        JSONArray types = flow.getJSONArray("acctTypes");
        JSONArray accounts = new JSONArray();
        for (Object account : BankGateway.accountsOf(clientNo(call))) {
            if (types == null || types.contains(((JSONObject) account).getString("acctType"))) {
                accounts.add(account);
            }
        }
        filled.put("acctList", accounts);
        if (bean != null) {
            filled.putAll(bean);
        }
        dataset.put("bean", filled);
        theme.put("dataset", dataset);
        return ok(theme);
    }

    static String serial() {
        return now("yyyyMMddHHmmss") + String.format("%04d", SERIAL.incrementAndGet() % 10000);
    }

    /** Null when text is an amount above zero that the source (null: none) covers, else the refusal. */
    static JSONObject refuseAmount(String text, JSONObject source) {
        if (text.isEmpty()) {
            return fail("10020", "请输入金额");
        }
        if (!text.matches("\\d+(\\.\\d{1,2})?") || new BigDecimal(text).signum() <= 0) {
            return fail("10020", "金额格式不正确");
        }
        if (source != null && new BigDecimal(text).compareTo(money(source, "balance")) > 0) {
            return fail("10021", "账户余额不足");
        }
        return null;
    }

    /** Null when the call's "password" is the person's transaction password, else the refusal. */
    static JSONObject refusePassword(BankGateway.Call call) {
        return transPasswordMatches(call, call.param("password")) ? null : fail("10005", "交易密码错误");
    }

    /** Null when the amount under amountKey is valid, the password right and the source (null: none) covers the amount, else the refusal. */
    static JSONObject refusePayment(BankGateway.Call call, String amountKey, JSONObject source) {
        JSONObject refused = refuseAmount(call.param(amountKey), null);
        if (refused == null) {
            refused = refusePassword(call);
        }
        return refused != null || source == null ? refused : refuseAmount(call.param(amountKey), source);
    }

    /** Changes the account's balance by change and lists the transaction on it. */
    static void post(JSONObject account, BigDecimal change, String summary, String opposite) {
        account.put("balance", amount(money(account, "balance").add(change)));
        account.put("actualBal", amount(money(account, "actualBal").add(change)));
        JSONObject item = new JSONObject();
        item.put("acctNo", account.getString("acctNo"));
        item.put("tranDate", now("yyyy-MM-dd"));
        item.put("tranTime", now("HH:mm:ss"));
        item.put("tranAmt", amount(change));
        item.put("balance", account.getString("balance"));
        item.put("summary", summary);
        item.put("oppAcctName", opposite);
        list("transactions").add(item);
    }

    /** One of the person's accounts that money may leave or enter (not a fixed deposit or credit card), or null. */
    static JSONObject currentAccount(BankGateway.Call call, String acctNo) {
        JSONObject account = accountOf(call, acctNo);
        return account == null || "PTIM".equals(account.getString("acctType")) || "PCRC".equals(account.getString("acctType")) ? null : account;
    }

    /**
     * transferAmount from payerAccount (the person's) to payeeAccount: an account of this bank,
     * whose name must be payee's, or, with payeeBank another bank, out of the bank.
     */
    private static JSONObject transfer(BankGateway.Call call) {
        JSONObject payer = currentAccount(call, call.param("payerAccount"));
        if (payer == null) {
            return fail("10011", "未查询到付款账户");
        }
        JSONObject refused = refusePayment(call, "transferAmount", payer);
        if (refused != null) {
            return refused;
        }
        String payeeAccount = call.param("payeeAccount");
        if (payeeAccount.isEmpty() || payeeAccount.equals(payer.getString("acctNo"))) {
            return fail("10011", payeeAccount.isEmpty() ? "请输入收款账号" : "收款账号不能与付款账号相同");
        }
        JSONObject payee = BankGateway.account(payeeAccount);
        String bank = payer.getString("bankName");
        boolean otherBank = !call.param("payeeBank").isEmpty() && !call.param("payeeBank").equals(bank);
        if (payee == null && !otherBank) {
            return fail("10011", "收款账号不存在");
        }
        if (payee != null && !call.param("payee").equals(payee.getString("acctName"))) {
            return fail("10011", "收款人户名与账号不符");
        }
        if (payee != null && ("PTIM".equals(payee.getString("acctType")) || "PCRC".equals(payee.getString("acctType")))) {
            return fail("10011", "该账户不支持转入");
        }
        BigDecimal sum = new BigDecimal(call.param("transferAmount"));
        post(payer, sum.negate(), "转账", call.param("payee"));
        if (payee != null) {
            post(payee, sum, "转账", payer.getString("acctName"));
        }
        JSONObject result = new JSONObject();
        result.put("tradeNo", serial());
        result.put("serialNum", call.param("serialNum"));
        result.put("transferAmount", amount(sum));
        result.put("payer", payer.getString("acctName"));
        result.put("payerAccount", payer.getString("acctNo"));
        result.put("payee", call.param("payee"));
        result.put("payeeAccount", payeeAccount);
        result.put("payeeBank", otherBank ? call.param("payeeBank") : bank);
        result.put("balance", payer.getString("balance"));
        result.put("tranDate", now("yyyy-MM-dd HH:mm:ss"));
        return ok("转账成功", result);
    }
}
