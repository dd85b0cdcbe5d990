package com.bravaza.mobilehub.enterprisebundle.ui.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.bravaza.mobilehub.enterprisebundle.R;
import com.bravaza.mobilehub.launcher.Screens;
import com.bravaza.mobilehub.launcher.h5.manager.SkinManager;
import com.bravaza.mobilehub.launcher.model.HomeModel;
import com.bravaza.mobilehub.launcher.ui.activity.HomeActivity;
import com.bravaza.mobilehub.launcher.ui.activity.MergeLoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * From the home screen reached by the start, the enterprise module is opened as the version switch
 * opens it when no login is asked for: with no company user logged in, its home shows 登录 (the
 * user's card stays hidden) and 登录 leads to the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class EnterpriseHomeLoginTest {
    private HomeActivity home;

    @Before
    public void setUp() {
        home = Screens.startToHome();
    }

    @After
    public void tearDown() throws Exception {
        Screens.stopProgram();
    }

    @Test
    public void loggedOutEnterpriseHomeShowsLoginAndOpensTheLoginScreen() {
        // the version switch's step to the enterprise module, for a module that asks for no login
        HomeModel.ModuleBean module = new HomeModel.ModuleBean();
        // With "0" the switch opens the enterprise home at once, without asking for a login first.
        module.loginPermission = "0";
        SkinManager.get().changeFinanceSkin(home, module, false);
        Activity enterpriseHome = Screens.follow(5000);
        assertTrue(enterpriseHome instanceof EnterpriseHomeActivity);
        // Takes and drops any screen started in the first 2 s, so the follow after the click sees
        // the screen that 登录 opens.
        Screens.next(2000);

        View screen = enterpriseHome.getWindow().getDecorView();
        assertNotNull(Screens.find(screen, "登录"));
        // The card is in the layout but is not shown while no company user is logged in.
        assertFalse(enterpriseHome.findViewById(R.ViewIds.cvUserInfo).isShown());

        Screens.click(screen, "登录");
        assertTrue(Screens.follow(5000) instanceof MergeLoginActivity);
    }
}
