/*
 * Receives upgrade pushes over the long-link sync channel and turns them into stored upgrade info.
 * registUpgradeSync registers the biz and a callback. The callback acknowledges and logs each
 * message, drops it while the upgrade silent interval is active, and otherwise parses it on a
 * NORMAL executor. An upgrade-data payload carries the upgrade fields itself, while upgrade-rpc
 * makes the client wait a delay and then fetch the upgrade response by RPC. Either path validates
 * the data, logs the upgrade type, hands the data to UpdateServices and then queues an immediate
 * update for when an activity can show the alert.
 */
package com.alipay.mobile.android.security.upgrade.sync;

import android.text.TextUtils;

import com.alipay.mobile.android.security.upgrade.config.UpgradeConfig;
import com.alipay.mobile.android.security.upgrade.info.UpgradeSyncInfo;
import com.alipay.mobile.android.security.upgrade.log.LoggerUtils;
import com.alipay.mobile.android.security.upgrade.log.UserBehaviorIdEnum;
import com.alipay.mobile.android.security.upgrade.service.UpdateServices;
import com.alipay.mobile.android.security.upgrade.service.impl.UpdateServicesImpl;
import com.alipay.mobile.android.security.upgrade.util.UpdateUtils;
import com.alipay.mobile.common.info.AppInfo;
import com.alipay.mobile.common.info.DeviceInfo;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.rome.longlinkservice.ISyncCallback;
import com.alipay.mobile.rome.longlinkservice.LongLinkSyncService;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncCommand;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;
import com.alipay.mobile.upgrade.service.normal.impl.CheckVersionServiceImpl;
import com.alipay.mobileappcommon.biz.rpc.client.upgrade.model.ClientUpgradeRes;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-securitycommon-aliupgrade")
public class UpgradeSyncManager {

    private static final String TAG = "UpgradeSyncManager";
	/**
	 * Payload type values are compared case-insensitively, so "UPGRADE-DATA" matches as well.
	 */
	private static final String UPGRADE_DATA = "upgrade-data";
	private static final String UPGRADE_RPC = "upgrade-rpc";
    
