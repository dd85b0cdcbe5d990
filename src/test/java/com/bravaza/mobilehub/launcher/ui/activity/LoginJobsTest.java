package com.bravaza.mobilehub.launcher.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.Screens;
import com.bravaza.mobilehub.launcher.utils.UserUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Logging in from the home screen that the start reaches: 我的账户 opens the login screen, the
 * password is tapped on the secure keyboard.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    private Activity home;

    @Before
    public void setUp() {
        home = Screens.startToHome();
    }

    @After
    public void tearDown() throws Exception {
        Screens.stopProgram();
    }

    @Test
    public void passwordTappedOnTheKeyboardLogsInAndTheCardBagShowsTheCards() {
        Activity login = Screens.login(home, "zhangsan", "Test1234");

        assertTrue(login.isFinishing());
        assertTrue(UserUtils.getInstance().isLogon());
        Screens.later();
        Screens.click(home.findViewById(R.id.ll_contair), "我的账户");
        Activity cards = Screens.follow(5000);
        Screens.next(3000);
        assertEquals(MyCardsActivity.class, cards.getClass());
        List<String> shown = Screens.texts(cards.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.stream().anyMatch(text -> text.matches("6230 \\*{4} \\*{4} 000[1-3]")));
    }
}
