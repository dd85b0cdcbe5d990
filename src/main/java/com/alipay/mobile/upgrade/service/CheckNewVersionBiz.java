/*
 * Performs the upgrade-check RPC and reports its outcome. The constructor resolves the framework
 * RpcService, creates a ClientUpgradeFacade proxy and points it at the gateway URL from mPaaS
 * properties when one is configured. checkNewVersion then builds a request with UpdateUtils, calls
 * versionUpdateCheck and runs host mapping on the response. It records a begin event and then a
 * success or failure event, each tagged with the upgrade SDK version. One instance holds a single
 * proxy, so every call on it goes through the same gateway setting.
 */
package com.alipay.mobile.upgrade.service;

import android.text.TextUtils;

import com.alipay.mobile.android.security.upgrade.util.MpaasPropertiesUtil;
import com.alipay.mobile.android.security.upgrade.util.UpdateUtils;
import com.alipay.mobile.common.logging.api.BizType;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.utils.SdkVersionUtil;
import com.alipay.mobile.common.rpc.RpcInvokeContext;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobileappcommon.biz.rpc.client.upgrade.ClientUpgradeFacade;
import com.alipay.mobileappcommon.biz.rpc.client.upgrade.MdsHostMapUtil;
import com.alipay.mobileappcommon.biz.rpc.client.upgrade.model.ClientUpgradeReq;
import com.alipay.mobileappcommon.biz.rpc.client.upgrade.model.ClientUpgradeRes;

import java.util.HashMap;
import java.util.Map;

/**
 * 检测新版本Biz
 *
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product",Product = ":android-phone-securitycommon-aliupgrade")
public class CheckNewVersionBiz {

    private final RpcService mRpcService;
    private final ClientUpgradeFacade mClientVersionServiceFacade;

    public CheckNewVersionBiz(){
        // The service lookup and proxy creation happen once per construction; the proxy and its
        // invoke context stay fixed for this instance.
        mRpcService = (RpcService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(RpcService.class.getName());
        mClientVersionServiceFacade =
                mRpcService.getRpcProxy(ClientUpgradeFacade.class);

        // 设置RPC的网关地址
        RpcInvokeContext rpcInvokeContext = mRpcService.getRpcInvokeContext(mClientVersionServiceFacade);
        // An empty gateway value is skipped, and any failure while reading it is only logged, so
        // construction still succeeds and the proxy keeps its existing gateway.
        try {
            String mpaasapi = MpaasPropertiesUtil.getMpaasapi(LauncherApplicationAgent.getInstance().getMicroApplicationContext().getApplicationContext());
            if(!TextUtils.isEmpty(mpaasapi)){
                rpcInvokeContext.setGwUrl(mpaasapi);
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("CheckNewVersionBiz", e);
        }

    }

    /**
     * 调用网络接口检查新版本
     */
    public ClientUpgradeRes checkNewVersion() {
        // Read once before the try so the begin, success and failure events all carry the same
        // version string.
        String sdkVersion = SdkVersionUtil.getVersion( "com.alipay.mobile.android.security.upgrade.BuildConfig" );
        try{
            LoggerFactory.getMpaasLogger().behavior( "Upgrade_RPC_Begin", BizType.UPGRADE, sdkVersion );
            ClientUpgradeReq cvsr = UpdateUtils.buildClientUpgradeReq();
            LoggerFactory.getTraceLogger().debug("CheckNewVersionBiz", "ClientUpgradeReq: userId=" + cvsr.userId
                    + ", productVersion=" + cvsr.productVersion
                    + ", mobileModel=" + cvsr.mobileModel
                    + ", netType=" + cvsr.netType
                    + ", osVersion=" + cvsr.osVersion);

            ClientUpgradeRes res = mClientVersionServiceFacade.versionUpdateCheck(cvsr);
            // Host mapping is applied to the raw response before the null check below.
            MdsHostMapUtil.mapMdsHost(LauncherApplicationAgent.getInstance().getMicroApplicationContext().getApplicationContext(), res);

            // A null response is not treated as an exception: it is logged as a failure with
            // errorCode "0" and still returned as null, so callers must handle null.
            if( res != null ){
                // 检测更新成功
                Map<String, String> params = new HashMap<String, String>();
                params.put("resultStatus", "" + res.resultStatus);
                LoggerFactory.getMpaasLogger().behavior( "Upgrade_RPC_Success", BizType.UPGRADE, sdkVersion, params );
            }else{
                Map<String, String> params = new HashMap<String, String>();
                params.put("errorCode", "0");
                params.put("errorMsg", "res is null");
                LoggerFactory.getMpaasLogger().behavior( "Upgrade_RPC_Fail", BizType.UPGRADE, sdkVersion, params );
            }

            return res;
        }catch(Exception ex){
            // Failures from building the request or from the RPC are logged with errorCode "1" and
            // the exception message, then rethrown unchanged so the caller decides how to recover.
            Map<String, String> params = new HashMap<String, String>();
            params.put("errorCode", "1");
            params.put("errorMsg", ex.getMessage());
            LoggerFactory.getMpaasLogger().behavior( "Upgrade_RPC_Fail", BizType.UPGRADE, sdkVersion, params );
            throw ex;
        }
    }
}
