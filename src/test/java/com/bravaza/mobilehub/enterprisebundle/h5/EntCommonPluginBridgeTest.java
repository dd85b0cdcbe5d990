package com.bravaza.mobilehub.enterprisebundle.h5;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.service.impl.H5ServiceImpl;
import com.alipay.mobile.quinox.LauncherApplication;
import com.bravaza.mobilehub.enterprisebundle.utils.PreferencesService;
import com.bravaza.mobilehub.launcher.h5.CommonPlugin;
import com.bravaza.mobilehub.launcher.h5.CommonPluginBridgeTest.Answers;
import com.bravaza.mobilehub.launcher.utils.EnterpriseSettingModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * A page's call through the H5 bridge gets one answer: the enterprise page's own EntCommonPlugin
 * takes the actions it shares with the app's CommonPlugin (registered at start, as the activity
 * agent does), a CommonPlugin case that answers and then returns false is not answered twice, and
 * an action that no plugin names is answered 接口不存在 once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LauncherApplication.class)
public class EntCommonPluginBridgeTest {

    private Activity activity;
    private H5Page page;
    private EntCommonPlugin entCommonPlugin;

    @Before
    public void setUp() {
        H5ServiceImpl service = H5ServiceImpl.getInstance();
        if (service.getPluginManager().getPlugins(CommonPlugin.ACTION_IS_LOGIN).isEmpty()) {
            service.getPluginManager().register(CommonPlugin.get());
        }
        entCommonPlugin = new EntCommonPlugin();
        service.getPluginManager().register(entCommonPlugin);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        page = service.createPage(activity, null);
    }

    @After
    public void tearDown() {
        H5ServiceImpl.getInstance().getPluginManager().unregister(entCommonPlugin);
    }

    private List<JSONObject> call(String action, JSONObject param) {
        Answers answers = new Answers();
        H5Event event = new H5Event.Builder().action(action).param(param).target(page).type("call").build();
        page.getBridge().sendToNative(event, answers);
        return answers.results;
    }

    @Test
    public void theEnterprisePagesOwnPluginAnswersASharedAction() {
        EnterpriseSettingModel setting = PreferencesService.getSetting(activity);
        setting.setThemeCode("2");
        PreferencesService.saveSetting(activity, setting);

        List<JSONObject> answers = call("getTheme", new JSONObject());

        assertEquals(1, answers.size());
        assertEquals("2", answers.get(0).getString("themeCode"));
    }

    /** A page asks for the bank network before any outlets were cached: an empty list, not a crash. */
    @Test
    public void bankNetworkBeforeOutletsAreCachedIsAnEmptyList() {
        List<JSONObject> answers = call("getBankNetwork", new JSONObject());

        assertEquals(1, answers.size());
        assertEquals("[]", String.valueOf(answers.get(0).get("bankNetWork")));
    }

    @Test
    public void eachCallGetsOneAnswer() {
        List<JSONObject> fingerprint = call("getFingerprint", new JSONObject());
        assertEquals(1, fingerprint.size());
        assertEquals("200", fingerprint.get(0).getString("code"));

        List<JSONObject> unknown = call("noSuchAction", new JSONObject());
        assertEquals(1, unknown.size());
        assertEquals("接口不存在", unknown.get(0).getString("errorMessage"));
    }
}
