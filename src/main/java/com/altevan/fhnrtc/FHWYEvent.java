/*
 * Receives NetEase AVChat session callbacks and turns them into log lines and calls on one
 * AlteVanRoomLisenter. Device, live, storage and join failures become onError. Network quality is
 * folded into a 1–3 scale and sent to either the local or the remote handler, and user join, user
 * leave and the first rendered frame are passed on. A snapshot result completes a one-shot
 * FHBusiCallBack. The lisenter field is the shared switch: after release sets it to null, every
 * forwarding path returns early.
 */
package com.altevan.fhnrtc;

import com.altevan.fhcommon.FHBusiCallBack;
import com.altevan.fhcommon.api.FHRtcApi;
import com.altevan.fhcommon.bean.FHContents;
import com.altevan.fhcommon.bean.FHLog;
import com.altevan.fhcommon.utils.StringUtil;
import com.netease.nimlib.sdk.avchat.AVChatStateObserver;
import com.netease.nimlib.sdk.avchat.model.AVChatAudioFrame;
import com.netease.nimlib.sdk.avchat.model.AVChatNetworkStats;
import com.netease.nimlib.sdk.avchat.model.AVChatSessionStats;
import com.netease.nimlib.sdk.avchat.model.AVChatVideoFrame;

import java.util.Map;
import java.util.Set;

public class FHWYEvent implements AVChatStateObserver {
	private static FHWYEvent instance;
	/**
	 * Target of all forwarded events; while it is null, the forwarding methods and addError return
	 * without calling it.
	 */
	private FHRtcApi.AlteVanRoomLisenter lisenter;
	private long txBytes = 0;
	/**
	 * One-shot snapshot callback, cleared after its first successful delivery.
	 */
	private FHBusiCallBack busiCallBack;
	public FHWYEvent(FHRtcApi.AlteVanRoomLisenter liter){
		this.lisenter = liter;
	}
	
	private void log(String msg){
		FHLog.addLog("[音视频SDK] " + msg);
	}
	
	/**
	 * Errors are logged only while a listener is set, so errors that arrive after release leave no
	 * log entry.
	 */
	private void addError(String msg){
		if (lisenter==null ) {
			return;
		}
		log(msg);
		lisenter.onError(msg);
	}
	
	/**
	 * The liter argument is used only when no instance exists. Later calls return the existing
	 * object with its original listener, even if a different liter is passed, until release clears
	 * the instance.
	 */
	public static FHWYEvent getInstance(FHRtcApi.AlteVanRoomLisenter liter){
		if (instance == null) {
			instance = new FHWYEvent(liter); 
		}
		return instance;
	}
	
	/**
	 * 释放资源
	 */
	public void release(){
		// Clearing the static instance makes the next getInstance build a fresh observer with the
		// listener passed at that time.
		lisenter = null;
		instance = null;
	}
	
	public void setTakeCallBack(FHBusiCallBack callBack){
		this.busiCallBack = callBack;
	}
	
	public void sendStateReport(String s){
		
	}
	
	
	@Override
	public void onAudioDeviceChanged(int i, Set<Integer> set, boolean flag) {
		
	}

	@Override
	public void onAudioEffectPlayEvent(int i, int j) {
		
	}

	@Override
	public void onAudioEffectPreload(int i, int j) {
		
	}

	@Override
	public boolean onAudioFrameFilter(AVChatAudioFrame avchataudioframe) {
		return false;
	}

	@Override
	public void onAudioMixingEvent(int i) {
		
	}

	@Override
	public void onAudioMixingProgressUpdated(long l, long l1) {
		
	}

	@Override
	public void onAVRecordingCompletion(String s, String s1) {
		log("用户音视频数据录制结束" + s1);
		if (lisenter==null) {
			return;
		}
		
	}

	@Override
	public void onAudioRecordingCompletion(String s) {
		log("语音录制结束。");
	}

	@Override
	public void onCallEstablished() {
		log("会话成功建立");
	}

	@Override
	public void onConnectionTypeChanged(int i) {
		log("客户端网络类型发生变化："+i);
	}

	@Override
	public void onDeviceEvent(int code, String s) {
		// These are separate checks, not else-if; a code matching neither is ignored.
		if (code==3002) {
			sendStateReport("客户麦克风没有正常打开！");
			addError("客户麦克风没有正常打开！");
		}
		if (code==1003||code==1002) {
			sendStateReport("客户摄像头没有正常打开！");
			addError("客户摄像头没有正常打开！");
		}
	}

	@Override
	public void onDisconnectServer(int i) {
		
	}

	@Override
	public void onFirstVideoFrameAvailable(String s) {
		log("第一帧画面" + s);
	}

