/* Stand-in for the bank's mobile gateway server: credit cards (the Credit operations and WisdomCommon checkCreditCard). */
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
import static bankgateway.FlowOperations.refusePayment;
import static bankgateway.FlowOperations.signedIn;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Map;

/**
 * The data file's "creditCards" section: each card of a person (clientNo, creditCardNo) with the
 * fields of the app's CreditCardModel (creditLmt, curAvlLmt, cashCurAvlLmt, repayAmt the debt,
 * curRepayAmt the bill still due, repayAmtMin, billDay, deadline ...), its statements ("bills":
 * billMonth yyMM, billAmt, repaidAmt, "details"), its instalment plans ("instlPlans": instlNum and
 * feeRate a period), the instalments taken ("instalments") and the automatic repayment
 * ("autoRepay"). A card is named by the request's creditCardNo (the first of a list), else the
 * person's first card.
 */
final class CreditOperations {

    private CreditOperations() {
    }

    interface CardOperation {
        JSONObject answer(BankGateway.Call call, JSONObject card);
    }

    /** Refuses without a session, or when the person holds no such card. */
    private static BankGateway.Operation onOwnCard(CardOperation operation) {
        return signedIn(call -> {
            String wanted = call.param("creditCardNo").split(",")[0].trim();
            for (int i = 0; i < list("creditCards").size(); i++) {
                JSONObject card = list("creditCards").getJSONObject(i);
                if (clientNo(call).equals(card.getString("clientNo")) && (wanted.isEmpty() || wanted.equals(card.getString("creditCardNo")))) {
                    return operation.answer(call, card);
                }
            }
            return fail("10011", "未查询到该信用卡");
        });
    }

