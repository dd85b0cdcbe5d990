package com.alipay.pushsdk.push.listener2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.alipay.pushsdk.push.PushManager;
import com.alipay.pushsdk.push.packet.Packet;
import com.alipay.pushsdk.push.packet.RequestPacket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A push message packet (id 4) goes through the first commit's NotificationPacketListener and
 * DataHelper to the app's push receiver service: an Intent "<package>.push.action.MESSAGE_RECEIVED"
 * for the app's package with the message key and data, as RecvMsgIntentService (launcher, not in
 * the build yet) receives it through AliPushRcvService. The same message key is delivered once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NotificationPacketListenerTest {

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
    public void messageIsHandedToTheReceiverServiceOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NotificationPacketListener listener = new NotificationPacketListener(new PushManager(app));
        String data = "{\"title\":\"到账提醒\",\"content\":\"您有一笔转账\",\"action\":\"0\"}";

        listener.processPacket2(messagePacket("msg-001", data));
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        assertEquals(app.getPackageName() + ".push.action.MESSAGE_RECEIVED", started.getAction());
        assertEquals(app.getPackageName(), started.getPackage());
        assertEquals("msg-001", started.getStringExtra("push_msgkey"));
        assertEquals(data, started.getStringExtra("push_msgdata"));
        assertFalse(started.getBooleanExtra("push_tag_clicked", true));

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
