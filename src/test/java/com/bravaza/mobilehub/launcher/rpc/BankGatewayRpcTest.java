package com.bravaza.mobilehub.launcher.rpc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.quinox.LauncherApplication;
import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.AccountdetailPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.LogonPostReq;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import bankgateway.BankGateway;

/**
 * The app's own UserClient and AccountManageClient, through the framework's RpcService, against
 * the bank's gateway stand-in serving the shipped data file (user zhangsan / Test1234).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LauncherApplication.class)
public class BankGatewayRpcTest {
    /**
     * The logged-in user's own card in the data file. The balance asserted below is this card's.
     */
    private static final String SALARY_CARD = "6230000000000010001";

    @Before
    public void setUp() {
        startGateway();
    }

    @After
    public void tearDown() {
        // Both properties are cleared so that the next test starts a gateway on a new port with
        // the default data file.
        BankGateway.stop();
        System.clearProperty("mobilegw.url");
        System.clearProperty(BankGateway.DATA_PROPERTY);
    }

    private void startGateway() {
        // Port 0 lets the system pick a free port. The URL is built from the port returned, so the
        // RpcService reaches this gateway.
        int port = BankGateway.start(0);
        System.setProperty("mobilegw.url", "http://127.0.0.1:" + port + BankGateway.PATH);
    }

    /**
     * The proxy comes from the framework's RpcService, so requests take the same route as the
     * app's and go to mobilegw.url.
     */
    private <T> T client(Class<T> clazz) {
        RpcService rpcService = (RpcService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(RpcService.class.getName());
        return rpcService.getRpcProxy(clazz);
    }

    /**
     * Every call nests a baseInfo object (token and device type) into its params. The whole object
     * is then sent as one JSON string in CommonRequest.params.
     */
    private static CommonRequest request(JSONObject params, String token) {
        JSONObject baseInfo = new JSONObject();
        baseInfo.put("token", token);
        baseInfo.put("deviceType", "android");
        params.put("baseInfo", baseInfo);
        CommonRequest request = new CommonRequest();
        request.params = params.toJSONString();
        return request;
    }

    private CommonResponse logon(String logonId, String password) {
        JSONObject params = new JSONObject();
        params.put("loginType", "1");
        params.put("logonId", logonId);
        params.put("password", password);
        LogonPostReq req = new LogonPostReq();
        // There is no session yet, so the token is empty.
        req._requestBody = request(params, "");
        return client(UserClient.class).logonPost(req);
    }

    private CommonResponse accountDetail(String token, String acctNo) {
        JSONObject params = new JSONObject();
        params.put("acctNo", acctNo);
        AccountdetailPostReq req = new AccountdetailPostReq();
        req._requestBody = request(params, token);
        return client(AccountManageClient.class).accountdetailPost(req);
    }

    @Test
    public void loginGivesASessionThatReadsTheUsersBalance() {
        CommonResponse login = logon("zhangsan", "Test1234");

        assertEquals("200", login.code);
        assertEquals("0", login.tokenStatus);
        JSONObject user = JSON.parseObject(login.data);
        String token = user.getString("token");
        assertEquals("C10001", user.getString("clientNo"));
        assertFalse(token.isEmpty());
        // The data file gives this user four accounts.
        assertEquals(4, user.getJSONArray("acctArray").size());

        CommonResponse detail = accountDetail(token, SALARY_CARD);

        assertEquals("200", detail.code);
        assertEquals("0", detail.tokenStatus);
        assertEquals("12580.50", JSON.parseObject(detail.data).getString("actualBal"));
        // another user's card is not this session's to read
        assertEquals("10011", accountDetail(token, "6230000000000020001").code);
    }

    @Test
    public void wrongPasswordIsAnsweredWithTheServersError() {
        CommonResponse login = logon("zhangsan", "wrong-password");

        assertEquals("10004", login.code);
        // The server's message text, compared as it stands.
        assertEquals("登录密码错误，您还可以尝试5次", login.msg);
        assertNull(login.data);
        assertNull(login.tokenStatus);
    }

    @Test
    public void anExpiredTokenIsReportedAndRefused() throws Exception {
        // The gateway is stopped and started again so that it reads a copy of the data file whose
        // sessionSeconds is 1.
        BankGateway.stop();
        JSONObject data = JSON.parseObject(new String(Files.readAllBytes(new File(BankGateway.DEFAULT_DATA).toPath()),
                StandardCharsets.UTF_8));
        data.getJSONObject("settings").put("sessionSeconds", 1);
        File copy = File.createTempFile("bank-data", ".json");
        // The copy is removed when the JVM exits.
        copy.deleteOnExit();
        Files.write(copy.toPath(), data.toJSONString().getBytes(StandardCharsets.UTF_8));
        System.setProperty(BankGateway.DATA_PROPERTY, copy.getPath());
        startGateway();
        String token = JSON.parseObject(logon("zhangsan", "Test1234").data).getString("token");

        // 1500 ms is past the 1-second session, so the token has expired by the next call. A sleep
        // under 1000 ms would leave it valid.
        Thread.sleep(1500);
        CommonResponse detail = accountDetail(token, SALARY_CARD);

        // code "4" is a session-over code CommonInterceptor logs out on; tokenStatus "2" = expired
        assertEquals("4", detail.code);
        assertEquals("2", detail.tokenStatus);
        assertNull(detail.data);
    }
}
