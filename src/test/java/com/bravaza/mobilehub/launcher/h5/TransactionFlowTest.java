package com.bravaza.mobilehub.launcher.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.rpc.RpcInterceptor;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.service.impl.H5ServiceImpl;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.Screens;
import com.bravaza.mobilehub.launcher.model.BankCardModel;
import com.bravaza.mobilehub.launcher.rpc.LoanClient;
import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;
import com.bravaza.mobilehub.launcher.ui.activity.CardInfoActivity;
import com.bravaza.mobilehub.launcher.ui.activity.FinanceActivity;
import com.bravaza.mobilehub.launcher.ui.activity.HomeActivity;
import com.bravaza.mobilehub.launcher.ui.activity.TransferActivity;
import com.bravaza.mobilehub.launcher.utils.PreferencesService;
import com.bravaza.mobilehub.launcher.utils.UserUtils;

import cn.zalreria.iprotect.view.CEditTextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The H5 transaction pages as they run, logged in through the login screen: each page's JSAPI calls go through the H5
 * container to the launcher's plugins and on to the gateway. A transfer from a card's 转账
 * (pageData loads the transfer flow, checkValue applies its rules, showFlow steps through it, the
 * page's own request moves the money and the card screen shows it); a fixed deposit made and
 * drawn; a wealth product bought and redeemed; a credit card bill shown and repaid; the loan
 * page's lists and application (the last three from the finance screen's menu).
 */
@RunWith(RobolectricTestRunner.class)
public class TransactionFlowTest {
    private static final String PAYER = "6230000000000010001";
    private static final String PAYEE = "6230000000000020001";

    @Before
    public void setUp() {
        logInAndSettle();
    }

    /** zhangsan logged in through the login screen, the business-circle login that follows done. */
    static HomeActivity logInAndSettle() {
        HomeActivity home = Screens.startToHome();
        Screens.login(home, "zhangsan", "Test1234");
        assertTrue(UserUtils.getInstance().isLogon());
        // the login screen's business-circle login follows 2 s later and tells the top page (ehrLogin)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(Screens.waitFor(() -> "pwd".equals(PreferencesService.getBussSetting(RuntimeEnvironment.getApplication(), "loginType"))));
        return home;
    }

    @After
    public void tearDown() throws Exception {
        Screens.stopProgram();
    }

