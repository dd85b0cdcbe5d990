/* Stand-in for the bank's mobile gateway server: loans (the Loan operations of the loan page). */
package bankgateway;

import static bankgateway.BankGateway.amount;
import static bankgateway.BankGateway.clientNo;
import static bankgateway.BankGateway.fail;
import static bankgateway.BankGateway.list;
import static bankgateway.BankGateway.money;
import static bankgateway.BankGateway.now;
import static bankgateway.BankGateway.ok;
import static bankgateway.FlowOperations.refuseAmount;
import static bankgateway.FlowOperations.signedIn;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.Map;

/**
 * The data file's "loanProducts" lists the loans on offer (productCode, productName, bussType,
 * minAmt, maxAmt, intRate, maxTerm months); "loans" each person's (clientNo) loan contracts
 * ("contracts", each with its drawdowns "debits" and their repayment "plans") and applications
 * ("applications", status as the LOAN_STATUS dictionary: "0" applied ... "5" closed).
 */
final class LoanOperations {

    private LoanOperations() {
    }

    static void register(Map<String, BankGateway.Operation> operations) {
        operations.put("getLoanScheduleInfos", signedIn(call -> answer("scheduleList", records(call, false, "applications"))));
        operations.put("getLoanQuickList", signedIn(call -> {
            JSONArray products = new JSONArray();
            for (Object product : list("loanProducts")) {
                if (call.param("bussType").isEmpty() || call.param("bussType").equals(((JSONObject) product).getString("bussType"))) {
                    products.add(product);
                }
            }
            return answer("loanList", products);
        }));
        operations.put("getLoanContractMsgQry", signedIn(call -> {
            JSONArray contracts = new JSONArray();
            for (Object item : records(call, false, "contracts")) {
                JSONObject contract = ((JSONObject) item).clone();
                contract.remove("debits");
                contracts.add(contract);
            }
            return answer("contractList", contracts);
        }));
        operations.put("getLoanDebitMsgQry", signedIn(call -> answer("debitList", debits(call, false))));
        operations.put("getLoanRepayPlanDetailQry", signedIn(call -> answer("planList", debits(call, true))));
        operations.put("loanApply", signedIn(LoanOperations::apply));
    }

    private static JSONObject answer(String name, JSONArray items) {
        JSONObject payload = new JSONObject();
        payload.put(name, items);
        return ok(payload);
    }

    /** The list under key of the person's loan record (made when create and none). */
    private static JSONArray records(BankGateway.Call call, boolean create, String key) {
        JSONObject record = null;
        for (Object item : list("loans")) {
            if (clientNo(call).equals(((JSONObject) item).getString("clientNo"))) {
                record = (JSONObject) item;
            }
        }
        if (record == null && create) {
            record = new JSONObject();
            record.put("clientNo", clientNo(call));
            list("loans").add(record);
        }
        if (record == null) {
            return new JSONArray();
        }
        if (record.getJSONArray(key) == null) {
            record.put(key, new JSONArray());
        }
        return record.getJSONArray(key);
    }

    /** The drawdowns of the person's contracts, with their plans or without. */
    private static JSONArray debits(BankGateway.Call call, boolean plans) {
        JSONArray debits = new JSONArray();
        for (Object contract : records(call, false, "contracts")) {
            for (Object item : ((JSONObject) contract).getJSONArray("debits")) {
                JSONObject debit = ((JSONObject) item).clone();
                debit.put("contractNo", ((JSONObject) contract).getString("contractNo"));
                if (!plans) {
                    debit.remove("plans");
                }
                debits.add(debit);
            }
        }
        return debits;
    }

    /** An application for applyAmt of productCode over term months. */
    private static JSONObject apply(BankGateway.Call call) {
        JSONObject product = null;
        for (Object item : list("loanProducts")) {
            if (call.param("productCode").equals(((JSONObject) item).getString("productCode"))) {
                product = (JSONObject) item;
            }
        }
        if (product == null) {
            return fail("10011", "未查询到该贷款产品");
        }
        JSONObject refused = refuseAmount(call.param("applyAmt"), null);
        if (refused != null) {
            return refused;
        }
        BigDecimal sum = new BigDecimal(call.param("applyAmt"));
        if (sum.compareTo(money(product, "minAmt")) < 0 || sum.compareTo(money(product, "maxAmt")) > 0) {
            return fail("10020", "申请金额应在" + amount(money(product, "minAmt")) + "至" + amount(money(product, "maxAmt")) + "元之间");
        }
        String term = call.param("term").isEmpty() ? product.getString("maxTerm") : call.param("term");
        if (!term.matches("\\d+") || Integer.parseInt(term) < 1 || Integer.parseInt(term) > product.getIntValue("maxTerm")) {
            return fail("10020", "贷款期限最长" + product.getString("maxTerm") + "个月");
        }
        JSONObject application = new JSONObject();
        application.put("applyNo", FlowOperations.serial());
        application.put("productCode", product.getString("productCode"));
        application.put("productName", product.getString("productName"));
        application.put("applyAmt", amount(sum));
        application.put("term", term);
        application.put("applyDate", now("yyyy-MM-dd"));
        application.put("status", "0");
        application.put("statusName", "申请");
        records(call, true, "applications").add(application);
        return ok("贷款申请已提交", application);
    }
}
