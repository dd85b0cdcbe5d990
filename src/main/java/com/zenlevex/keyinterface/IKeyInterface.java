package com.zenlevex.keyinterface;

import android.content.Context;

import java.util.List;

/**
 * Operations report asynchronously through FTCallback.onResult with an FTUserErrCode, and may emit
 * progress through onShowUI before finishing.
 */
public interface IKeyInterface {
    /**
     * 切换android系统屏幕方向的定义。SDK能处理的屏幕侧包括0、90、180、270度。
     * @param context 上下文（Activity）
     * @param callback 回调函数，当屏幕翻转成功，FTUserErrCode返回FT_SUCCESS；失败则返回失败类型
     */
    public void reverseScreen(Context context, FTCallback<String, Void> callback);
    /**
     * 连接UKEY设备
     * @param context 上下文（Activity）
     * @param callback 回调函数，当连接成功，FTUserErrCode返回FT_SUCCESS；失败则返回失败类型
     */
    public void connectKey(Context context, FTCallback<String, Void> callback);
    /**
     * Connects to a specific device by address; the meaning of the int type is not defined here.
     */
    public void connectKey(Context context, String macAdd, int type, FTCallback<String, Void> callback);

    /**
     * Reports the device serial number through the callback result string.
     */
    public void getSN(Context context, FTCallback<String, Void> callback);

    /**
     * 枚举所有可用的证书
     * @param context 上下文（Activity）
     * @param callback 回调函数，最后一个参数为证书信息的列表
     */
    public void enumCert(Context context, FTCallback<String, List<FTUserCertInfo>> callback);

    /**
     * 获取签名证书
     * @param context 上下文（Activity）
     * @param specificCert 指定的证书
     * @param callback 回调函数
     */
    public void getCert(Context context, FTUserCertInfo specificCert, FTCallback<String, Void> callback);

    /**
     * 数字签名
     * @param context 上下文（Activity）
     * @param signData 要签名的数据
     * @param specificCert 指定的证书
     * @param signAlg 签名算法
     * @param pin PIN码
     * @param callback 回调函数
     */
    public void sign(Context context, String signData, FTUserCertInfo specificCert, FTUserSignAlg signAlg, String pin, boolean useRetry, FTCallback<String, Integer> callback);


    /**
     * 修改PIN码
     * @param context 上下文
     * @param oldPin 原来的PIN码
     * @param newPin 新的PIN码
     * @param callback 回调处理，记录是否成功
     */
    public void changePin(Context context, String oldPin, String newPin, FTCallback<String, Integer> callback);

    /**
     * 断开KEY的连接
     */
    public void disConnectKey();

    /**
     * Selects the device transport; presumably must be called before connecting, with safeFinalize
     * releasing it afterwards.
     */
    public void initialize(Context context, FTUserDeviceType devType);
    public void safeFinalize();

    /**
     * Returns synchronously, unlike the callback-based operations.
     */
    public String getLibVersion();
}
