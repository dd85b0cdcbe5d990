package com.alipay.mobile.upgrade.service.mpaas;

import android.app.Activity;

import com.alipay.mobile.android.security.upgrade.download.normal.UpgradeDownloadCallback;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.framework.service.ext.ExternalService;
import com.alipay.mobileappcommon.biz.rpc.client.upgrade.model.ClientUpgradeRes;

/**
 * 提供mPaas检测最新版本服务
 *
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-securitycommon-aliupgrade")
public abstract class MPaaSCheckVersionService extends ExternalService {

    /**
     * 检测
     * @param activity 在哪个页面开启
     */
    public abstract void checkNewVersion(Activity activity);

    /**
     * 升级时间间隔
     * @param intervalTime
     */
    public abstract void setIntervalTime(long intervalTime);


    /**
     * 设置所有回调
     * @param pCLASSCallBack
     */
    public abstract void setMPaaSCheckCallBack(MPaaSCheckCallBack pCLASSCallBack);

    /**
     * 通过Apk的路径安装
     * @param downloadApkFilePath
     */
    public abstract void installApk(String downloadApkFilePath);

    /**
     * 通过检测最新版本接口返回数据安装对应的Apk包
     * @param result
     */
    public abstract void installApk(ClientUpgradeRes result);


    /**
     * 下载升级包(不带回调模式)
     * @param mClientUpgradeRes
     */
    public abstract void update(ClientUpgradeRes mClientUpgradeRes);

    /**
     * 下载升级包(带回调模式)
     * @param mClientUpgradeRes
     * @param downloadCallback
     */
    public abstract void update(ClientUpgradeRes mClientUpgradeRes, UpgradeDownloadCallback downloadCallback);


    /**
     * 返回对应Apk的路径
     * @param mClientUpgradeRes
     */
    public abstract String apkFilePath(ClientUpgradeRes mClientUpgradeRes);



    /**
     * mPaaS获取检测最新版本时各个状态的回调
     */
    @MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-securitycommon-aliupgrade")
    public interface MPaaSCheckCallBack {

        /**
         * 服务器返回数据异常
         */
        public void dealDataInValid(Activity activity, ClientUpgradeRes mClientUpgradeRes);

        /**
         * 没有新版本时的回调
         */
        public void dealHasNoNewVersion(Activity activity, ClientUpgradeRes mClientUpgradeRes);

        /**
         * 正在升级中
         */
        public void isUpdating();

        /**
         * 开始检测升级
         */
        public void startCheck();

        /**
         * 在有新版本的前提下，已经下载完成检测安装包
         */
        public void alreadyDownloaded(Activity activity, ClientUpgradeRes mClientUpgradeRes, boolean isForce);

        /**
         * 弹出升级的弹框
         */
        public void showUpgradeDialog(Activity activity, ClientUpgradeRes mClientUpgradeRes, boolean isForce);

        /**
         * 限定条件 例如在N天内不显示通知之类的
         * @param activity
         * @param mClientUpgradeRes
         */
        public void onLimit(Activity activity, ClientUpgradeRes mClientUpgradeRes, String msg);

        /**
         * 异常
         * @param e
         */
        public void onException(Throwable e);
    }
}
