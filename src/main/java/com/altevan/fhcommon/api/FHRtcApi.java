package com.altevan.fhcommon.api;

import android.app.Application;
import android.content.Context;

import com.altevan.fhcommon.FHBaseSurface;
import com.altevan.fhcommon.FHBusiCallBack;
import com.altevan.fhcommon.bean.ChatMemberInfo;
import com.altevan.fhcommon.bean.FHNetworkProxy;
import com.altevan.fhcommon.bean.FrameData;

/**
 * Real-time video room contract; room, token and snapshot calls report through FHBusiCallBack,
 * room events through AlteVanRoomLisenter.
 */
public interface FHRtcApi {

    /**
     * Three separate setup entry points; config and init both need the Application.
     */
    void config(Application application);

    void init(Application application);

    void initSDK();

    /**
     * 获取登录Token
     */
    void getLoginToken(final FHBusiCallBack callBack);

    /**
     * 登录
     * @param userId 用户Id
     * @param token 登录Token
     */
    void login(String userId,String token);

    /**
     * 创建连麦房间
     */
    void createRoom(String roomId, final FHBusiCallBack callBack);

    /**
     * 加入连麦房间
     */
    void joinRoom(String roomId, final FHBusiCallBack callBack);

    /**
     * 视频连麦的初始化
     */
    void initVideo(Context activity, final AlteVanRoomLisenter lisenter, FHBusiCallBack callBack);

    /**
     * 暂停
     * @param func true 关闭视频流 false 开启视频流
     */
    void muteLocalVideo(boolean func);

    /**
     * 禁麦
     * @param func true 关闭音频流 false 开启音频流
     */
    void muteLocalAudio(boolean func);

    /**
     * 拉取远端窗口
     * @param userId 用户Id
     * @param view 远端窗口
     */
    void setRemoteView(String userId, FHBaseSurface view);

    /**
     * Rotation is passed as a plain int; no unit or range is fixed here.
     */
    void setRemoteRotation(String userId, int rotation);

    void setRemoteRotationView(String userId,int rotation);

    /**
     * 拉取本地预览窗口
     * @param view 本地窗口
     */
    void uptLocalView(FHBaseSurface view);

    /**
     * Assigns four surfaces in one call, each holding its own main and sub view.
     */
    void setSurfaceView(FHBaseSurface surface, FHBaseSurface sub, FHBaseSurface videoView, FHBaseSurface videoSub);

    /**
     * 拉取远端窗口
     * @param view 远端窗口
     */
    void setSubSurfaceView(FHBaseSurface view);

    /**
     * 离开房间
     */
    void leaveRoom(final FHBusiCallBack callBack);

    /**
     * 启动本地录制
     * @param fileName 文件路径
     */
    void startLocalRecording(String fileName);

    /**
     * 结束本地录制
     */
    void stopLocalRecording();

    /**
     * 本地截图
     * @param path 文件路径
     */
    void takeSnap(String path, FHBusiCallBack callBack);

    /**
     * 关闭远端的视频流
     * @param flag true 关闭 false 开启
     */
    void muteRemoteVideo(String userId, boolean flag);

    /**
     * 关闭所有远端视频
     * @param flag true 关闭 false 开启
     */
    void muteAllRemoteVideo(boolean flag);

    /**
     * 关闭远端音频流
     * @param flag true 关闭 false 开启
     */
    void muteRemoteAudio(String userId, boolean flag);

    /**
     * 关闭所有远端音频
     * @param flag true 关闭 false 开启
     */
    void muteAllRemoteAudio(boolean flag);

    /**
     * 配置自身加密密钥
     *
     * @param eKey      加密密钥
     */
    void setVideoKey(String eKey, int publicKey);

    /**
     * 释放资源
     */
    void release();

    /**
     * 发送视频帧
     */
    void sendFrame(FrameData frameData);

    /**
     * 发送本地预览绘制帧
     */
    @Deprecated
    void sendPreviewFrame(FrameData frameData);

    /**
     * 获取音频处理类
     */
    FHAudioEffectApi getAudioEffectManager();

    /**
     * 发送帧
     */
    void sendFrameByRtc(byte[] data, int width, int height, String type);

    /**
     * 发送辅流帧
     */
    void sendSubStreamFrameByRtc(byte[] data, int width, int height, String type);

    /**
     * 设置网络代理服务
     */
    void setNetworkProxy(FHNetworkProxy proxy);

    /**
     * Pairs with sendSubStreamFrameByRtc and onUserSubStream, which carry the secondary stream.
     */
    void enableSubStreamCapture();

    /**
     * Room event listener; uId names the remote user, and boolean values tell whether a stream
     * became available or went away.
     */
    interface AlteVanRoomLisenter {

        void onEnterRoom();

        void onError(String errMsg);

        void onUserJoin(String uId);

        void onUserLeave(String uId);

        void onUserJoinSuccess(String uId);

        void onUserAudioAvailable(String uId,boolean value);

        void onWaring(String msg);

        /**
         * Quality values are plain ints with no range fixed by this contract.
         */
        void onLocalQuality(int value);

        void onUserSubStream(String uId, boolean value);

        void onNetworkQuality(String uId,int value);

        void onFirstVideoFrame(String uId);
    }

    /**
     * Unlike the listener methods, these are declared on the API itself, so every FHRtcApi
     * implementation must provide them.
     */
    void onUserSubStreamAvailable(String userId, boolean available);

    void onUserJoin(ChatMemberInfo memberInfo);

    void onUserLeave(String userId);
}
