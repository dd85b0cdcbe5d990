package com.kl.okhttp3.gm;

import com.zentafen.smf.api.certmgr.CertMgrClient;
import com.zentafen.smf.client.CertMgrClientFactory;

import java.util.Map;

import okhttp3.OkHttpClient;

/**
 * Each overload builds a new GmOkHttpClientBuilder and returns a new OkHttpClient.Builder, so
 * callers can add their own settings before build().
 */
public class GmOkHttpClientBuilderFactory {
    /**
     * 获取 OkHttpClient.Builder 实例
     *
     * @param clientName 业务证书在 CertMgr 中注册的名字
     * @param certChain  指定客户端使用哪个服务端的证书链信任，用来为 TrustManager 做初始化
     * @param spa        是否启用spa
     */
    public static OkHttpClient.Builder getInstance(String clientName, String[] certChain, boolean spa){
        // Looks up the CertMgrClient registered under clientName, then delegates to the
        // CertMgrClient overload.
        CertMgrClient certMgrClient = CertMgrClientFactory.getInstance(clientName);
        return getInstance(certMgrClient, certChain, spa);
    }

    /**
     * 获取 OkHttpClient.Builder 实例
     *
     * @param certMgrClient CertMgrClient实例
     * @param certChain  指定客户端使用哪个服务端的证书链信任，用来为 TrustManager 做初始化
     * @param spa        是否启用spa
     */
    public static OkHttpClient.Builder getInstance(CertMgrClient certMgrClient, String[] certChain, boolean spa){
            // The overloads without a sessionTicket argument leave session tickets off.
            GmOkHttpClientBuilder clientBuilder = new GmOkHttpClientBuilder(certMgrClient, certChain, spa);
            return clientBuilder.getOkHttpClientBuilder();
    }

    /**
     * 获取 OkHttpClient.Builder 实例
     *
     * @param certChain  指定客户端使用哪个服务端的证书链信任，用来为 TrustManager 做初始化
     * @param spa        是否启用spa
     */
    public static OkHttpClient.Builder getInstance(String[] certChain, boolean spa){
        // No CertMgrClient is passed to GMSSLContext; only certChain and spa are given.
        GmOkHttpClientBuilder clientBuilder = new GmOkHttpClientBuilder(null, certChain, spa);
        return clientBuilder.getOkHttpClientBuilder();
    }

    /**
     * 获取 OkHttpClient.Builder 实例
     *
     * @param spa        是否启用spa
     */
    public static OkHttpClient.Builder getInstance(boolean spa){
            // Neither a CertMgrClient nor a certChain is given, and sessionTicket is false.
            GmOkHttpClientBuilder clientBuilder = new GmOkHttpClientBuilder(null, spa);
            return clientBuilder.getOkHttpClientBuilder();
    }

    /**
     * 获取 OkHttpClient.Builder 实例
     *
     * @param clientName 业务证书在 CertMgr 中注册的名字
     * @param certChain  指定客户端使用哪个服务端的证书链信任，用来为 TrustManager 做初始化
     * @param spa        是否启用spa
     * @param sessionTicket 是否启用session ticket机制
     */
    public static OkHttpClient.Builder getInstance(String clientName, String[] certChain, boolean spa, boolean sessionTicket){
        // Same lookup by name as the three-argument form, with sessionTicket passed through.
        CertMgrClient certMgrClient = CertMgrClientFactory.getInstance(clientName);
        return getInstance(certMgrClient, certChain, spa, sessionTicket);
    }
    /**
     * 获取 OkHttpClient.Builder 实例
     *
     * @param certMgrClient CertMgrClient实例
     * @param certChain  指定客户端使用哪个服务端的证书链信任，用来为 TrustManager 做初始化
     * @param spa        是否启用spa
     * @param sessionTicket 是否启用session ticket机制
     */
    public static OkHttpClient.Builder getInstance(CertMgrClient certMgrClient, String[] certChain, boolean spa, boolean sessionTicket){
        GmOkHttpClientBuilder clientBuilder = new GmOkHttpClientBuilder(certMgrClient, certChain, spa, sessionTicket);
        return clientBuilder.getOkHttpClientBuilder();
    }

    /**
     * 获取 OkHttpClient.Builder 实例
     *
     * @param certChain  指定客户端使用哪个服务端的证书链信任，用来为 TrustManager 做初始化
     * @param spa        是否启用spa
     * @param sessionTicket 是否启用session ticket机制
     */
    public static OkHttpClient.Builder getInstance(String[] certChain, boolean spa, boolean sessionTicket){
        GmOkHttpClientBuilder clientBuilder = new GmOkHttpClientBuilder(null, certChain, spa, sessionTicket);
        return clientBuilder.getOkHttpClientBuilder();
    }

    /**
     * 获取 OkHttpClient.Builder 实例
     *
     * @param spa        是否启用spa
     * @param sessionTicket 是否启用session ticket机制
     */
    public static OkHttpClient.Builder getInstance(boolean spa, boolean sessionTicket){
        GmOkHttpClientBuilder clientBuilder = new GmOkHttpClientBuilder(null, spa, sessionTicket);
        return clientBuilder.getOkHttpClientBuilder();
    }

    /**
     *
     * @param extMap ext 机制的扩展字段
     */
    public static OkHttpClient.Builder getInstance(Map<String, String> extMap){
        // Only the Constants keys are read from extMap, and certChain is always null here. A null
        // map leaves spa and sessionTicket off and sets no SNI.
        GmOkHttpClientBuilder clientBuilder = new GmOkHttpClientBuilder(null, null, extMap);
        return clientBuilder.getOkHttpClientBuilder();
    }


    /**
     *
     * @param certMgrClient CertMgrClient实例
     * @param extMap ext 机制的扩展字段
     */
    public static OkHttpClient.Builder getInstance(CertMgrClient certMgrClient, Map<String, String> extMap){
        // certChain is always null here; spa, sessionTicket and sniUrl come only from extMap.
        GmOkHttpClientBuilder clientBuilder = new GmOkHttpClientBuilder(certMgrClient, null, extMap);
        return clientBuilder.getOkHttpClientBuilder();
    }

    /**
     *
     * @param certMgrClient CertMgrClient实例
     * @param certChain  指定客户端使用哪个服务端的证书链信任，用来为 TrustManager 做初始化
     * @param extMap ext 机制的扩展字段
     */
    public static OkHttpClient.Builder getInstance(CertMgrClient certMgrClient, String[] certChain, Map<String, String> extMap){
        // sniUrl can be set only through the extMap overloads; this one also takes a certChain.
        GmOkHttpClientBuilder clientBuilder = new GmOkHttpClientBuilder(certMgrClient, certChain, extMap);
        return clientBuilder.getOkHttpClientBuilder();
    }
}