    static void register(Map<String, BankGateway.Operation> operations) {
        operations.put("checkCreditCard", onOwnCard((call, card) -> ok("成功", null)));
        operations.put("getCreditCardInfo", onOwnCard((call, card) -> {
            JSONObject info = card.clone();
            info.remove("bills");
            info.remove("instalments");
            info.remove("instlPlans");
            return ok(info);
        }));
        operations.put("getCreditCardLmt", signedIn(call -> {
            JSONArray limits = new JSONArray();
            for (int i = 0; i < list("creditCards").size(); i++) {
                JSONObject card = list("creditCards").getJSONObject(i);
                if (clientNo(call).equals(card.getString("clientNo"))
                        && ("," + call.param("creditCardNo").replace(" ", "") + ",").contains("," + card.getString("creditCardNo") + ",")) {
                    JSONObject limit = new JSONObject();
                    for (String key : new String[]{"creditCardNo", "creditLmt", "curAvlLmt", "cashCreditLmt", "cashCurAvlLmt"}) {
                        limit.put(key, card.getString(key));
                    }
                    limits.add(limit);
                }
            }
            if (limits.isEmpty()) {
                return fail("10011", "未查询到该信用卡");
            }
            JSONObject payload = new JSONObject();
            payload.put("lmtList", limits);
            return ok(payload);
        }));
        // options "L": every statement; else the statement of the month billDay (yyMM)
        operations.put("getOutBill", onOwnCard((call, card) -> {
            JSONArray bills = new JSONArray();
            for (Object bill : card.getJSONArray("bills")) {
                if ("L".equals(call.param("options")) || call.param("billDay").equals(((JSONObject) bill).getString("billMonth"))) {
                    bills.add(bill);
                }
            }
            return bills.isEmpty() ? fail("10011", "未查询到该月账单") : ok(billList(bills));
        }));
        // the statements not yet repaid in full
        operations.put("getBill", onOwnCard((call, card) -> {
            JSONArray bills = new JSONArray();
            for (Object bill : card.getJSONArray("bills")) {
                if (money((JSONObject) bill, "repaidAmt").compareTo(money((JSONObject) bill, "billAmt")) < 0) {
                    bills.add(bill);
                }
            }
            return ok(billList(bills));
        }));
        operations.put("getInstlBill", onOwnCard((call, card) -> ok(billList(card.getJSONArray("bills")))));
        operations.put("sendBill", onOwnCard((call, card) -> {
            String email = call.param("email").isEmpty()
                    ? String.valueOf(call.session.user().getJSONObject("profile").getString("email")) : call.param("email");
            if (!email.contains("@")) {
                return fail("10013", "请填写接收账单的电子邮箱");
            }
            return ok("账单已发送至" + email, null);
        }));
        operations.put("creditRepay", onOwnCard(CreditOperations::repay));
        operations.put("creditCardOut", onOwnCard(CreditOperations::cashOut));
        operations.put("autoSign", onOwnCard((call, card) -> {
            if (currentAccount(call, call.param("acctNo")) == null) {
                return fail("10011", "未查询到还款账户");
            }
            JSONObject sign = new JSONObject();
            sign.put("acctNo", call.param("acctNo"));
            sign.put("repayType", call.param("repayType").isEmpty() ? "1" : call.param("repayType"));
            sign.put("signDate", now("yyyy-MM-dd"));
            sign.put("status", "1");
            card.put("autoRepay", sign);
            return ok("自动还款签约成功", sign);
        }));
        operations.put("getAutoRepay", onOwnCard((call, card) -> {
            JSONObject sign = card.getJSONObject("autoRepay");
            if (sign == null) {
                sign = new JSONObject();
                sign.put("status", "0");
            }
            return ok(sign);
        }));
        operations.put("getInstlPlan", onOwnCard((call, card) -> {
            JSONArray plans = new JSONArray();
            for (Object plan : card.getJSONArray("instlPlans")) {
                plans.add(trial((JSONObject) plan, money(card, "curRepayAmt")));
            }
            JSONObject payload = new JSONObject();
            payload.put("instlAmt", card.getString("curRepayAmt"));
            payload.put("planList", plans);
            return ok(payload);
        }));
        operations.put("instlTrial", onOwnCard((call, card) -> {
            JSONObject plan = plan(card, call.param("instlNum"));
            JSONObject refused = plan == null ? fail("10011", "暂不支持该分期期数") : refuseAmount(call.param("instlAmt"), null);
            return refused != null ? refused : ok(trial(plan, new BigDecimal(call.param("instlAmt"))));
        }));
        operations.put("saveBillInstl", onOwnCard((call, card) -> instalment(call, card, money(card, "curRepayAmt"), "账单分期")));
        operations.put("saveFiexBillInstl", onOwnCard((call, card) -> {
            for (Object bill : card.getJSONArray("bills")) {
                for (Object detail : ((JSONObject) bill).getJSONArray("details")) {
                    if (((JSONObject) detail).getString("tranSeqNo").equals(call.param("tranSeqNo"))) {
                        return instalment(call, card, money((JSONObject) detail, "tranAmt"), "灵活分期");
                    }
                }
            }
            return fail("10011", "未查询到该笔交易");
        }));
    }

    private static JSONObject billList(JSONArray bills) {
        JSONObject payload = new JSONObject();
        payload.put("billList", bills);
        return payload;
    }

    private static JSONObject plan(JSONObject card, String instlNum) {
        for (Object plan : card.getJSONArray("instlPlans")) {
            if (instlNum.equals(((JSONObject) plan).getString("instlNum"))) {
                return (JSONObject) plan;
            }
        }
        return null;
    }

    /** What the plan costs for the sum: principal and fee of each period, and in all. */
    private static JSONObject trial(JSONObject plan, BigDecimal sum) {
        int periods = Integer.parseInt(plan.getString("instlNum"));
        BigDecimal fee = sum.multiply(money(plan, "feeRate"));
        JSONObject trial = new JSONObject();
        trial.put("instlNum", plan.getString("instlNum"));
        trial.put("feeRate", plan.getString("feeRate"));
        trial.put("instlAmt", amount(sum));
        trial.put("perPrincipal", amount(sum.divide(BigDecimal.valueOf(periods), 2, RoundingMode.HALF_UP)));
        trial.put("perFee", amount(fee));
        trial.put("totalFee", amount(fee.multiply(BigDecimal.valueOf(periods))));
        return trial;
    }

