package com.altevan.phoneui.busi;

import com.altevan.bank.FHSurfaceView;

/**
 * Video operations triggered from the UI. Covers hanging up, closing or minimising, the camera,
 * messaging, surface binding and rotation.
 */
public interface AlteVanListener {

    /**
     * 关闭
     *
     * @param isMinBtn  区分最小化按钮：true是最小化，false是直接点击窗口关闭按钮
     */
    void closeVideo(boolean isMinBtn);

    /**
     * 挂机
     */
    void leave();

    /***
     * 最小化窗口
     */
    void minVideo(String videoType);

    /***
     * 移除悬浮窗
     */
    void removeFloatView();

    /***
     * 切换摄像头
     */
    void switchCamera();

    /***
     * 发布消息
     */
    void sendMsg(String content);

    /***
     * 配置surface
     *
     * @param bigSurface   大窗
     * @param smallSurFace 小窗
     * @param remoteBig    远程大窗
     * @param remoteSmall  远程小窗
     */
    void setSurface(FHSurfaceView bigSurface, FHSurfaceView smallSurFace, FHSurfaceView remoteBig,
                    FHSurfaceView remoteSmall);

    /***
     * 旋转操作并发送事件
     *
     * @param isVertical 是否转屏
     */
    void rotationRemote(boolean isVertical);

    /**
     * 更新视频类型
     *
     * @param videoType 视频类型
     */
    void uptVideoType(String videoType);

}
