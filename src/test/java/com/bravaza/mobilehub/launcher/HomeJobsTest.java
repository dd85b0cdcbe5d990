package com.bravaza.mobilehub.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.bravaza.mobilehub.launcher.model.HomeModel;
import com.bravaza.mobilehub.launcher.ui.activity.HomeActivity;
import com.bravaza.mobilehub.launcher.ui.activity.MyCardsActivity;
import com.bravaza.mobilehub.launcher.ui.activity.MyNewsInfo2Activity;
import com.bravaza.mobilehub.launcher.ui.activity.NewNoticeActivity;
import com.bravaza.mobilehub.launcher.ui.fragment.NewBusinessFragment;
import com.bravaza.mobilehub.launcher.utils.NavigationUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * From the home screen reached by the start (the guide seen on an earlier run; consent and the
 * privacy page agreed by click), each job opens there: a tab, a home menu item through
 * NavigationUtils (the login screen's jobs: ui.activity.LoginJobsTest).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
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
    public void incomeAndBalanceLabelsShowOnTheWhitePanel() {
        for (String label : new String[]{"本月收支", "收支详情", "资产详情"}) {
            TextView view = (TextView) Screens.find(home.findViewById(R.id.ll_contair), label);
            assertNull(label, view.getBackground());
            assertEquals(label, 0xFF333333, view.getCurrentTextColor());
        }
    }

    @Test
    public void homeNoticeOpensItsMessage() {
        String title = "本行将于周日凌晨进行系统维护";
        assertTrue(Screens.waitFor(() -> Screens.find(home.findViewById(R.id.ll_contair), title) != null));

        Screens.click(home.findViewById(R.id.ll_contair), title);

        Activity message = Screens.follow(5000);
        assertTrue(message instanceof MyNewsInfo2Activity);
        assertTrue(Screens.texts(message.getWindow().getDecorView()).toString(),
                Screens.texts(message.getWindow().getDecorView()).contains("本行将于周日凌晨0:00至6:00进行系统维护，其间手机银行暂停服务。"));
    }

    /** A home item for personal users (client identity P), clicked once logged in, opens its screen. */
    @Test
    public void personalItemOpensForALoggedInUser() {
        Screens.login(home, "zhangsan", "Test1234");
        Screens.later();
        HomeModel.ModuleBean item = new HomeModel.ModuleBean();
        item.title = "我的账户";
        item.actionType = "native";
        item.onclickUrl = "MyCardsActivity";
        item.clientIdentity = "P";
        NavigationUtils.navigationProcessing(home, item);

        assertTrue(Screens.follow(5000) instanceof MyCardsActivity);
    }
}
