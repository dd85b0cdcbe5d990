package com.bravaza.mobilehub.launcher.rpc.interceptor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.quinox.LauncherApplication;
import com.bravaza.mobilehub.launcher.rpc.EventMessage;
import com.bravaza.mobilehub.launcher.rpc.UserClient;
import com.bravaza.mobilehub.launcher.rpc.request.GetcodePostReq;
import com.bravaza.mobilehub.launcher.utils.UserUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The RPC interceptor reads the token status of a successful answer: for a logged-in user an
 * expired token ("1", logged in elsewhere) logs the user out and posts event 4 marked
 * isOtherLogin; status "3" right after a login is left alone; status "0" changes nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LauncherApplication.class)
public class CommonInterceptorTokenTest {

    /**
     * A new list per test instance. Events posted on the default EventBus land here through the
     * listener.
     */
    private final List<EventMessage> events = new ArrayList<>();
    private final CommonInterceptor interceptor = new CommonInterceptor();
    private Method method;

    public class Listener {
        @Subscribe
        public void onEvent(EventMessage event) {
            events.add(event);
        }
    }

    private final Listener listener = new Listener();

    @Before
    public void setUp() throws Exception {
        // The interceptor is told the answer came from getcodePost. The token checks under test
        // are the same for any call.
        method = UserClient.class.getMethod("getcodePost", GetcodePostReq.class);
        // Registered per test and unregistered in tearDown, so a previous test's listener never
        // fills this list.
        EventBus.getDefault().register(listener);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(listener);
    }

    private void answer(String body) throws Exception {
        // postHandle must return true for every answer here. Only the body bytes, the interface
        // and the method are given; the rest are null or empty.
        assertTrue(interceptor.postHandle(null, null, body.getBytes(StandardCharsets.UTF_8), UserClient.class,
                method, new Object[0], null));
    }

    private void loginLongAgo() {
        UserUtils.getInstance().setLogin(true);
        // A login time of 0 puts the login far in the past, so no "right after login" allowance
        // applies.
        UserUtils.getInstance().loginCurrentTime = 0L;
    }

    @Test
    public void expiredTokenLogsOutAndReportsLoginElsewhere() throws Exception {
        loginLongAgo();

        answer("{\"code\":\"200\",\"tokenStatus\":\"1\"}");

        assertFalse(UserUtils.getInstance().isLogon());
        assertEquals(1, events.size());
        assertEquals(4, events.get(0).eventCode);
        // The event's rpcResponse carries JSON text that holds the isOtherLogin flag.
        JSONObject body = JSON.parseObject((String) events.get(0).rpcResponse);
        assertTrue(body.getBooleanValue("isOtherLogin"));
    }

    @Test
    public void statusThreeRightAfterLoginKeepsTheSession() throws Exception {
        UserUtils.getInstance().setLogin(true);
        // The login time is set to now, so status "3" falls right after the login.
        UserUtils.getInstance().setLoginCurrentTime();

        answer("{\"code\":\"200\",\"tokenStatus\":\"3\"}");

        assertTrue(UserUtils.getInstance().isLogon());
        assertTrue(events.isEmpty());
    }

    @Test
    public void validTokenChangesNothing() throws Exception {
        loginLongAgo();

        answer("{\"code\":\"200\",\"tokenStatus\":\"0\"}");

        assertTrue(UserUtils.getInstance().isLogon());
        assertTrue(events.isEmpty());
    }
}
