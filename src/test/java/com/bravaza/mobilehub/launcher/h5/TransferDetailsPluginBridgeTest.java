package com.bravaza.mobilehub.launcher.h5;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.api.H5PluginManager;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebulacore.core.PageBridgeDriver;
import com.bravaza.mobilehub.launcher.model.UserLoginModel;
import com.bravaza.mobilehub.launcher.rpc.model.LogonData;
import com.bravaza.mobilehub.launcher.utils.PreferencesService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The launcher's TransferDetailsPlugin, registered on the H5Service's plugin manager as
 * MockLauncherActivityAgent registers it, answers a page's globalInfoSearch call with the logged-in
 * user's ids through the bridge.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TransferDetailsPluginBridgeTest {

    private H5PluginManager pluginManager;
    private TransferDetailsPlugin plugin;
    private PageBridgeDriver driver;

    @Before
    public void setUp() {
        // The agent is built before getInstance is read on the next line; the H5Service and its
        // plugin manager are found through it.
        new LauncherApplicationAgent(RuntimeEnvironment.getApplication(), null);
        H5Service h5Service = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(H5Service.class.getName());
        pluginManager = h5Service.getPluginManager();
        plugin = new TransferDetailsPlugin();
        // Registered on the service's own manager, so the driver's bridge calls reach this plugin.
        // tearDown unregisters this same object so that no later test finds it still registered.
        pluginManager.register(plugin);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The driver needs a live, set-up activity. The app id and the URL with its #transfer
        // fragment are the page the call is made from.
        driver = new PageBridgeDriver(activity, "90000002", "http://127.0.0.1/h5/index.html#transfer");
    }

    @After
    public void tearDown() {
        pluginManager.unregister(plugin);
    }

    @Test
    public void globalInfoSearchAnswersLoggedInUser() throws Exception {
        LogonData user = new LogonData();
        user.globalId = "G0001";
        user.globalType = "1";
        user.selfUserBranch = "0101";
        user.selfUserId = "U0001";
        UserLoginModel login = new UserLoginModel();
        login.setUserInfo(user);
        // The login model is saved before the call, because the answer must carry these four ids.
        PreferencesService.saveUserLoginModel(RuntimeEnvironment.getApplication(), login);

        // The callback id given here is the one awaited below, so the two must match.
        driver.call("globalInfoSearch", new JSONObject(), "cb_3_1");

        JSONObject result = driver.awaitCallback("cb_3_1").getJSONObject("param");
        assertEquals("G0001", result.getString("globalId"));
        assertEquals("1", result.getString("globalType"));
        assertEquals("0101", result.getString("selfUserBranch"));
        assertEquals("U0001", result.getString("selfUserId"));
    }
}