    /** 升级SYNC下行注册逻辑 */
    public void registUpgradeSync() {
    	// Any exception during lookup or registration is logged and swallowed, so a failure leaves
    	// upgrade pushes unregistered without failing the caller.
    	try {
    		// 主流程
    		LoggerFactory.getTraceLogger().debug(TAG, "init UpgradeSync");
    		final MicroApplicationContext microApplicationContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
    		// The sync service is fetched once and captured by the callback, which uses it to
    		// acknowledge each message.
    		final LongLinkSyncService syncService = (LongLinkSyncService)microApplicationContext.getExtServiceByInterface(LongLinkSyncService.class.getName());
    		/** 注册升级biz*/
    		syncService.registerBiz(UpgradeConfig.getInstance().getUpgradeSyncBizName());
    		
    		ISyncCallback upgradeSyncCallBack = new ISyncCallback() {
    			@Override
    			public void onReceiveMessage(final SyncMessage syncMessage) {
    				// The pre-check acknowledges the message and logs its arrival before the
    				// interval test, so messages dropped in the silent interval are still reported
    				// as received.
    				final boolean isInSilentInterval = onPreCheckUpgradeMessage(syncService, syncMessage);
    				if (isInSilentInterval) {//在静默时间内
						LoggerFactory.getTraceLogger().debug(TAG, "在升级静默期，丢弃该条sync消息");
					}else{
						LoggerUtils.writeUpdateBehaviorLog(UserBehaviorIdEnum.EVENT, "sync_arrived_not_in_silent", "UPGRADE-SYNC-ARRIVE-NOT-SILENT-0518-02", "", "", "");
						/** 异步处理sync消息*/
						TaskScheduleService taskScheduleService = (TaskScheduleService)microApplicationContext.findServiceByInterface(TaskScheduleService.class.getName());
						// Parsing and any RPC delay run on the shared executor, so the callback
						// returns right after scheduling.
						taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.NORMAL).execute(new Runnable() {
							
							@Override
							public void run() {
								LoggerFactory.getTraceLogger().debug(TAG, "开始处理升级收到sync消息");
								onProcessUpgradeMessage(syncMessage);
							}
						});
					}
    			};
    			
    			// Sync commands are ignored; only messages are handled.
    			public void onReceiveCommand(SyncCommand command) {
    			};
    		};
    		// 注册升级Biz监听器，参数分别是biz和ISyncCallback
    		syncService.registerBizCallback("MS-DUPGRADE", upgradeSyncCallBack);
    		LoggerFactory.getTraceLogger().debug(TAG, "升级sync注册逻辑执行完毕");
		} catch (Exception e) {
			LoggerFactory.getTraceLogger().error(TAG, "initSyncSlilentDownload error", e);
		}
    }


    /**接收到sync消息之后一系列动作的预处理*/
	private boolean onPreCheckUpgradeMessage(LongLinkSyncService syncService, SyncMessage syncMessage) {
		LoggerFactory.getTraceLogger().debug(TAG, String.format("receive upgradeMsg sync message：%s", syncMessage.toString()));
		syncService.reportMsgReceived(syncMessage.userId, syncMessage.biz, syncMessage.id);
		LoggerUtils.writeUpdateBehaviorLog(UserBehaviorIdEnum.EVENT, "sync_arrived", "UPGRADE-SYNC-ARRIVE-0518-01", "", "", "");
		// True while the stored upgrade interval is active, which makes the caller discard the
		// message.
		return UpdateUtils.isInUpgradeInterval();
	}
	
    /**
     * 处理升级消息通知
     * @param syncMessage
     */
    private synchronized void onProcessUpgradeMessage(SyncMessage syncMessage) {
    	// The method is synchronized on this manager, so messages from its callback are processed
    	// one at a time, including any sleep in the rpc path.
    	try {
			
    		if(!TextUtils.isEmpty(syncMessage.msgData)){
    			 // msgData is a JSON array. Only its first element is read, and that element's
    			 // "pl" string is JSON that is parsed again. For example, a first element whose pl
    			 // holds type upgrade-rpc leads to onProcessSyncRpc.
    			 JSONArray msgJsonArray = new JSONArray(syncMessage.msgData);
    			 if (msgJsonArray.length() > 0) {
    				 JSONObject jo = (JSONObject) msgJsonArray.get(0);
    				 String pl = jo.getString("pl");//内部消息内容

    				 JSONObject plJsonObject = new JSONObject(pl);
    				 String type = plJsonObject.getString("type");//推送类型,下行值为{upgrade-data:通过sync后台返回的信息主动升级 ; upgrade-rpc:通过rpc请求最新版本信息升级}

    				 // A type other than the two known values is ignored without any log.
    				 if(UPGRADE_DATA.equalsIgnoreCase(type)) {
    					 onProcessSyncData(plJsonObject);
    				 } else if (UPGRADE_RPC.equalsIgnoreCase(type)) {
    					 onProcessSyncRpc(plJsonObject);
    				 } 
    			 }
    		}
		} catch (RpcException e) {
			LoggerFactory.getTraceLogger().error(TAG, "处理升级信息rpc异常", e);
		} catch (JSONException e) {
			reportParseUpgradeDataException(e);
			LoggerFactory.getTraceLogger().error(TAG, "处理升级信息json解析异常", e);
		} catch (Exception e) {
			LoggerFactory.getTraceLogger().error(TAG, "处理升级信息异常", e);
		} 
    }
    
    private void onProcessSyncData(JSONObject plJsonObject) throws JSONException {
    	String data = plJsonObject.getString("data");//下行值为JSON
    	JSONObject dataJsonObj = new JSONObject(data);
    	
    	UpgradeSyncInfo upgradeSyncInfo = new UpgradeSyncInfo();
    	// getInt and getString throw JSONException when a key is missing, so the seven fields read
    	// with them are required, while the opt reads fall back to an empty string or 0.
    	upgradeSyncInfo.resultStatus = dataJsonObj.getInt("resultStatus");
    	upgradeSyncInfo.downloadURL = dataJsonObj.getString("downloadURL");
    	upgradeSyncInfo.newestVersion = dataJsonObj.getString("newestVersion");
    	upgradeSyncInfo.guideMemo = dataJsonObj.getString("guideMemo");
    	upgradeSyncInfo.fullMd5 = dataJsonObj.getString("fullMd5");
    	upgradeSyncInfo.upgradeVersion = dataJsonObj.getString("upgradeVersion");
    	upgradeSyncInfo.netType = dataJsonObj.getString("netType");
    	upgradeSyncInfo.utdid = dataJsonObj.optString("utdid");
    	upgradeSyncInfo.userId = dataJsonObj.optString("userId");
    	upgradeSyncInfo.currentVersion = dataJsonObj.optString("currentVersion");
    	upgradeSyncInfo.syncUpgradeSleepTime = dataJsonObj.optInt("syncUpgradeSleepTime");
    	upgradeSyncInfo.isWifi = dataJsonObj.optInt("isWifi");
    	upgradeSyncInfo.silentType = dataJsonObj.optInt("silentType");
    	
    	LoggerUtils.writeUpdateBehaviorLog(UserBehaviorIdEnum.EVENT, "sync-data", "UPGRADE-SYNC-TYPE-OF-DATA-160614-01", "", "newversion", upgradeSyncInfo.upgradeVersion);
    	// Status 201 stops here, after the behavior log but before the validity check and before
    	// the upgrade interval is stored.
    	if (upgradeSyncInfo.resultStatus == 201) {
    		return ;
    	}
    	if (!UpdateUtils.checkSyncDataIsValid(upgradeSyncInfo)) {
    		//上报sync通道返回静默信息关键数据为空
    		reprortSyncDataIsInValid();
    		LoggerFactory.getTraceLogger().debug(TAG, "sync-data升级关键数据为空");
    		return;
    	}
    	
    	// The interval is stored only for valid data that is not status 201, and before the device
    	// and version match check, so it is kept even when the info itself is not stored.
    	UpdateUtils.setUpgradeTimeInterval(upgradeSyncInfo.syncUpgradeSleepTime);
    	/**检查是否满足升级信息存储条件*/
    	boolean isUpgradeConformCondition = checkUpgradeConformCondition(upgradeSyncInfo);
    	LoggerFactory.getTraceLogger().debug(TAG, "是否满足升级信息存储条件isUpgradeConformCondition = "+isUpgradeConformCondition);
    	/**如果满足升级信息存储条件则存储升级信息*/
    	if (isUpgradeConformCondition) {
    		//无论弹出提示框是否成功都执行下面流程
    		updateSyncDataInfo(upgradeSyncInfo);
		}
    }
    
    private void onProcessSyncRpc(JSONObject plJsonObject) throws JSONException {
    	String data = plJsonObject.getString("data");//下行值为JSON
    	JSONObject dataJsonObj = new JSONObject(data);
    	// Both times are read as strings. A missing key gives an empty string, which fails
    	// Integer.valueOf below; the failure is caught and the request goes out with no delay.
    	String delayTime = dataJsonObj.optString("delayTime");
    	String maxRandomTime = dataJsonObj.optString("maxRandomTime");
    	// Unlike the data path, the interval is stored for every rpc message, and as 0 when the
    	// key is absent.
    	UpdateUtils.setUpgradeTimeInterval(dataJsonObj.optInt("syncUpgradeSleepTime"));
    	Random random = new Random();
    	/**随机延迟后再发送rpc请求*/
    	try {
    		int totalDelayTime;
    		// With maxRandomTime 3000 and delayTime 1000, nextInt returns 0 to 2999, so the thread
    		// sleeps 1000 to 3999 milliseconds; a maxRandomTime of 0 sleeps exactly delayTime.
    		if (Integer.valueOf(maxRandomTime) == 0) {
    			totalDelayTime = Integer.valueOf(delayTime);
    		}else {
    			totalDelayTime = random.nextInt(Integer.valueOf(maxRandomTime)) + Integer.valueOf(delayTime);
    		}
    		LoggerFactory.getTraceLogger().debug(TAG, "升级rpc延迟多少秒发送，totalDelayTime = "+totalDelayTime);
    		// The sleep blocks this executor thread and, through the synchronized caller, any
    		// later message waiting on this manager.
    		Thread.sleep(totalDelayTime);
		} catch (Exception e) {
			LoggerFactory.getTraceLogger().error(TAG, "服务端返回随机时间或者延迟时间不能解析为int", e);
		}
    	
    	// A fresh check-version service makes the request, and its result goes on to
    	// dealSyncRpcResult even when null.
    	ClientUpgradeRes clientUpgradeRes = new CheckVersionServiceImpl().getClientUpgradeRes();
    	LoggerUtils.writeUpdateBehaviorLog(UserBehaviorIdEnum.EVENT, "sync-rpc", "UPGRADE-SYNC-TYPE-OF-RPC-160614-02", "", "newversion",  clientUpgradeRes != null ? clientUpgradeRes.upgradeVersion : "");
    	/**处理rpc的返回*/
    	dealSyncRpcResult(clientUpgradeRes);
    }
    
    private void reportParseUpgradeDataException(Exception e) {
    	LoggerFactory.getTraceLogger().error(TAG, "reportParseUpgradeDataException", e);
    	LoggerUtils.writeUpdateMonitorLog("SYNC-UPGRADE-DATA", "SYNC-DATA-JSON-EXCEPTION", "160526-01", "", "");
	}
    
    private void reprortSyncDataIsInValid() {
		LoggerFactory.getTraceLogger().debug(TAG, "reprortDataIsInValid");
		LoggerUtils.writeUpdateMonitorLog("SYNC-UPGRADE-DATA", "SYNC-DATA-KEY-DATA-NULL", "160526-02", "", "");
	}
    
    /**
     * 检查是否满足升级信息存储条件
     * @param syncInfo
     * @return
     */
    private boolean checkUpgradeConformCondition(UpgradeSyncInfo syncInfo) {
    	// Both checks always run because their results are held before being combined. The info
    	// counts as conforming only when the pushed utdid and currentVersion exactly equal this
    	// device's id and product version.
    	boolean syncUtdidIsConform = checkUtdidCondition(syncInfo.utdid);
    	boolean syncVersionIsConform = checkVersionCondition(syncInfo.currentVersion);
    	boolean isUpgradeConformCondition = syncUtdidIsConform && syncVersionIsConform;
    	return isUpgradeConformCondition;
    }
    
    private boolean checkUtdidCondition(String syncUtdid) {
    	boolean isUtdidConform = false;
    	String utdid = DeviceInfo.getInstance().getmDid();
    	// A null pushed utdid never matches; comparison is exact and case-sensitive.
    	if (syncUtdid != null && syncUtdid.equals(utdid)) {
    		isUtdidConform = true;
		}
    	LoggerFactory.getTraceLogger().debug(TAG, "当前utdid="+utdid +" sync下发的utdid="+syncUtdid+" 是否满足同一个设备的条件isUtdidConform= "+ isUtdidConform);
    	return isUtdidConform;
    }
    
    private boolean checkVersionCondition(String syncCurrentVersion){
    	boolean isVersionConform = false;
    	String currentVersion = AppInfo.getInstance().getmProductVersion();
    	if (syncCurrentVersion != null && syncCurrentVersion.equals(currentVersion)) {
    		isVersionConform = true;
		}
    	LoggerFactory.getTraceLogger().debug(TAG, "当前版本号="+currentVersion +" sync下发的版本号="+syncCurrentVersion+" 是否满足同一个版本isVersionConform= "+ isVersionConform);
    	return isVersionConform;
    }
    
    /**
     * 更新sync返回数据信息
     * @param upgradeSyncInfo
     */
    private void updateSyncDataInfo(UpgradeSyncInfo upgradeSyncInfo) {
    	UpdateServices updateServices = getUpdateServices();
		if (upgradeSyncInfo != null) {
			int resultStatus = upgradeSyncInfo.resultStatus;
			// Status-based behavior logs are written before the info is stored, and the
			// immediate-update check is queued after.
			reportUpgradeType(resultStatus, upgradeSyncInfo.upgradeVersion);
			LoggerFactory.getTraceLogger().debug(TAG, "UPDATE args upgradeSyncInfo = "+ upgradeSyncInfo.toString());
			updateServices.update(upgradeSyncInfo);
			/**升级信息被存在升级sdk后，判断是否满足弹框条件，满足则直接弹框升级*/
			upgradeNowIfComformCondition();
		}
    }
    
    /**
     * 处理服务端下行的rpc返回
     * @param clientUpgradeRes
     */
    private void dealSyncRpcResult(ClientUpgradeRes clientUpgradeRes) {
    	// A null response, status 201 and data failing checkRPCDataIsValid each return early
    	// without storing anything; only the invalid case writes a monitor log.
    	if (clientUpgradeRes == null) {
    		LoggerFactory.getTraceLogger().debug(TAG, "dealSyncRpcResult clientUpgradeRes is null");
    		return ;
		}
    	if (clientUpgradeRes.resultStatus == 201) {
			return ;
		}
    	if (!UpdateUtils.checkRPCDataIsValid(clientUpgradeRes)) {
    		reprortRPCDataIsInValid();
    		LoggerFactory.getTraceLogger().debug(TAG, "sync-rpc 数据返回response关键数据为空");
    		return ;
    	}
    	int resultStatus = clientUpgradeRes.resultStatus;
    	reportUpgradeType(resultStatus, clientUpgradeRes.upgradeVersion);
    	LoggerFactory.getTraceLogger().debug(TAG, "UPDATE args clientUpgradeRes = "+ clientUpgradeRes.toString());
    	getUpdateServices().updateRpcRes(clientUpgradeRes);
    	upgradeNowIfComformCondition();
    }
    
    /**上报sync通道rpc返回信息关键数据为空*/
	private void reprortRPCDataIsInValid() {
		LoggerFactory.getTraceLogger().debug(TAG, "reprortRPCDataIsInValid()");
		LoggerUtils.writeUpdateMonitorLog("RPC-UPGRADE-DATA", "SYNC-RPC-RES-KEY-DATA-NULL", "160526-03", "", "");
	}
    
    /**如果直接更新则调用*/
    private void upgradeNowIfComformCondition() {
    	TaskScheduleService taskScheduleService = (TaskScheduleService)LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());
    	// The check runs on the executor, so callers return before any alert; updateImmediately is
    	// called only when UpdateServicesImpl currently holds an activity for the alert.
    	taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.NORMAL).execute(new Runnable() {
    		public void run() {
    			LoggerFactory.getTraceLogger().debug(TAG, "upgradeNowIfComformCondition()");
    			UpdateServices updateServices = getUpdateServices();
    			if (UpdateServicesImpl.getCanAlertTopActivity() != null) {
    				updateServices.updateImmediately();
    			}
    		}
    	});
    }
    
    private UpdateServices getUpdateServices() {
    	// Looked up on each call instead of cached, so whichever UpdateServices is registered at
    	// that moment is used.
    	return (UpdateServices)LauncherApplicationAgent.getInstance().getMicroApplicationContext().getExtServiceByInterface(UpdateServices.class.getName());
    }
    
    private void reportUpgradeType(int resultStatus, String upgradeVersion) {
    	//201不发ever_upgrade日志
    	if(204 == resultStatus) {
    		LoggerUtils.writeUpdateBehaviorLog(UserBehaviorIdEnum.EVENT, "ever_upgrade", "EVER-UPGRADE-160323", "", "newversion", upgradeVersion);
    	}
    	if(204 == resultStatus || 202 == resultStatus) {
    		Map<String, String> extReportMap = new HashMap<String, String>();
    		extReportMap.put("upgrade_type", "normal_upgrade");
    		//升级版本号
    		extReportMap.put("newversion", upgradeVersion);
    		LoggerUtils.writeUpdateBehaviorLog(UserBehaviorIdEnum.EVENT, "need_upgrade", "ALL-NEED-UPGRADE-160323", "", extReportMap);
    	}
    }
    
}