	@Override
	public void onFirstVideoFrameRendered(String account) {
		log("第一帧绘制通知" + account);
		if (lisenter==null) {
			return;
		}
		lisenter.onFirstVideoFrame(account);
	}

	@Override
	public void onJoinedChannel(int code, String i, String s, int j) {
		
		// Code 200 is success and nothing is done. Any other code first becomes its own digits
		// (for example 999 gives "999"), and known codes are replaced with readable text. That
		// text goes only to the log; the listener always receives the generic FHContents
		// network-abnormal message.
		String msg;
		if (code!=200) {
			msg=code+"";
			if (code==101) {
				msg="连接频道服务器超时";
			}else if (code==104) {
				msg="房间人数达到上限";
			}else if (code==103) {
				msg="加入房间需要开启互动直播";
			}else if (code==417) {
				msg="无效的频道";
			}else if (code==106) {
				msg="互动直播房间主播错误";
			}else if (code==400) {
				msg="参数不对";
			}
			log("服务器连接回调出错："+msg);
			addError(FHContents.getFhLiveInternetAbnormal());
		}
		
	}

	@Override
	public void onLeaveChannel() {
		log("退出房间");
	}

	@Override
	public void onLiveEvent(int i) {
		// Only 504 and 506 are reported; every other live event code is dropped.
		if (i==504) {
			addError("会话链接失败");
		}
		if (i==506) {
			addError("会话推流失败");
		}
	}

	@Override
	public void onLowStorageSpaceWarning(long l) {
		addError("本地存储空间不足");
	}

	@Override
	public void onNetworkQuality(String account, int quality,
			AVChatNetworkStats avchatnetworkstats) {
		if (lisenter==null) {
			return;
		}
		// SDK quality value mapped to 3 (good), 2 (medium) or 1 (bad)
		int q = 3;
		// Any value not listed falls to default. For example, quality 2 becomes q=1 (bad), the
		// same as 0.
		switch (quality) {
		case 3:
		case 4:
		case 5:
			q=3;
			break;
		case 1:
			q=2;
			break;
		case 0:
		default:
			q=1;
			break;
		}
		
		// An account equal to the logged-in accid in FHNrtcParams counts as the local user; any
		// other account is reported with its id.
		if (account.equals(FHNrtcParams.accid)) {
			lisenter.onLocalQuality(q);
		}else {
			lisenter.onNetworkQuality(account, q);
		}
		
	}

	@Override
	public void onProtocolIncompatible(int i) {
		log("双方协议版本不兼容");
	}

	@Override
	public void onPublishVideoResult(int i) {
		log("发布视频流回调"+i);
		
	}

	@Override
	public void onReportSpeaker(Map<String, Integer> map, int i) {
		
	}

	@Override
	public void onSessionStats(AVChatSessionStats avchatsessionstats) {
		
	}

	@Override
	public void onSubscribeAudioResult(int i) {
		
	}

	@Override
	public void onSubscribeVideoResult(String account, int j, int i1) {
		
	}

	@Override
	public void onTakeSnapshotResult(String account, boolean flag,
			String file) {
		// The callback fires only for a non-empty file path, and the flag is not checked. An empty
		// path leaves the callback pending for a later result; after a success it is cleared, so
		// further snapshots do not reach it.
		if (busiCallBack != null) {
			if (!StringUtil.isEmpty(file)) {
				busiCallBack.onSuccess(file);
				busiCallBack = null;
			}
		}
	}

	@Override
	public void onUnpublishVideoResult(int i) {
		log("停止发布视频流回调"+i);
	}

	@Override
	public void onUnsubscribeAudioResult(int i) {
		
	}

	@Override
	public void onUnsubscribeVideoResult(String account, int j, int i1) {
		
	}

	@Override
	public void onUserJoined(String account) {
		log("新用户加入"+account);
		if (lisenter==null) {
			return;
		}
		lisenter.onUserJoin(account);
	}

	@Override
	public void onUserLeave(String s, int i) {
		log("用户离开"+s);
		if (lisenter==null) {
			return;
		}
		lisenter.onUserLeave(s);
	}

	@Override
	public void onVideoFpsReported(String s, int i) {
		
	}

	@Override
	public boolean onVideoFrameFilter(AVChatVideoFrame avchatvideoframe,
			boolean flag) {
		return true;
	}

	@Override
	public void onVideoFrameResolutionChanged(String account, int width,
			int height, int rotate) {
		log("画面尺寸改变"+account+"___"+width+"::"+height+"::"+rotate);
		
	}

	@Override
	public void onRemotePublishVideo(String s, int[] ai) {
		
	}

	@Override
	public void onRemoteUnpublishVideo(String s) {
		
	}
}
