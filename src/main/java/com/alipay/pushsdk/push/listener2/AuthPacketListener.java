/*
 * Handles the server's reply to authentication, packets that pass a filter built with id 0. It
 * marks the push manager connected, stamps both the last-connected time and the last heartbeat
 * with the current clock, then reads the "result" field from the JSON body. Only the string "100"
 * counts as success; any other value keeps the heartbeat from being started.
 */
package com.alipay.pushsdk.push.listener2;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.pushsdk.push.PacketFilter;
import com.alipay.pushsdk.push.PushManager;
import com.alipay.pushsdk.push.packet.Packet;
import com.alipay.pushsdk.push.connection.ConnectionConfig;
import com.alipay.pushsdk.util.log.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

@MpaasClassInfo(ExportJarName= "unknown", Level = "product", Product = ":android-phone-rome-pushsdk")
public class AuthPacketListener implements PacketListener {

	private static final String TAG = LogUtil.makeLogTag(AuthPacketListener.class);
	
	private final PushManager pushManager;

	/**
	 * 构造
	 */
	public AuthPacketListener(PushManager pushmngr) {
		this.pushManager = pushmngr;
	}

    @Override
    public final void processPacket2(final Packet packet2) {
    		
		// 0: 认证包
		PacketFilter filter = new PacketFilter(0);
        if(!filter.isValid(packet2))
    		return;

		pushManager.setConnected(true);

		// 心跳重置
		ConnectionConfig.setLastConnectedTime(System.currentTimeMillis()); // 重置
		pushManager.setLastHeartbeat(System.currentTimeMillis());

		boolean authResult = true;
		String dataStr = packet2.getData();
		try {
			JSONObject jsonData = new JSONObject(dataStr);
			String strResult = jsonData.optString("result");
			// optString returns an empty string when "result" is absent, so a reply without it
			// takes the failure branch.
			if (strResult != null && strResult.equals("100")) {// 返回100 认证成功
				LogUtil.d(TAG, "processPacket result=100");
				authResult = true;
			} else {
				authResult = false; // 认证失败
			}

			// Runs for both success and failure results, but is skipped when the body is not valid
			// JSON.
			PushManager.resetPushState();

		} catch (JSONException e) {
			pushManager.setConnected(false);
			LogUtil.e(e);
		}

		if(authResult){
			// 启动心跳
			pushManager.startHeartbeat();
		}
    }
}
