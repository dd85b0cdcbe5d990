/*
 * Base for the actions run when the push service is woken, identified by the string codes "0" to
 * "18". The factory creates a subclass with a manager, tags it with its event code and a track
 * string, then runs it through execute. execute calls onTrigger only when a network is reported
 * connected and push is enabled in settings. The constructor copies the manager's last connect
 * time into the shared ConnectionConfig, so every new event resets that static value before its
 * subclass reads it.
 */
package com.alipay.pushsdk.push.trigger;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.pushsdk.push.PushManager;
import com.alipay.pushsdk.push.PushSettingChecker;
import com.alipay.pushsdk.push.connection.ConnectionConfig;
import com.alipay.pushsdk.util.NetworkUtil;
import com.alipay.pushsdk.util.log.LogUtil;

@MpaasClassInfo(ExportJarName= "unknown", Level = "product", Product = ":android-phone-rome-pushsdk")
public abstract class TriggerEvent {

	public final static String TRIGER_SERVICE_OPEN = "0";//启动

	public final static String TRIGER_SERVICE_SETUSER = "1";//重设置用户

	public final static String TRIGER_SERVICE_SETTING = "2";//重建连接

	public final static String TRIGER_SERVICE_DELUSER = "3";//删除用户

	public final static String TRIGER_SERVICE_RESTART = "10";//单独重启

	public final static String TRIGER_SERVICE_BOOT = "11";//开机启动

	public final static String TRIGER_SERVICE_POWER = "12";//电源状态改变

	public final static String TRIGER_SERVICE_PRESENT = "13";//用户在场

	public final static String TRIGER_SERVICE_NETSTATE = "14";//网络状态变化

	public final static String TRIGER_SERVICE_SCREEN = "15";//锁屏事件

	public final static String TRIGER_SERVICE_SELFCHECK = "16";//自检动作

	public final static String TRIGER_SERVICE_PROTECT = "17";//进程保护

	public final static String TRIGER_SERVICE_NETCHANGE = "18";//网络环境变化

	public PushManager pushManager;

	/**
	 * Taken from the manager in the constructor and used for the connectivity and settings checks.
	 */
	public Context context;

    /**
     * Tag appended to log lines so one trigger can be followed through; the factory sets it after
     * construction.
     */
    public String track;

    /**
     * The trigger code this event was created for; SysTriggerEvent branches on it.
     */
    private String event;

    public final void setEvent(String event) {
		this.event = event;
	}

	public TriggerEvent(PushManager pushmngr) {
    		this.pushManager = pushmngr;
    		this.context = this.pushManager.getContext();
    		// Each construction overwrites the shared last-connected time with the manager's
    		// value, replacing any timestamp the packet listeners wrote.
    		ConnectionConfig.setLastConnectedTime(pushmngr.getLastConnectTime());
    }
	
	/**
	 * Maps a trigger code to a readable label for logs, e.g. "14" gives "TRIGER_SERVICE_NETSTATE
	 * 14 ". Null or empty input gives null, and an unknown code such as "99" gives "TRIGER
	 * UNKNOW:99 ". Matching is exact and case-sensitive.
	 */
	public static String describeTrigger(final String value)
	{
		if(TextUtils.isEmpty(value))
			return null;
		if(TRIGER_SERVICE_OPEN.equals(value))
			return "TRIGER_SERVICE_OPEN 0 ";
		if(TRIGER_SERVICE_SETUSER.equals(value))
			return "TRIGER_SERVICE_SETUSER 1 ";
		if(TRIGER_SERVICE_SETTING.equals(value))
			return "TRIGER_SERVICE_SETTING 2 ";
		if(TRIGER_SERVICE_DELUSER.equals(value))
			return "TRIGER_SERVICE_DELUSER 3 ";
		if(TRIGER_SERVICE_RESTART.equals(value))
			return "TRIGER_SERVICE_RESTART 10 ";
		if(TRIGER_SERVICE_BOOT.equals(value))
			return "TRIGER_SERVICE_BOOT 11 ";
		if(TRIGER_SERVICE_POWER.equals(value))
			return "TRIGER_SERVICE_POWER 12 ";
		if(TRIGER_SERVICE_PRESENT.equals(value))
			return "TRIGER_SERVICE_PRESENT 13 ";
		if(TRIGER_SERVICE_NETSTATE.equals(value))
			return "TRIGER_SERVICE_NETSTATE 14 ";
		if(TRIGER_SERVICE_SCREEN.equals(value))
			return "TRIGER_SERVICE_SCREEN 15 ";
		if(TRIGER_SERVICE_SELFCHECK.equals(value))
			return "TRIGER_SERVICE_SELFCHECK 16 ";
		if(TRIGER_SERVICE_PROTECT.equals(value))
			return "TRIGER_SERVICE_PROTECT 17 ";
		if(TRIGER_SERVICE_NETCHANGE.equals(value))
			return "TRIGER_SERVICE_PROTECT 18 ";
		return "TRIGER UNKNOW:" + value + " ";
	}

	public final String getEvent() {
		return event;
	}

	/**
	 * The only method that checks preconditions; calling onTrigger directly skips the network and
	 * settings checks.
	 */
	public final void execute() {
		if(canExecute())
		{
			onTrigger();
			LogUtil.d("pushtrack:" + track + " done");
		} else {
            LogUtil.d("no net or push setting close wont execute" + " pushtrack:" + track + " done");
		}
	}

	/**
	 * Settings are read only when the network is available. Without a network the log still shows
	 * settingState as true, though the result is false.
	 */
	public boolean canExecute() {
	    	boolean networkState = isNetworkAvailable();
	    	boolean settingState = true;
	    	boolean checkState = true;
	    	if(!networkState)
	    		checkState = false;
	    	else {
	    		settingState = isPushSettingOn();
	    		checkState = settingState;
	    	}
	    	LogUtil.d("networkState:" + networkState + " settingState:" + settingState + " checkState is " + checkState);
	    	return checkState;
	    }

	/**
	 * 正做事件
	 */
    public abstract void onTrigger();

	/**
	 * 当前网络是否可以用
	 */
	public final boolean isNetworkAvailable() {

		ConnectivityManager mConnectivityManager = (ConnectivityManager) context
			.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when no network is active, which answers false without
		// asking NetworkUtil. Otherwise NetworkUtil's verdict is returned, and the NetworkInfo
		// fields are only logged.
		NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();

		if (mNetworkInfo == null) {
			return false;
		} else {
			boolean net = NetworkUtil.isNetworkConnected(context);

            LogUtil.d("Network_Type=" + mNetworkInfo.getTypeName() 
					+ ", Network_State = " + mNetworkInfo.getState() 
					+ ", net=" + net
                    + ", isconnected=" + mNetworkInfo.isConnected());

				return net;
		}
	}

	/**
	 * 是否允许推送
	 */
    private boolean isPushSettingOn() {
        // A new checker is built on each call, so the current setting is read every time an event
        // runs.
        PushSettingChecker checker = new PushSettingChecker(context);
        boolean enabled = checker.isEnabled();
        return enabled;
    }
}
