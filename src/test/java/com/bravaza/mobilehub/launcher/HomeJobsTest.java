package com.bravaza.mobilehub.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import com.bravaza.mobilehub.launcher.ui.activity.HomeActivity;
import com.bravaza.mobilehub.launcher.ui.activity.MergeLoginActivity;
import com.bravaza.mobilehub.launcher.ui.activity.NewNoticeActivity;
import com.bravaza.mobilehub.launcher.ui.fragment.NewBusinessFragment;
import com.bravaza.mobilehub.launcher.utils.UserUtils;

import cn.zalreria.iprotect.view.CEditTextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * From the home screen reached by the start (the guide seen on an earlier run; consent and the
 * privacy page agreed by click), each job opens there: a tab, a home menu item through
 * NavigationUtils, and the login screen, where a password login stops at the secure keyboard.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    private HomeActivity home;

    @Before
    public void setUp() {
        Screens.startGateway();
        home = Screens.homeWithGuideSeen();
    }

    @After
    public void tearDown() throws Exception {
        Screens.endProcess();
    }

    @Test
    public void tabSwitchShowsTheTabsFragment() {
        Screens.click(home.findViewById(R.id.bottom_home), "生意圈");
        Screens.idle();

        Fragment shown = Screens.visibleFragments(home).get(0);
        assertTrue(shown instanceof NewBusinessFragment);

        Screens.click(home.findViewById(R.id.bottom_home), "我的中心");
        Screens.idle();
        assertTrue(Screens.texts(Screens.visibleFragments(home).get(0).getView()).contains("安全设置"));
    }

    @Test
    public void homeMenuItemOpensItsScreen() {
        Screens.click(home.findViewById(R.id.ll_contair), "消息中心");

        assertTrue(Screens.follow(5000) instanceof NewNoticeActivity);
    }

    @Test
    public void loginScreenCannotTakeAPasswordWithoutTheKeyboardEngine() {
        Screens.click(home.findViewById(R.id.ll_contair), "我的账户");
        Activity login = Screens.follow(5000);
        assertTrue(login instanceof MergeLoginActivity);

        // zhangsan / Test1234: the name is typed; the password field is the secure keyboard, whose
        // engine (a native library; its stand-in reports "not available") takes no key
        ((EditText) login.findViewById(R.id.login_usr_et)).setText("zhangsan");
        CEditTextView password = login.findViewById(R.id.login_psw_et);
        password.performClick();
        Screens.idle();
        assertEquals(0, password.getLength());
        login.findViewById(R.id.login_btn).performClick();
        Screens.idle();

        assertEquals("密码不能小于6位", ShadowToast.getTextOfLatestToast());
        assertFalse(UserUtils.getInstance().isLogon());
    }
}