    /** Turns sum of the bill due into instalments of instlNum periods. */
    private static JSONObject instalment(BankGateway.Call call, JSONObject card, BigDecimal sum, String kind) {
        JSONObject plan = plan(card, call.param("instlNum"));
        if (plan == null) {
            return fail("10011", "暂不支持该分期期数");
        }
        if (sum.signum() <= 0 || sum.compareTo(money(card, "curRepayAmt")) > 0) {
            return fail("10020", "无可分期金额");
        }
        JSONObject instalment = trial(plan, sum);
        instalment.put("instlSeqNo", FlowOperations.serial());
        instalment.put("instlType", kind);
        instalment.put("instlDate", now("yyyy-MM-dd"));
        card.getJSONArray("instalments").add(instalment);
        card.put("curRepayAmt", amount(money(card, "curRepayAmt").subtract(sum)));
        return ok(kind + "成功", instalment);
    }

    /** repayAmt from the account acctNo to the card: its debt, the bill due and its statement fall, its limit rises. */
    private static JSONObject repay(BankGateway.Call call, JSONObject card) {
        JSONObject account = currentAccount(call, call.param("acctNo"));
        if (account == null) {
            return fail("10011", "未查询到还款账户");
        }
        JSONObject refused = refusePayment(call, "repayAmt", account);
        if (refused != null) {
            return refused;
        }
        BigDecimal sum = new BigDecimal(call.param("repayAmt"));
        if (sum.compareTo(money(card, "repayAmt")) > 0) {
            return fail("10020", "还款金额超过应还金额");
        }
        post(account, sum.negate(), "信用卡还款", card.getString("acctName"));
        card.put("repayAmt", amount(money(card, "repayAmt").subtract(sum)));
        card.put("balance", card.getString("repayAmt"));
        card.put("curRepayAmt", amount(money(card, "curRepayAmt").subtract(sum).max(BigDecimal.ZERO)));
        card.put("curAvlLmt", amount(money(card, "curAvlLmt").add(sum)));
        card.put("latelyRetDate", now("yyyy-MM-dd"));
        BigDecimal left = sum;
        for (Object item : card.getJSONArray("bills")) {
            JSONObject bill = (JSONObject) item;
            BigDecimal part = left.min(money(bill, "billAmt").subtract(money(bill, "repaidAmt")));
            bill.put("repaidAmt", amount(money(bill, "repaidAmt").add(part)));
            left = left.subtract(part);
        }
        JSONObject result = new JSONObject();
        result.put("tranSeqNo", FlowOperations.serial());
        result.put("creditCardNo", card.getString("creditCardNo"));
        result.put("repayAmt", amount(sum));
        result.put("debt", card.getString("repayAmt"));
        result.put("acctNo", account.getString("acctNo"));
        result.put("balance", account.getString("balance"));
        return ok("还款成功", result);
    }

    /** tranAmt of the card's cash limit to the account acctNo: the card's debt rises, its limits fall. */
    private static JSONObject cashOut(BankGateway.Call call, JSONObject card) {
        JSONObject account = currentAccount(call, call.param("acctNo"));
        if (account == null) {
            return fail("10011", "未查询到转入账户");
        }
        JSONObject refused = refusePayment(call, "tranAmt", null);
        if (refused != null) {
            return refused;
        }
        BigDecimal sum = new BigDecimal(call.param("tranAmt"));
        if (sum.compareTo(money(card, "cashCurAvlLmt")) > 0 || sum.compareTo(money(card, "curAvlLmt")) > 0) {
            return fail("10021", "超过可用取现额度");
        }
        card.put("cashCurAvlLmt", amount(money(card, "cashCurAvlLmt").subtract(sum)));
        card.put("curAvlLmt", amount(money(card, "curAvlLmt").subtract(sum)));
        card.put("repayAmt", amount(money(card, "repayAmt").add(sum)));
        card.put("balance", card.getString("repayAmt"));
        post(account, sum, "信用卡转出", card.getString("acctName"));
        JSONObject result = new JSONObject();
        result.put("tranSeqNo", FlowOperations.serial());
        result.put("tranAmt", amount(sum));
        result.put("acctNo", account.getString("acctNo"));
        result.put("balance", account.getString("balance"));
        return ok("转出成功", result);
    }
}
