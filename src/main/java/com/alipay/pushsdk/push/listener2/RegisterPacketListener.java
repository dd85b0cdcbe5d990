/*
 * Handles the server's reply to registration (filter id 2). It refreshes the connection
 * timestamps, reads the numeric code "c" from the JSON body and clears the stored server list when
 * the code is 1 or 2. In every case it then notifies the manager through onRegistered.
 */
package com.alipay.pushsdk.push.listener2;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.pushsdk.push.PacketFilter;
import com.alipay.pushsdk.push.PushManager;
import com.alipay.pushsdk.push.ServerListStore;
import com.alipay.pushsdk.push.packet.Packet;
import com.alipay.pushsdk.push.connection.ConnectionConfig;
import com.alipay.pushsdk.util.log.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

@MpaasClassInfo(ExportJarName= "unknown", Level = "product", Product = ":android-phone-rome-pushsdk")
public class RegisterPacketListener implements PacketListener {

	private static final String TAG = LogUtil.makeLogTag(RegisterPacketListener.class);
	
	private final PushManager pushManager;

	/**
	 * 服务端下发的最新服务器列表存储
	 */
    ServerListStore registrar;

	/**
	 * 构造
	 */
	public RegisterPacketListener(PushManager pushmngr) {
		this.pushManager = pushmngr;
		this.registrar = new ServerListStore(pushManager.getContext());
	}

    @Override
    public final void processPacket2(final Packet packet2) {
		// 检查包是否为有效的注册包(2)
		PacketFilter filter = new PacketFilter(2);
    	if(!filter.isValid(packet2))
    		return;
    		
		// 心跳重置
		ConnectionConfig.setLastConnectedTime(System.currentTimeMillis());
		pushManager.setLastHeartbeat(System.currentTimeMillis());

		// 解析注册返回包
		String dataStr = packet2.getData();
		// -1 remains only when the body fails to parse; a missing "c" gives 0 from optInt. Neither
		// value resets the list.
		int errno = -1;
		try {
			JSONObject jsonData = new JSONObject(dataStr);
			errno = jsonData.optInt("c");
		} catch (JSONException e) {
			LogUtil.e(e);
		}
		LogUtil.d(TAG, "processPacket() errno=" + errno);

        if(errno == 1 || errno == 2){
            registrar.reset();
        }

		pushManager.onRegistered();
    }
}
