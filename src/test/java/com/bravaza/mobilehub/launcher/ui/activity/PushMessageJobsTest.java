package com.bravaza.mobilehub.launcher.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.Screens;
import com.bravaza.mobilehub.launcher.model.RouterModel;
import com.bravaza.mobilehub.launcher.utils.UserUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;

/**
 * Pushes to a user logged in through the login screen, each of its code, arriving as the push
 * server would send them (a message packet to the push connection that the program's start made),
 * open their screens in the foreground with the data's message; in the background a push is a
 * notification that opens its screen when tapped.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class PushMessageJobsTest extends LoggedInJobs {

    private static JSONObject params(String code, String... pairs) {
        JSONObject params = new JSONObject();
        params.put("code", code);
        for (int i = 0; i < pairs.length; i += 2) {
            params.put(pairs[i], pairs[i + 1]);
        }
        return params;
    }

    /** The H5 page that a trampoline screen opened for the push: its route. */
    private static String routeOpenedBy(Intent trampoline) {
        Screens.open(trampoline);
        Intent page = Screens.next(10000);
        assertEquals(TransferActivity.class.getName(), page.getComponent().getClassName());
        return ((RouterModel) page.getSerializableExtra("RouterModel")).router;
    }

    @Test
    public void eachCodeOpensItsScreen() throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // a plain message: its own screen
        Activity plain = Screens.open(Screens.push("动账通知", "您尾号0001的账户12月10日消费支出120.00元。", params("3")));
        assertTrue(plain instanceof MyNewsInfoActivity);
        assertTrue(texts(plain).contains("您尾号0001的账户12月10日消费支出120.00元。"));

        // 6: the reply to a leave message, from the gateway by its id
        Activity reply = Screens.open(Screens.push("留言回复", "您的留言已回复", params("6", "businessParams", "{\"leaveMessageId\":\"M1301\"}")));
        assertTrue(reply instanceof NewMsgInfoActivity);
        waitFor(() -> texts(reply).contains("您好，可在信用卡页面申请提额，我行将在3个工作日内审核。"));
        assertTrue(texts(reply).contains("信用卡额度可以提高吗？"));

        // 7 shown in the list, without a page of its own: the message centre
        Intent centre = Screens.push("系统公告", "本行将于周日凌晨进行系统维护。", params("7", "messageDisplay", "1"));
        assertEquals(NewNoticeActivity.class.getName(), centre.getComponent().getClassName());

        // 8: an event message; its page opens with the event's parameters from the gateway
        Intent event = Screens.push("证件到期提醒", "您的身份证件即将到期，请及时到网点更新。", params("8", "actionType", "h5",
                "onclickUrl", "/certificate/update", "eventMessageId", "M2101", "loginPermission", "1"));
        assertEquals(ResvMsgIntentActivity.class.getName(), event.getComponent().getClassName());
        assertEquals("/certificate/update?certType=01&expireDate=20261231", routeOpenedBy(event));
        // an unknown event is refused with the gateway's word
        Intent unknown = Screens.push("证件到期提醒", "您的身份证件即将到期。", params("8", "actionType", "h5",
                "onclickUrl", "/certificate/update", "eventMessageId", "M9999"));
        Activity refused = Screens.open(unknown);
        waitFor(refused::isFinishing);
        assertEquals("消息不存在", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        // 9: a business-circle message: read at the gateway, its page opened with the event's parameters
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Intent order = Screens.push("新订单", "您有一笔新订单待发货，订单号SO20261212001。", params("9", "actionType", "h5",
                "onclickUrl", "/order/detail", "eventMessageId", "E9001", "messageId", "B1001"));
        assertEquals(BussResvMsgIntentActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("/order/detail?orderNo=SO20261212001", routeOpenedBy(order));
        Activity businessCentre = Screens.open(new Intent(home, BussNoticeActivity.class));
        waitFor(() -> "未读消息（1）".equals(((TextView) businessCentre.findViewById(R.id.tv_count)).getText().toString()));
        // 9 without a page: its details
        Activity details = Screens.open(Screens.push("订单已完成", "订单SO20261209007已完成。", params("9")));
        assertTrue(details instanceof BussNoticeDetialActivity);
        assertTrue(texts(details).contains("订单SO20261209007已完成。"));

        // the app in the background: the push is a notification, and tapping it opens its screen
        ActivityManager system = (ActivityManager) home.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(home.getPackageName(), 1, null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(system).setProcesses(List.of(process));
        assertNull(Screens.push("动账通知", "您尾号0001的账户12月01日收入8500.00元。", params("3")));
        NotificationManager notifications = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("您尾号0001的账户12月01日收入8500.00元。", shadowOf(shown).getContentText().toString());
        shown.contentIntent.send();
        Activity tapped = Screens.follow(5000);
        assertTrue(tapped instanceof MyNewsInfoActivity);
        assertTrue(texts(tapped).contains("您尾号0001的账户12月01日收入8500.00元。"));
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;

        // 1: the bank ends the session; the user is told why
        Activity told = Screens.open(Screens.push("下线通知", "您的账号已在其他设备登录", params("1")));
        assertTrue(told instanceof MessageDialogActivity);
        waitFor(() -> Screens.dialogView(told) != null);
        assertTrue(Screens.dialogTexts(told).contains("您的账号已在其他设备登录"));
        assertFalse(UserUtils.getInstance().isLogon());
    }

    @Test
    public void pictureMessageOpensItsPictureWithItsParametersOnce() throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent picture = Screens.push("新春活动", "点击查看活动详情", params("3", "isTwo", "0",
                "onclickUrl", "http://127.0.0.1/files/notice.png", "businessParams", "{\"activityId\":\"A2027\"}"));
        assertEquals(AdImageActivity.class.getName(), picture.getComponent().getClassName());
        assertEquals("http://127.0.0.1/files/notice.png?activityId=A2027", picture.getStringExtra("imageUrl"));
    }
}
