package com.bravaza.mobilehub.launcher.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bravaza.mobilehub.launcher.model.BussLoginModel;
import com.bravaza.mobilehub.launcher.model.UserLoginModel;
import com.bravaza.mobilehub.launcher.rpc.model.LogonData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserUtilsTest {
    private Application app;

    @Before
    public void logIn() {
        app = RuntimeEnvironment.getApplication();
        // Both singletons take the application before any of the calls below.
        UserUtils.init(app);
        BussUserUtils.init(app);
        // as the login screens store a finished login
        LogonData user = new LogonData();
        user.clientNo = "C001";
        user.clientSeqNo = "S001";
        user.token = "T001";
        // The stored login model is read, changed and saved back, so the session comes from
        // preferences.
        UserLoginModel model = PreferencesService.getUserLoginModel(app);
        model.setUserInfo(user);
        PreferencesService.saveUserLoginModel(app, model);
        BussLoginModel buss = new BussLoginModel();
        buss.businessToken = "B001";
        BussUserUtils.getInstance().saveBussUser(buss);
        // The login flag is set last, after all session data is stored.
        UserUtils.getInstance().setLogin(true);
    }

    @Test
    public void loggedOnUserCarriesTheStoredSession() {
        assertTrue(UserUtils.getInstance().isLogon());
        assertEquals("T001", BaseInfoUtils.getToken());
        assertEquals("S001", BaseInfoUtils.getClientSeqNo());
        assertTrue(UserUtils.getInstance().isBusinessLogin());
    }

    @Test
    public void sessionEndKeepsTheUserButNotTheToken() {
        // Ending the session clears only the token. The user, the last client number and the
        // business login stay.
        UserUtils.getInstance().loggedOut();
        assertFalse(UserUtils.getInstance().isLogon());
        assertEquals("", BaseInfoUtils.getToken());
        assertEquals("C001", UserUtils.getInstance().getUser().clientNo);
        assertEquals("C001", PreferencesService.getUserLoginModel(app).getLastClientNo());
        assertTrue(UserUtils.getInstance().isBusinessLogin());
    }

    @Test
    public void logoutWithClearDropsUserAndBusinessLogin() {
        // With true, the user and the business login are dropped as well.
        UserUtils.getInstance().logonout(true);
        assertFalse(UserUtils.getInstance().isLogon());
        assertNull(UserUtils.getInstance().getUser());
        assertEquals("", BaseInfoUtils.getToken());
        assertFalse(UserUtils.getInstance().isBusinessLogin());
    }
}
