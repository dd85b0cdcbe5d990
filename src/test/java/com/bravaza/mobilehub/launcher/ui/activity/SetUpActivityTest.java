package com.bravaza.mobilehub.launcher.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.Screens;
import com.bravaza.mobilehub.launcher.utils.UserUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * 设置 as a user reaches it: from the program's start, the Mine tab's 设置, then a row tapped by
 * the word it shows opens its screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SetUpActivityTest {

    /**
     * Each test starts the program itself, so each one ends it here, whether it passed or failed.
     */
    @After
    public void tearDown() throws Exception {
        Screens.stopProgram();
    }

    @Test
    public void aRowOfSetUpOpensItsScreenByItsWord() {
        // The program is run from its start to the home screen, as a user would reach it.
        HomeActivity home = Screens.startToHome();

        Screens.click(home.findViewById(R.id.bottom_home), "我的中心");
        Screens.idle();
        // The Mine tab's page is the first visible fragment. Rows are found by the words they
        // show, so renaming 设置 or 关于 breaks this test.
        Screens.click(Screens.visibleFragments(home).get(0).getView(), "设置");
        // This waits up to 5000 ms for the screen the tap opens.
        Activity setUp = Screens.follow(5000);
        assertTrue(setUp instanceof SetUpActivity);

        Screens.click(setUp.getWindow().getDecorView(), "关于");
        Activity opened = Screens.follow(5000);
        assertTrue(opened instanceof CheckVersionActivity);
        // 关于 opens CheckVersionActivity, and its title repeats the word of the row that opened it.
        assertEquals("关于", ((TextView) opened.findViewById(R.id.tv_title)).getText().toString());
    }

    /** zhangsan logs in on another phone (its own request to the bank's gateway): this phone's session ends. */
    private static void anotherPhoneLogsIn() throws Exception {
        // The mobilegw.url property must hold the gateway's address before this runs.
        HttpURLConnection post = (HttpURLConnection) new URL(System.getProperty("mobilegw.url")).openConnection();
        post.setDoOutput(true);
        // The Operation-Type header selects the gateway's login operation; the body carries only
        // its parameters.
        post.setRequestProperty("Operation-Type", "publicLogin");
        try (OutputStream out = post.getOutputStream()) {
            // The body is a one-element JSON array. Its deviceId differs from this phone's, which
            // is what makes this a login elsewhere.
            out.write(("[{\"loginType\":\"1\",\"logonId\":\"zhangsan\",\"password\":\"Test1234\","
                    + "\"baseInfo\":{\"deviceId\":\"another-phone\"}}]").getBytes(StandardCharsets.UTF_8));
        }
        // getResponseCode sends the request. Asserting 200 makes a failed login fail here rather
        // than later as a timed-out wait.
        assertEquals(200, post.getResponseCode());
    }

    /** 我的账户 on the home screen: the screen it opens. */
    private static Activity myAccount(HomeActivity home) {
        Screens.later();
        Screens.click(home.findViewById(R.id.ll_contair), "我的账户");
        // With fast query off this is the login screen; with it on, the cards screen.
        return Screens.follow(5000);
    }

    @Test
    public void fastQueryShowsTheBalanceWithoutALogin() throws Exception {
        HomeActivity home = Screens.startToHome();
        // fast query off: 我的账户 asks for a login
        Activity login = myAccount(home);
        assertTrue(login instanceof MergeLoginActivity);
        Screens.loginOn(login, "zhangsan", "Test1234");

        // 设置 → 快捷查询 switched on
        Activity setUp = Screens.openFromMine(home, "设置");
        Screens.click(setUp.getWindow().getDecorView(), "快捷查询");
        Activity fastQuery = Screens.follow(5000);
        ToggleButton on = fastQuery.findViewById(R.id.switch_fastQuery);
        // Wait until no dialog covers the screen, so the switch's click reaches the switch.
        Screens.waitFor(() -> { Screens.idle(); return Screens.dialog() == null || !Screens.dialog().isShowing(); });
        on.performClick();
        // The setting reaches UserUtils later than the click, so this polls with idle until
        // isFastQuery turns true.
        assertTrue(Screens.waitFor(() -> { Screens.idle(); return UserUtils.getInstance().isFastQuery(); }));
        // Both screens are closed so the home screen is in front again for the taps below.
        fastQuery.finish();
        setUp.finish();

        // the session ends (a login elsewhere); 我的账户 shows the cards and their balances without a login
        anotherPhoneLogsIn();
        Screens.click(home.findViewById(R.id.bottom_home), "首页");
        // The cards check below only proves something once the app has dropped the login, so wait
        // until isLogon is false.
        assertTrue(Screens.waitFor(() -> { Screens.idle(); return !UserUtils.getInstance().isLogon(); }));
        Activity cards = myAccount(home);
        assertTrue(cards instanceof MyCardsActivity);
        Fragment bank = ((MyCardsActivity) cards).getSupportFragmentManager().getFragments().get(0);
        // Only the card number's first and last four digits are shown.
        assertTrue(Screens.waitFor(() -> { Screens.idle(); return Screens.texts(bank.getView()).contains("6230 **** **** 0001"); }));
        // the card's eye shows its balance
        android.support.v7.widget.RecyclerView list = bank.getView().findViewById(R.id.rv_tzbank_cards);
        // This is the eye of the first card's row.
        list.getChildAt(0).findViewById(R.id.tv_isShowBalance).performClick();
        Screens.idle();
        assertTrue(Screens.texts(bank.getView()).toString(), Screens.texts(bank.getView()).contains("12,580.50"));
        // The balance was shown while logged out, which is the point of this test.
        assertFalse(UserUtils.getInstance().isLogon());
    }
}