    /** The card screen of zhangsan's salary card, as the card list opens it; waits for its balance from the gateway. */
    private static Activity cardScreen() {
        BankCardModel card = new BankCardModel();
        card.acctNo = PAYER;
        card.cardNo = PAYER;
        card.acctType = "PSAV";
        card.actualBal = "1";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CardInfoActivity.class);
        intent.putExtra("CardInfo", card);
        intent.putExtra("BankType", "01");
        Activity screen = Screens.open(intent);
        Screens.waitFor(() -> !balance(screen).equals("1.00"));
        return screen;
    }

    private static String balance(Activity card) {
        return ((TextView) card.findViewById(R.id.tv_balance)).getText().toString();
    }

    /**
     * The password step as the page runs it: verifyCollect ("p") opens the container's secure
     * keyboard, the user taps the password there, and the container sends it to the page's script
     * (getPasswordNew); the password in the form the page received.
     */
    private static String passwordFromKeyboard(H5Page page, String password) {
        assertEquals("200", call(page, "verifyCollect", params("verifyType", "p", "themeId", "transfer", "style", "0",
                "showType", "0")).getString("result"));
        Screens.typeOnKeyboard((CEditTextView) ((Activity) page.getContext().getContext()).findViewById(R.id.pay_psw_et), password, false);
        Screens.later();
        JSONObject sent = lastSentToPage(page);
        assertEquals("getPasswordNew", sent.getString("func"));
        return sent.getJSONObject("param").getJSONObject("data").getString("password");
    }

    /** The last message that the container sent to the page's script: {func, param}. */
    static JSONObject lastSentToPage(H5Page page) {
        String script = shadowOf((WebView) page.getWebView().getView()).getLastEvaluatedJavascript();
        return JSON.parseObject(JSON.parseObject(script.substring(script.indexOf("_invokeJS(") + 10, script.lastIndexOf(')')), String.class));
    }

    /** The H5 page that the card screen's button opens in the H5 container. */
    static H5Page pageFromCard(int button) {
        cardScreen().findViewById(button).performClick();
        assertTrue(Screens.follow(5000) instanceof TransferActivity);
        return H5ServiceImpl.getInstance().getTopH5Page();
    }

    /** The H5 page of the finance screen's (金融, code 216) menu item. */
    static H5Page financePage(String item) {
        Activity finance = Screens.open(new Intent(RuntimeEnvironment.getApplication(), FinanceActivity.class));
        Screens.waitFor(() -> Screens.find(finance.getWindow().getDecorView(), item) != null);
        // the menu drops a second click within a second (NoMoreClickUtils, on the system clock)
        long clickable = System.currentTimeMillis() + 1100;
        Screens.waitFor(() -> System.currentTimeMillis() > clickable);
        Screens.click(finance.getWindow().getDecorView(), item);
        assertTrue(Screens.follow(5000) instanceof TransferActivity);
        return H5ServiceImpl.getInstance().getTopH5Page();
    }

    /** A JSAPI call of the page, as its script sends it; the answers it got (waits for one). */
    static CommonPluginBridgeTest.Answers send(H5Page page, String action, JSONObject param) {
        CommonPluginBridgeTest.Answers answers = new CommonPluginBridgeTest.Answers();
        H5Event event = new H5Event.Builder().action(action).param(param).target(page).type("call").id("cb_" + action).build();
        page.getBridge().sendToNative(event, answers);
        Screens.waitFor(() -> !answers.results.isEmpty());
        return answers;
    }

    /** A JSAPI call of the page and the one answer it gets. */
    static JSONObject call(H5Page page, String action, JSONObject param) {
        CommonPluginBridgeTest.Answers answers = send(page, action, param);
        assertEquals(action, 1, answers.results.size());
        return answers.results.get(0);
    }

    /** A call that the plugin refuses with a toast and no answer: the toast. */
    private static String refused(H5Page page, String action, JSONObject param) {
        ShadowToast.reset();
        assertTrue(action, send(page, action, param).results.isEmpty());
        return ShadowToast.getTextOfLatestToast();
    }

    static JSONObject params(String... pairs) {
        JSONObject param = new JSONObject();
        for (int i = 0; i < pairs.length; i += 2) {
            param.put(pairs[i], pairs[i + 1]);
        }
        return param;
    }

    /**
     * The page's own request to the gateway (a page sends its operations itself, with the
     * baseInfo that getBaseInfo gave it): the operation type and the request as one argument.
     */
    private static JSONObject pageRequest(H5Page page, String operationType, JSONObject request) throws Exception {
        request.put("baseInfo", call(page, "getBaseInfo", new JSONObject()).getJSONObject("baseInfo"));
        HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("mobilegw.url")).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Operation-Type", operationType);
        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(("[" + request.toJSONString() + "]").getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
        }
        return JSON.parseObject(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
    }

    private static JSONObject transfer(String amount, String password) {
        return params("transferAmount", amount, "payer", "张三", "payerAccount", PAYER, "payee", "李四",
                "payeeAccount", PAYEE, "payeeBank", "银座银行", "password", password);
    }

    private static JSONObject transferInput(String amount, String payeeAccount) {
        return params("themeId", "transfer", "pageId", "transfer_input", "transferAmount", amount, "payeeAccount", payeeAccount);
    }

    private static String nextPage(H5Page page, String currentFlow) {
        return call(page, "showFlow", params("themeId", "transfer", "currentFlow", currentFlow)).getString("pageId");
    }

    @Test
    public void transferFromPageDataToTheMovedBalance() throws Exception {
        H5Page page = pageFromCard(R.id.tv_transfer);

        JSONObject flow = call(page, "pageData", params("themeId", "transfer"));
        assertEquals("transfer_input", flow.getJSONObject("flow").getString("pageId"));
        assertEquals(PAYER, flow.getJSONObject("payerAccount").getString("acctNo"));
        assertEquals(PAYER, flow.getJSONObject("bean").getJSONArray("acctList").getJSONObject(0).getString("acctNo"));
        assertEquals("请输入转账金额", call(page, "checkValue", transferInput("", PAYEE)).getString("actionContent"));
        assertNull(call(page, "checkValue", transferInput("100", PAYEE)).getString("pageId"));
        assertEquals("transfer_confirm", nextPage(page, "1"));
        assertEquals("transfer_password", nextPage(page, "2"));

        JSONObject answer = pageRequest(page, "transfer", transfer("100", passwordFromKeyboard(page, "123456")));

        assertEquals(answer.getString("msg"), "200", answer.getString("code"));
        assertEquals("transfer_result", nextPage(page, "3"));
        assertEquals("12,480.50", balance(cardScreen()));
    }

    @Test
    public void transferRulesStepsAndRefusals() throws Exception {
        H5Page page = pageFromCard(R.id.tv_transfer);
        call(page, "pageData", params("themeId", "transfer"));

        // the page's rules: a payee account is required, an amount over the limit is refused
        assertEquals("请输入收款账号", call(page, "checkValue", transferInput("100", "")).getString("actionContent"));
        assertEquals("单笔转账金额不能超过50000.00元", call(page, "checkValue", transferInput("60000", PAYEE)).getString("actionContent"));
        // the SMS step is in the flow from 5000 on, once the page renews the flow with the amount
        assertEquals("transfer_result", nextPage(page, "3"));
        JSONObject renewed = call(page, "refreshNewTheme", params("themeId", "transfer", "drCardNo", PAYER, "amt", "6000",
                "transactionSerialNo", "", "payeeLevel", "1"));
        assertEquals("200", renewed.getString("code"));
        assertEquals("transfer_sms", nextPage(page, "3"));
        // back from the result skips the steps the page may not return to (SMS, password)
        JSONObject back = params("themeId", "transfer", "currentFlow", "5");
        back.put("isNext", false);
        assertEquals("transfer_confirm", call(page, "showFlow", back).getString("pageId"));

        // the gateway refuses an empty amount, a wrong password and an amount over the balance
        assertEquals("请输入金额", pageRequest(page, "transfer", transfer("", "123456")).getString("msg"));
        assertEquals("交易密码错误", pageRequest(page, "transfer", transfer("100", "654321")).getString("msg"));
        assertEquals("账户余额不足", pageRequest(page, "transfer", transfer("20000", "123456")).getString("msg"));
        assertEquals("12,580.50", balance(cardScreen()));
    }

    @Test
    public void pageDataOfAFlowTheBankDoesNotConfigureIsAnswered() {
        H5Page page = pageFromCard(R.id.tv_transfer);
        JSONObject answer = call(page, "pageData", params("themeId", "remittance"));
        assertEquals("9999", answer.getString("code"));
        assertEquals("未配置该业务流程", answer.getString("msg"));
    }

    /** The page's "transfer" call (LivePlugin) that the gateway refuses gets the gateway's error, not a success. */
    @Test
    public void aRefusedTransferCallIsAnsweredWithTheGatewaysError() {
        H5Page page = pageFromCard(R.id.tv_transfer);
        JSONObject answer = call(page, "transfer", new JSONObject());
        assertEquals("9999", answer.getString("code"));
        assertEquals("暂不支持该业务", answer.getString("msg"));
    }

    @Test
    public void wealthProductDetailIsThePagesProduct() {
        H5Page page = financePage("理财产品");
        assertEquals("银座稳盈90天", call(page, "financialDetail", params("productCode", "WM2026001")).getJSONObject("data").getString("productName"));
        assertEquals("银座天天利", call(page, "financialDetail", params("productCode", "WM2026002")).getJSONObject("data").getString("productName"));
    }

    @Test
    public void fixedDepositMadeAndDrawnAndWealthBoughtAndRedeemed() {
        H5Page page = pageFromCard(R.id.tv_currentToTimeDeposit);
        assertEquals("1.05", call(page, "SaveFixedData", new JSONObject()).getJSONObject("data").getJSONObject("dqArray").getString("intRate"));
        assertEquals("账户余额不足", refused(page, "SaveCurrentSubmitData", params("acctNo", PAYER, "tranOutAcctName", "张三",
                "productType", "2", "depTerm", "12", "intRate", "1.75", "tranAmt", "20000")));
        String deposit = call(page, "SaveCurrentSubmitData", params("acctNo", PAYER, "tranOutAcctName", "张三",
                "productType", "2", "depTerm", "12", "intRate", "1.75", "tranAmt", "1000")).getString("payeeAcctNo");
        assertEquals("11,580.50", balance(cardScreen()));

        JSONObject detail = call(page, "SaveGoFixedDetailData", params("acctNo", deposit, "themeId", "fixedDepositOut"));
        assertEquals("1000.00", detail.getJSONObject("bean").getJSONObject("deposit").getString("balance"));
        assertEquals("deposit_detail", detail.getJSONObject("flow").getString("pageId"));
        call(page, "SaveFixedSubmitData", params("depositAcctNo", deposit, "balance", "1000.00", "productType", "2",
                "tranAmt", "1000", "currentAcctNo", PAYER));
        assertEquals("12,580.50", balance(cardScreen()));

        page = financePage("理财产品");
        assertEquals(2, call(page, "financialList", new JSONObject()).getJSONObject("data").getJSONArray("productList").size());
        assertEquals("起购金额为10000.00元", refused(page, "financialBuy", params("acctNo", PAYER, "subsAmt", "500", "productCode", "WM2026001")));
        assertEquals("200", call(page, "financialBuy", params("acctNo", PAYER, "subsAmt", "10000", "productCode", "WM2026001")).getString("code"));
        assertEquals("2,580.50", balance(cardScreen()));
        JSONArray held = call(page, "financialMine", new JSONObject()).getJSONObject("data").getJSONArray("holdList");
        assertEquals("10000.00", held.getJSONObject(1).getString("balance"));
        assertEquals("赎回金额超过持有金额", refused(page, "financialRedemption", params("acctNo", PAYER, "tranAmt", "10001", "productCode", "WM2026001")));
        call(page, "financialRedemption", params("acctNo", PAYER, "tranAmt", "4000", "productCode", "WM2026001"));
        assertEquals("6,580.50", balance(cardScreen()));
    }

    @Test
    public void creditCardBillShownAndRepaidAndLoanPageAnswers() {
        H5Page page = financePage("信用卡");
        JSONObject card = call(page, "creditCardHome", new JSONObject()).getJSONObject("data");
        assertEquals("6223212000288109", card.getString("creditCardNo"));
        assertEquals("2360.00", card.getString("repayAmt"));
        assertEquals(2, call(page, "creditCardBill", new JSONObject()).getJSONObject("data").getJSONArray("billList").size());

        JSONObject repay = params("creditCardNo", "6223212000288109", "acctNo", PAYER, "repayAmt", "2360", "password", "654321");
        assertEquals("交易密码错误", call(page, "creditCardRepaymentGoSubmit", repay).getString("msg"));
        repay.put("password", "123456");
        assertEquals("还款成功", call(page, "creditCardRepaymentGoSubmit", repay).getString("msg"));
        assertEquals("0.00", call(page, "creditCardHome", new JSONObject()).getJSONObject("data").getString("repayAmt"));
        assertEquals("10,220.50", balance(cardScreen()));

        page = financePage("我要贷款");
        // each loan query names the logged-in user's customer number (the gateway answers by the session's user)
        List<String> clientNos = new ArrayList<>();
        LauncherApplicationAgent.getInstance().getMicroApplicationContext().<RpcService>findServiceByInterface(RpcService.class.getName())
                .addRpcInterceptor(OperationType.class, (RpcInterceptor) Proxy.newProxyInstance(RpcInterceptor.class.getClassLoader(),
                        new Class<?>[]{RpcInterceptor.class}, (proxy, method, args) -> {
                            if (method.getName().equals("preHandle") && args[3] == LoanClient.class) {
                                Object request = ((Object[]) args[5])[0];
                                JSONObject sent = JSON.parseObject(((CommonRequest) request.getClass().getField("_requestBody").get(request)).params);
                                if (sent.containsKey("clientNo")) {
                                    clientNos.add(sent.getString("clientNo"));
                                }
                            }
                            return true;
                        }));
        assertEquals("HT20250001", call(page, "getMyLoanProList", new JSONObject()).getJSONObject("data")
                .getJSONArray("contractList").getJSONObject(0).getString("contractNo"));
        assertEquals("2500.00", call(page, "getDeRepaymentList", new JSONObject()).getJSONObject("data")
                .getJSONArray("planList").getJSONObject(0).getJSONArray("plans").getJSONObject(0).getString("principal"));
        assertTrue(call(page, "smtLoanApply", params("productCode", "LN001", "applyAmt", "50000", "term", "12"))
                .getString("data").startsWith("200 ;"));
        assertEquals(2, call(page, "loanProgressQuery", new JSONObject()).getJSONObject("data").getJSONArray("scheduleList").size());
        call(page, "getRepaymentList", new JSONObject());
        call(page, "getQuickLoanInfo", new JSONObject());
        assertEquals(Collections.nCopies(5, UserUtils.getInstance().getUser().clientNo), clientNos);
    }

    /** The token step ("o"): the six digits pasted in one go are handed to the page (optResultNew). */
    @Test
    public void aPastedTokenCodeIsHandedToThePage() {
        H5Page page = pageFromCard(R.id.tv_transfer);
        assertEquals("200", call(page, "verifyCollect", params("verifyType", "o", "verify", "0", "themeId", "transfer")).getString("result"));
        Screens.idle();
        android.view.View dialog = Screens.dialogView((Activity) page.getContext().getContext());
        ((TextView) dialog.findViewById(R.id.et_sms_verification)).setText("135790");
        Screens.idle();
        JSONObject sent = lastSentToPage(page);
        assertEquals("optResultNew", sent.getString("func"));
        assertEquals("135790", sent.getJSONObject("param").getJSONObject("data").getString("optCode"));
    }
}
