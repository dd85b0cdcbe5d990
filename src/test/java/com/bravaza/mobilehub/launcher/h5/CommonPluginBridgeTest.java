package com.bravaza.mobilehub.launcher.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.service.impl.H5ServiceImpl;
import com.alipay.mobile.nebula.basebridge.H5BaseBridgeContext;
import com.alipay.mobile.quinox.LauncherApplication;
import com.bravaza.mobilehub.launcher.ui.activity.MergeLoginActivity;
import com.bravaza.mobilehub.launcher.utils.UserUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * A page's JSAPI call goes through the H5 bridge to the launcher's CommonPlugin, registered with the
 * H5 service as the activity agent does, and the plugin's answer comes back through the bridge
 * context: saveData keeps the page's values and getData returns only the keys asked for; isLogin
 * answers "0" for a logged-out user and, when asked to, opens the login screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LauncherApplication.class)
public class CommonPluginBridgeTest {

    private Activity activity;
    private H5Page page;

    /** Captures what the plugin sends back to the page. */
    public static class Answers extends H5BaseBridgeContext {
        /**
         * One entry per sendBack; call expects exactly one.
         */
        public final List<JSONObject> results = new ArrayList<>();

        @Override
        public boolean sendBack(JSONObject params, boolean keep) {
            results.add(params);
            // True reports the answer as delivered to the page.
            return true;
        }
    }

    @Before
    public void setUp() {
        H5ServiceImpl service = H5ServiceImpl.getInstance();
        // Registers CommonPlugin only when the service has no plugin for isLogin yet, so a second
        // test does not add it twice.
        if (service.getPluginManager().getPlugins(CommonPlugin.ACTION_IS_LOGIN).isEmpty()) {
            service.getPluginManager().register(CommonPlugin.get());
        }
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The page is bound to this activity, so a screen the plugin starts is recorded on this
        // activity's shadow.
        page = service.createPage(activity, null);
    }

    private JSONObject call(String action, JSONObject param) {
        Answers answers = new Answers();
        H5Event event = new H5Event.Builder().action(action).param(param).target(page).type("call").build();
        page.getBridge().sendToNative(event, answers);
        // A plugin that answers twice or not at all fails here.
        assertEquals(1, answers.results.size());
        return answers.results.get(0);
    }

    @Test
    public void saveDataKeepsValuesAndGetDataReturnsTheKeysAskedFor() {
        JSONObject save = new JSONObject();
        save.put("amount", "100");
        save.put("payee", "张三");
        // "200" is the plugin's answer for saved values.
        assertEquals("200", call("saveData", save).getString("result"));

        JSONObject get = new JSONObject();
        // dataKey is a comma-separated list; "missing" was never saved.
        get.put("dataKey", "amount,missing");
        JSONObject data = call("getData", get);

        assertEquals("100", data.getString("amount"));
        // A key that was asked for but never saved comes back present with a null value. A saved
        // key that was not asked for is left out.
        assertTrue(data.containsKey("missing"));
        assertNull(data.get("missing"));
        assertTrue(!data.containsKey("payee"));
    }

    @Test
    public void isLoginAnswersZeroAndOpensLoginWhenAsked() {
        UserUtils.getInstance().setLogin(false);
        JSONObject param = new JSONObject();
        // "1" asks the plugin to open the login screen for a logged-out user.
        param.put("loginAction", "1");

        assertEquals("0", call("isLogin", param).getString("result"));

        // The started intent is only recorded; the login activity is not created.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MergeLoginActivity.class.getName(), started.getComponent().getClassName());
    }
}
