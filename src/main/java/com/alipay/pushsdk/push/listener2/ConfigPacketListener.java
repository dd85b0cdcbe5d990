/*
 * Applies server-pushed configuration carried in packets that pass a filter built with id 14. The
 * packet body is JSON whose "ServerCfg" field is itself a JSON string. parseCfg decodes that inner
 * string and writes each setting into the shared static ConnectionConfig, the stored server list
 * or the app token store. A malformed outer or inner document is only logged.
 */
package com.alipay.pushsdk.push.listener2;

import android.content.Context;
import android.content.Intent;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.pushsdk.content.OreoServiceUnlimited;
import com.alipay.pushsdk.push.PushAppInfo;
import com.alipay.pushsdk.push.PacketFilter;
import com.alipay.pushsdk.push.PushManager;
import com.alipay.pushsdk.push.ServerListStore;
import com.alipay.pushsdk.push.packet.Packet;
import com.alipay.pushsdk.push.connection.ConnectionConfig;
import com.alipay.pushsdk.util.log.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

@MpaasClassInfo(ExportJarName= "unknown", Level = "product", Product = ":android-phone-rome-pushsdk")
public class ConfigPacketListener implements PacketListener {

	private static final String TAG = LogUtil.makeLogTag(ConfigPacketListener.class);
	private final PushManager pushManager;

	public ConfigPacketListener(PushManager pushmngr) {
		this.pushManager = pushmngr;
	}

	@Override
	public final void processPacket2(Packet data) {

		// 14: 配置包
		PacketFilter filter = new PacketFilter(14);
		if (!filter.isValid(data)) {
			return;
		}

		String cfgData = data.getData();
		try {
			JSONObject jsonCfg = new JSONObject(cfgData);
			String cfgServer = jsonCfg.optString("ServerCfg");
			LogUtil.d(TAG, "processPacket() ServerCfg=" + cfgServer);
			// When ServerCfg is absent, parseCfg receives an empty string, which the JSONObject
			// constructor rejects, so nothing is applied.
			parseCfg(cfgServer);
		} catch (JSONException e) {
			LogUtil.e(e);
		}
	}

	private void parseCfg(String data) {
		try {
			final JSONObject cfg = new JSONObject(data);
	
			// 服务端下发adToken  -- start
			String appToken = cfg.optString("adToken");
			// A non-empty adToken is saved through PushAppInfo and then sent to the app's own
			// service. The action is built from the package name, e.g.
			// "com.example.app.push.action.REGISTRATION_ID", and package and category restrict it
			// to that same app.
			if (appToken != null && appToken.length() > 0) {
				(new PushAppInfo(pushManager.getContext())).setAppToken(appToken);
				Context context = pushManager.getContext();
				String curAction = context.getPackageName() + ".push.action.REGISTRATION_ID";
				Intent intent = new Intent(curAction);
				intent.setPackage(context.getPackageName());
				intent.putExtra("push_adtoken", appToken);
				intent.addCategory(context.getPackageName());
				OreoServiceUnlimited.startService(context, intent);
				LogUtil.d(TAG, "CfgPacketListenerImpl startService with appToken=" + appToken
						+ " action:" + intent.getAction());
			}
			// 服务端下发adToken  -- end

			// 服务端下发keepLiveTime  -- start
			ConnectionConfig.setKeepLiveTime(cfg.optInt("keepLiveTime"));
			// 服务端下发keepLiveTime  -- end

			// 服务端下发reconnectTime  -- start
			ConnectionConfig.setReconnectTime(cfg.optInt("reconnectTime"));
			// 服务端下发reconnectTime  -- end

			// 服务端下发serverList -- start
			String serverlist = cfg.optString("serverList");
			// The server list is stored only when present, so an absent field keeps the previously
			// saved list.
			if (serverlist != null && serverlist.length() > 0) {
				ServerListStore registrar = new ServerListStore(pushManager.getContext());
				registrar.saveServerList(serverlist);
			}
			// 服务端下发serverList -- end

			// 服务端下发heartTimeout  -- start
			String heartTimeout = cfg.optString("heartTimeout");
			if (heartTimeout != null && heartTimeout.length() > 0) {
				// heartTimeout arrives as a string and is parsed to an int; the setting changes
				// only when the field is non-empty.
				ConnectionConfig.setHeartTimeout(Integer.parseInt(heartTimeout));
			}
			// 服务端下发heartTimeout  -- end

			// 服务端下发ctrlSelf  -- start
			String ctrlSelf = cfg.optString("ctrlSelf");
			// Both control flags default to true: only the literal "false", in any letter case,
			// turns them off. A packet that omits the field therefore re-enables a flag that an
			// earlier packet cleared.
			if (ctrlSelf != null && ctrlSelf.equalsIgnoreCase("false")) {
				ConnectionConfig.setCtrlSelf(false);
			} else {
				ConnectionConfig.setCtrlSelf(true);
			}
			// 服务端下发ctrlSelf  -- end

			// 服务端下发ctrlAlways  -- start
			String ctrlAlways = cfg.optString("ctrlAlways");
			if (ctrlAlways != null && ctrlAlways.equalsIgnoreCase("false")) {
				ConnectionConfig.setCtrlAlways(false);
			} else {
				ConnectionConfig.setCtrlAlways(true);
			}
			LogUtil.d(TAG, "parseCfgLinkHold ctrlAlways=" + ConnectionConfig.isCtrlAlways()
					+ ", ctrlSelf=" + ConnectionConfig.isCtrlSelf());
			// 服务端下发ctrlAlways  -- end

			LogUtil.d(TAG, "parseCfgLinkHold() reconnectTime=" + ConnectionConfig.getReconnectTime() + "s"
					+ ", keepLiveTime=" + ConnectionConfig.getKeepLiveTime() + "s" + ", serverList=" + serverlist);
		} catch (JSONException e) {
			LogUtil.e(e);
		}
	}
}
