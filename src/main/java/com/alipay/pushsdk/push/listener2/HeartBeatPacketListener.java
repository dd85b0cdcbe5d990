/*
 * Reacts to heartbeat packets (filter id 3) from the server. It refreshes the last-connected and
 * last-heartbeat times, answers server-initiated heartbeats and restarts the client's own
 * heartbeat schedule. A packet of type 0 is treated as a request and gets a reply with id 3, type
 * 1 and empty data, sent through the manager's sender; other types only refresh the timestamps.
 */
package com.alipay.pushsdk.push.listener2;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.pushsdk.push.PacketFilter;
import com.alipay.pushsdk.push.PushManager;
import com.alipay.pushsdk.push.packet.Packet;
import com.alipay.pushsdk.push.packet.RequestPacket;
import com.alipay.pushsdk.push.connection.ConnectionConfig;
import com.alipay.pushsdk.util.log.LogUtil;

@MpaasClassInfo(ExportJarName= "unknown", Level = "product", Product = ":android-phone-rome-pushsdk")
public class HeartBeatPacketListener implements PacketListener {

	private static final String TAG = LogUtil.makeLogTag(HeartBeatPacketListener.class);
	
	private final PushManager pushManager;

	/**
	 * 构造
	 */
	public HeartBeatPacketListener(final PushManager pushmngr) {
		pushManager = pushmngr;
	}

	@Override
	public final void processPacket2(final Packet packet2) {

		// 检查包是否为有效的心跳包(3)
		PacketFilter filter = new PacketFilter(3);
		if (!filter.isValid(packet2)) {
			return;
		}

		// 心跳重置
		ConnectionConfig.setLastConnectedTime(System.currentTimeMillis());
		pushManager.setLastHeartbeat(System.currentTimeMillis());

		LogUtil.d(TAG, "processPacket() got one HeartBeatPacket from Server!");

        // 类型0为服务端请求，回复类型1
        if(packet2.getType() == 0) {
            Packet respPacket;
            try {
                respPacket = new RequestPacket();
                respPacket.setId(3);
                respPacket.setType(1);
                respPacket.setData("");
            } catch (Exception e) {
                LogUtil.e(e);
                // Returning here also skips startHeartbeat for this packet, so a reply that cannot
                // be built leaves the heartbeat schedule unchanged.
                return;
            }

            pushManager.getSender().send(respPacket);
        }

		// 启动心跳
		pushManager.startHeartbeat();
	}
}
