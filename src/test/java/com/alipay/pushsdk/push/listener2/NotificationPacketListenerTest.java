package com.alipay.pushsdk.push.listener2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.alipay.pushsdk.push.PushManager;
import com.alipay.pushsdk.push.packet.Packet;
import com.alipay.pushsdk.push.packet.RequestPacket;
import com.bravaza.mobilehub.launcher.RecvMsgIntentService;
import com.bravaza.mobilehub.launcher.db.UserMarketingMsgDao;
import com.bravaza.mobilehub.launcher.model.UserMarketingMsgModel;
import com.bravaza.mobilehub.launcher.ui.activity.MyNewsInfoActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * A push message packet (id 4) goes through the first commit's NotificationPacketListener and
 * DataHelper to the Intent "<package>.push.action.MESSAGE_RECEIVED" that the manifest routes to
 * the launcher's RecvMsgIntentService; the service stores the message for the message centre and,
 * the app being in the foreground, opens its screen. The same message key is delivered once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NotificationPacketListenerTest {

    /**
     * Id 4 is the kind this listener delivers; the other test changes only the id to 3 and expects
     * nothing started. "k" carries the message key that a repeated delivery shares, and "bData"
     * carries the message itself.
     */
    private static Packet messagePacket(String key, String data) throws Exception {
        Packet packet = new RequestPacket();
        packet.setId(4);
        org.json.JSONObject body = new org.json.JSONObject();
        body.put("k", key);
        body.put("bData", data);
        packet.setData(body.toString());
        return packet;
    }

    @Test
    public void messageIsReceivedByRecvMsgIntentServiceOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NotificationPacketListener listener = new NotificationPacketListener(new PushManager(app));
        // The title and content here are what the stored model and the opened screen must show.
        String data = "{\"action\":\"0\",\"title\":\"到账提醒\",\"content\":\"您有一笔转账\",\"params\":{\"code\":\"0\"}}";

        listener.processPacket2(messagePacket("msg-001", data));
        // Runs the posted work on the main looper so that the service start is recorded before it
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        // Resolving the Intent checks that the manifest really routes it to RecvMsgIntentService,
        // not only that some service was started.
        ResolveInfo target = app.getPackageManager().resolveService(started, 0);
        assertNotNull(target);
        assertEquals(RecvMsgIntentService.class.getName(), target.serviceInfo.name);

        // Robolectric records a started service but does not run it, so the service is built and
        // given the captured Intent here.
        Robolectric.buildService(RecvMsgIntentService.class, started).create().startCommand(0, 1);
        // The service's work may run on a looper other than the main one, so every looper is
        // idled.
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            shadowOf(looper).idle();
        }

        List<UserMarketingMsgModel> stored = new UserMarketingMsgDao(app).queryAll("clientNo_Tourist", "clientNo_Tourist");
        assertEquals(1, stored.size());
        assertEquals("到账提醒", stored.get(0).title);
        assertEquals("您有一笔转账", stored.get(0).infoContent);
        // The foreground message opens its screen with the model in the "MsgModel" extra.
        Intent shown = shadowOf(app).getNextStartedActivity();
        assertEquals(MyNewsInfoActivity.class.getName(), shown.getComponent().getClassName());
        assertEquals("到账提醒", ((UserMarketingMsgModel) shown.getSerializableExtra("MsgModel")).title);

        // The same key again: the earlier start was already taken from the queue, so null here
        // means no new start.
        listener.processPacket2(messagePacket("msg-001", data));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void packetOfAnotherKindIsIgnored() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Packet heartbeat = messagePacket("msg-002", "{}");
        heartbeat.setId(3);

        new NotificationPacketListener(new PushManager(app)).processPacket2(heartbeat);
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(shadowOf(app).getNextStartedService());
    }
}
