package com.bravaza.mobilehub.launcher.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.Screens;
import com.bravaza.mobilehub.launcher.utils.BussUserUtils;
import com.bravaza.mobilehub.launcher.utils.UserUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/**
 * The business circle of a user logged in through the login screen (and so into 生意圈): its
 * 更多 menu (code 1301, the 我的中心 page's 生意圈 block as the server's config names it) opens
 * 我的, whose 切换身份 switches the identity, and the message centre.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class BussMessageJobsTest extends LoggedInJobs {

    /** The login screen's business-circle login (2 s after the login) signs zhangsan's mobile into 生意圈 too. */
    private static void businessLogin() {
        // Advances the main looper's clock by 2 s so the business login that follows the login
        // screen's login gets to run. Without it, the wait below would poll for a login that never
        // starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> UserUtils.getInstance().isBusinessLogin() && BussUserUtils.getInstance().getBussUser() != null);
        assertEquals("P10001", BussUserUtils.getInstance().getBussUser().partyIdP);
    }

    private static List<String> rows(Activity screen, int list) {
        RecyclerView rows = screen.findViewById(list);
        // A RecyclerView creates row views only when it is measured and laid out. Without this,
        // Screens.texts would find no rows. The exact 1080×1920 size keeps the result the same
        // from run to run.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        return Screens.texts(rows);
    }

    /** 我的中心 → 生意圈's 更多: the business circle's menu. */
    private Activity openMore() {
        Activity menu = openFromMine("更多");
        assertTrue(menu instanceof BusinessMenuActivity);
        // Called only to lay out the rows so the menu's entries exist as views. The returned texts
        // are ignored.
        rows(menu, R.id.rv_menu_btn);
        return menu;
    }

    /** The entry of the menu's 我的生意圈 group: the screen it opens. */
    private static Activity fromMenu(Activity menu, String entry) {
        // Lays the rows out again because the same menu is reused for later openings. The entry's
        // row must be a child view before click can find it.
        rows(menu, R.id.rv_menu_btn);
        click(menu.findViewById(R.id.rv_menu_btn), entry);
        return Screens.follow(5000);
    }

    /**
     * 更多 → 我的 shows the data's business user; 切换身份 lists the identities, a disabled one
     * does nothing, another enabled one is switched to.
     */
    @Test
    public void myBusinessUserAndIdentitySwitch() {
        businessLogin();
        Activity mine = fromMenu(openMore(), "我的");
        assertTrue(mine instanceof MyBussActivity);
        waitFor(() -> texts(mine).containsAll(List.of("张三", "13800000001")));

        click(mine.getWindow().getDecorView(), "切换身份");
        Activity identities = Screens.follow(5000);
        assertTrue(identities instanceof BussCutIdentityActivity);
        waitFor(() -> rows(identities, R.id.recyclerView_identity_cut).contains("街角咖啡"));
        click(identities.findViewById(R.id.recyclerView_identity_cut), "银座食品批发");
        // Lets any work from tapping the disabled identity finish. The screen staying open shows
        // that nothing was switched.
        Screens.idle();
        assertFalse(identities.isFinishing());
        click(identities.findViewById(R.id.recyclerView_identity_cut), "街角咖啡");
        waitFor(identities::isFinishing);
        assertEquals("切换成功", ShadowToast.getTextOfLatestToast());
        assertEquals("G20002", BussUserUtils.getInstance().getBussUser().partyIdG);
    }

    private static String count(Activity screen) {
        return ((TextView) screen.findViewById(R.id.tv_count)).getText().toString();
    }

    /**
     * The centre lists the user's enterprises with their unread counts; an enterprise's types,
     * a type's messages; a message opened is read (the centre counts one fewer); a type switched
     * on in 设置 stays on; 全部已读 reads the rest.
     */
    @Test
    public void enterprisesTypesMessagesReadAndSubscriptions() {
        businessLogin();
        Activity menu = openMore();
        Activity centre = fromMenu(menu, "消息中心");
        assertTrue(centre instanceof BussNoticeActivity);
        waitFor(() -> rows(centre, R.id.recyclerView_notice).contains("街角咖啡"));
        assertEquals("未读消息（2）", count(centre));
        // The row texts are the failure message, so a mismatch shows what the list held.
        assertTrue(rows(centre, R.id.recyclerView_notice).toString(), rows(centre, R.id.recyclerView_notice).containsAll(List.of("银座便利店", "2")));

        click(centre.findViewById(R.id.recyclerView_notice), "银座便利店");
        Activity types = Screens.follow(5000);
        waitFor(() -> rows(types, R.id.recyclerView_notice).contains("审批消息"));
        assertEquals("未读消息（2）", count(types));
        assertTrue(rows(types, R.id.recyclerView_notice).containsAll(List.of("订单消息", "商品消息", "订单的下单、发货与完成")));

        click(types.findViewById(R.id.recyclerView_notice), "订单消息");
        Activity orders = Screens.follow(5000);
        waitFor(() -> rows(orders, R.id.recyclerView_order_notice).contains("新订单"));
        assertTrue(rows(orders, R.id.recyclerView_order_notice).contains("您有一笔新订单待发货，订单号SO20261212001。"));
        assertFalse(rows(orders, R.id.recyclerView_order_notice).contains("订单已完成"));
        click(orders.findViewById(R.id.recyclerView_order_notice), "新订单");
        Activity opened = Screens.follow(5000);
        assertTrue(texts(opened).contains("您有一笔新订单待发货，订单号SO20261212001。"));
        // Going back to the types screen must refresh its count from 2 to 1.
        orders.finish();
        Screens.idle();
        assertEquals("未读消息（1）", count(types));
        // read at the gateway: the centre, listed again, counts one
        Activity again = fromMenu(menu, "消息中心");
        waitFor(() -> "未读消息（1）".equals(count(again)));

        click(again.getWindow().getDecorView(), "设置");
        Activity settings = Screens.follow(5000);
        waitFor(() -> rows(settings, R.id.recyclerView_notice_setting).contains("审批消息"));
        Switch approvals = approvals(settings);
        assertFalse(approvals.isChecked());
        approvals.performClick();
        waitFor(() -> approvals(settings).isChecked());
        // A new settings screen reloads the subscriptions. A checked switch here shows the change
        // was kept, not just toggled on the old view.
        Activity reopened = Screens.open(new Intent(home, BussNoticeSettingActivity.class));
        waitFor(() -> rows(reopened, R.id.recyclerView_notice_setting).contains("审批消息"));
        assertTrue(approvals(reopened).isChecked());

        // Marks all read on the centre opened second. A fresh centre is then opened to show the 0
        // was kept.
        click(again.getWindow().getDecorView(), "全部已读");
        waitFor(() -> "未读消息（0）".equals(count(again)));
        assertEquals("已全部标为已读", ShadowToast.getTextOfLatestToast());
        Activity last = fromMenu(menu, "消息中心");
        waitFor(() -> rows(last, R.id.recyclerView_notice).contains("街角咖啡"));
        assertEquals("未读消息（0）", count(last));
    }

    /** The switch of the 审批消息 row of the settings list. */
    private static Switch approvals(Activity settings) {
        rows(settings, R.id.recyclerView_notice_setting);
        // The switch is found as a sibling of the row's 审批消息 text. The first Switch in that parent
        // wins.
        ViewGroup row = (ViewGroup) Screens.find(settings.findViewById(R.id.recyclerView_notice_setting), "审批消息").getParent();
        for (int i = 0; i < row.getChildCount(); i++) {
            if (row.getChildAt(i) instanceof Switch) {
                return (Switch) row.getChildAt(i);
            }
        }
        throw new AssertionError("no switch on the row");
    }
}
