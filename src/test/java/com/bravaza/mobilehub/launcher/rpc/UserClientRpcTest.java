package com.bravaza.mobilehub.launcher.rpc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.quinox.LauncherApplication;
import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.GetcodePostReq;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * The first commit's UserClient, through the RpcService that the framework registers, reaches a
 * gateway on this machine (system property mobilegw.url): the request carries the operation type
 * and the request bean as JSON, the answer comes back as CommonResponse, and a gateway error
 * comes back as RpcException with the gateway's code and message.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LauncherApplication.class)
public class UserClientRpcTest {
    private HttpServer server;
    private volatile String operationType;
    private volatile String requestBody;
    private volatile String resultStatus;
    private volatile String memo;
    private volatile String answer;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/mgw.htm", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws java.io.IOException {
                operationType = exchange.getRequestHeaders().getFirst("Operation-Type");
                InputStream in = exchange.getRequestBody();
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    bytes.write(buffer, 0, n);
                }
                requestBody = new String(bytes.toByteArray(), StandardCharsets.UTF_8);
                exchange.getResponseHeaders().add("Result-Status", resultStatus);
                if (memo != null) {
                    exchange.getResponseHeaders().add("Memo", URLEncoder.encode(memo, "UTF-8"));
                }
                byte[] out = answer.getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, out.length);
                OutputStream os = exchange.getResponseBody();
                os.write(out);
                os.close();
            }
        });
        server.start();
        System.setProperty("mobilegw.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/mgw.htm");
    }

    @After
    public void tearDown() {
        System.clearProperty("mobilegw.url");
        server.stop(0);
    }

    private UserClient client() {
        RpcService rpcService = (RpcService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(RpcService.class.getName());
        return rpcService.getRpcProxy(UserClient.class);
    }

    private GetcodePostReq request() {
        GetcodePostReq req = new GetcodePostReq();
        req._requestBody = new CommonRequest();
        return req;
    }

    @Test
    public void getCodeIsPostedAndTheAnswerParsed() {
        resultStatus = "1000";
        answer = "{\"code\":\"200\",\"msg\":\"发送成功\",\"data\":\"{\\\"seq\\\":\\\"7\\\"}\",\"tokenStatus\":\"0\"}";

        CommonResponse response = client().getcodePost(request());

        assertEquals("getCode", operationType);
        JSONArray args = JSON.parseArray(requestBody);
        assertEquals(1, args.size());
        assertTrue(args.getJSONObject(0).containsKey("_requestBody"));
        assertEquals("200", response.code);
        assertEquals("发送成功", response.msg);
        assertEquals("{\"seq\":\"7\"}", response.data);
        assertEquals("0", response.tokenStatus);
    }

    @Test
    public void gatewayErrorThrowsRpcException() {
        resultStatus = "3001";
        memo = "服务不可用";
        answer = "";

        try {
            client().getcodePost(request());
            fail("no RpcException");
        } catch (RpcException e) {
            assertEquals(3001, e.getCode());
            assertEquals("服务不可用", e.getMsg());
            assertFalse(e.isClientError());
        }
    }
}
