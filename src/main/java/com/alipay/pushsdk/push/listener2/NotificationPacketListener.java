/*
 * Turns message packets (filter id 4) into notifications and acknowledges them. After refreshing
 * the connection timestamps, it parses the JSON body into NotifierInfo through DataHelper. It then
 * hands that to processMsg with an action such as "com.example.app.push.action.SHOW_NOTIFICATION".
 * When push is enabled in settings it sends a receipt packet with id 4, type 1 and a JSON body
 * holding the message key under "k".
 */
package com.alipay.pushsdk.push.listener2;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.pushsdk.data.NotifierInfo;
import com.alipay.pushsdk.push.PacketFilter;
import com.alipay.pushsdk.push.PushManager;
import com.alipay.pushsdk.push.PushSettingChecker;
import com.alipay.pushsdk.push.packet.Packet;
import com.alipay.pushsdk.push.packet.RequestPacket;
import com.alipay.pushsdk.push.connection.ConnectionConfig;
import com.alipay.pushsdk.util.DataHelper;
import com.alipay.pushsdk.util.log.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

@MpaasClassInfo(ExportJarName= "unknown", Level = "product", Product = ":android-phone-rome-pushsdk")
public class NotificationPacketListener implements PacketListener {

	private static final String TAG = LogUtil.makeLogTag(NotificationPacketListener.class);
	
	private final PushManager pushManager;

	/**
	 * 构造
	 */
	public NotificationPacketListener(PushManager pushmngr) {
		this.pushManager = pushmngr;
	}

    @Override
    public final void processPacket2(Packet packet2) {
    		
		// 4: 消息包
		PacketFilter filter = new PacketFilter(4);
    		
		if (!filter.isValid(packet2)) {
			return;
		}
		
		// 心跳重置
		ConnectionConfig.setLastConnectedTime(System.currentTimeMillis());
		pushManager.setLastHeartbeat(System.currentTimeMillis());

		LogUtil.d(TAG, "NotificationPacketListener.processPacket()...");
		
		DataHelper helper = new DataHelper(pushManager.getContext());
		
		NotifierInfo info = null;
		String dataStr = packet2.getData();
		// An empty or null body skips parsing and notification, leaving info null.
		if (dataStr != null && dataStr.length() > 0) {
			try {
				JSONObject root = new JSONObject(dataStr);

				info = DataHelper.parseNotifierInfo(root);

				StringBuilder dataIntent = new StringBuilder().append(pushManager.getContext().getPackageName());
				dataIntent.append(".push.action.SHOW_NOTIFICATION");

				helper.processMsg(info, dataIntent.toString());

			} catch (JSONException e) {
				LogUtil.e(e);
				// A body that is not valid JSON returns here, so no receipt is sent for it.
				return;
			}
		}
		
		// 回执
		PushSettingChecker checker = new PushSettingChecker(pushManager.getContext());
		// With push disabled in settings the message is still processed but never acknowledged.
		if (checker.isEnabled()) {
			try {
				Packet respPacket = new RequestPacket();
				respPacket.setId(4);
				respPacket.setType(1);

				JSONObject dataResp = new JSONObject();
				dataResp.put("k", info.getMsgKey());
				respPacket.setData(dataResp.toString());

				LogUtil.d("processPacket() respPacket will be sent. dataResp:" + dataResp.toString());

				pushManager.getSender().send(respPacket);
			} catch (Exception e) {
				// Any failure while building or sending the receipt is only logged; the message
				// has already been handed to processMsg by then.
				LogUtil.e(e);
			}
		}
    }
}
