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

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;


/**
 * The first commit's UserClient, through the RpcService that the framework registers, reaches a
 * gateway on this machine (system property mobilegw.url): the request carries the operation type
 * and the request bean as JSON, the answer comes back as CommonResponse, and a gateway error
 * comes back as RpcException with the gateway's code and message.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LauncherApplication.class)
public class UserClientRpcTest {
    private LocalGateway gateway;
    /**
     * Volatile because the gateway's handler reads it on the server thread.
     */
    private volatile String answer;

    @Before
    public void setUp() throws Exception {
        // The answer is read when the request arrives, so each test sets it before calling.
        gateway = new LocalGateway((operationType, requestBody) -> answer);
    }

    @After
    public void tearDown() {
        gateway.stop();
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
        // data is itself JSON text nested as a string, hence the double escaping. response.data
        // comes back as that inner text, unparsed.
        answer = "{\"code\":\"200\",\"msg\":\"发送成功\",\"data\":\"{\\\"seq\\\":\\\"7\\\"}\",\"tokenStatus\":\"0\"}";

        CommonResponse response = client().getcodePost(request());

        assertEquals("getCode", gateway.operationType);
        // The body is a JSON array of the method's arguments: here one request bean, serialised
        // with its _requestBody field.
        JSONArray args = JSON.parseArray(gateway.requestBody);
        assertEquals(1, args.size());
        assertTrue(args.getJSONObject(0).containsKey("_requestBody"));
        assertEquals("200", response.code);
        assertEquals("发送成功", response.msg);
        assertEquals("{\"seq\":\"7\"}", response.data);
        assertEquals("0", response.tokenStatus);
    }

    @Test
    public void gatewayErrorThrowsRpcException() {
        // A Result-Status other than "1000", with a Memo, is expected to surface as RpcException.
        // The body stays empty.
        gateway.resultStatus = "3001";
        gateway.memo = "服务不可用";
        answer = "";

        try {
            client().getcodePost(request());
            fail("no RpcException");
        } catch (RpcException e) {
            assertEquals(3001, e.getCode());
            assertEquals("服务不可用", e.getMsg());
            // 3001 came from the gateway, so the exception is not a client error.
            assertFalse(e.isClientError());
        }
    }
}
