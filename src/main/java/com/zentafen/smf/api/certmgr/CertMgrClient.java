/*
 * Gives callers one certificate-management entry point whose behaviour is fixed when it is built:
 * the CertMgrType picks an online, simple or offline AbstractCertMgrApi, and almost every public
 * method forwards its arguments to that object and casts the returned BaseResponse to
 * CertMgrResponse. A few methods add steps of their own: the PIN-reset methods build the unlock
 * config that certMgr receives, exportSignAndEncCert chains two exports, and the offline-install
 * and auth methods cast the implementation to a concrete class. initSmf and releaseResource keep
 * the static CERT_MGR_CLIENT_MAP in step with the client's life.
 */
package com.zentafen.smf.api.certmgr;

import com.zentafen.smf.constant.CertMgrType;
import com.zentafen.smf.constant.CertOption;
import com.zentafen.smf.constant.CertType;
import com.zentafen.smf.constant.DigestType;
import com.zentafen.smf.constant.ProxyProtocolType;
import com.zentafen.smf.constant.SignDataItem;
import com.zentafen.smf.constant.SignFlag;
import com.zentafen.smf.constant.SpeedTestFlag;
import com.zentafen.smf.constant.SymmetricAlgorithmType;
import com.zentafen.smf.helper.StringUtils;
import com.zentafen.smf.model.config.auth.doauth.DoAuthConfig;
import com.zentafen.smf.model.config.auth.initauth.InitAuthConfig;
import com.zentafen.smf.model.config.cert.CertMgrConfig;
import com.zentafen.smf.model.config.cert.OfflineCertMgrConfig;
import com.zentafen.smf.model.config.cert.OnlineCertMgrConfig;
import com.zentafen.smf.model.config.user.UserConfig;
import com.zentafen.smf.model.response.cert.CertMgrResponse;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 证书管理客户端
 */
public class CertMgrClient {
    /** 客户端ID映射 */
    public static final Map<String, CertMgrClient> CERT_MGR_CLIENT_MAP = new ConcurrentHashMap<String, CertMgrClient>();

    /** 客户端唯一ID */
    private String tid;

    /** 证书管理类型 */
    private final CertMgrType certMgrType;

    /**
     * Picked once in the constructor and never replaced, so every call on this client goes to the
     * same online, simple or offline implementation.
     */
    private final AbstractCertMgrApi certMgrApi;

    /**
     * Each of the three known constants gets its own implementation. Any other constant throws in
     * the default branch, and a null type throws NullPointerException when the switch reads it.
     */
    public CertMgrClient(CertMgrType certMgrType) {
        this.certMgrType = certMgrType;

        switch (certMgrType) {
        case CERT_MGR_ONLINE:
            certMgrApi = new OnlineCertMgrApi();
            break;
        case CERT_MGR_SIMPLE:
            certMgrApi = new SimpleCertMgrApi();
            break;
        case CERT_MGR_OFFLINE:
            certMgrApi = new OfflineCertMgrApi();
            break;
        default:
            throw new RuntimeException("证书管理类型错误");
        }
    }

    /**
     * 注册用户
     * 
     * @return certMgrResponse
     */
    public CertMgrResponse RegisteUser(String certSn, String userId, String userName, String phone) {
        return (CertMgrResponse) certMgrApi.RegisteUser(certSn, userId, userName, phone);

    }

    /**
     * SSL连接测试
     * 
     * @return certMgrResponse
     */
    public CertMgrResponse SSLConnectTest(String host, int port, int timeout, int flag, boolean useCert) {
        return (CertMgrResponse) certMgrApi.SSLConnectTest(host, port, timeout, flag, useCert);

    }

    /**
     * 证书及密钥离线安装
     * 
     * @param signCert
     *            签名证书(必传)
     * @param encCert
     *            加密证书(选传)
     * @param encKey
     *            加密证书密钥(选传)
     * @return certMgrResponse
     */
    public CertMgrResponse certInstallOffline(String signCert, String encCert, String encKey) {
        // The cast succeeds only for a client built with CERT_MGR_OFFLINE; an online or simple
        // client throws ClassCastException here before anything is installed.
        return ((OfflineCertMgrApi) certMgrApi).certInstallOffline(signCert, encCert, encKey);
    }

    /**
     * 证书管理
     * 
     * @param certMgrConfig
     * @return certMgrResponse
     */
    public CertMgrResponse certMgr(CertMgrConfig certMgrConfig) {
        return (CertMgrResponse) certMgrApi.certMgr(certMgrConfig);
    }

    /**
     * 证书查询（服务端）
     * 
     * @param certMgrConfig
     * @return certMgrResponse
     */
    public CertMgrResponse certQueryAllEndpoint(CertMgrConfig certMgrConfig) {
        return (CertMgrResponse) certMgrApi.certQueryAllEndpoint(certMgrConfig);
    }

    /**
     * 证书查询（本地端）
     * 
     * @param certMgrConfig
     * @return certMgrResponse
     */
    public CertMgrResponse certQueryAllLocal(CertMgrConfig certMgrConfig) {
        return (CertMgrResponse) certMgrApi.certQueryAllLocal(certMgrConfig);

    }

    /**
     * 获取服务端证书
     */
    public CertMgrResponse certServerState() {
        // No cast is needed because certServerCert is already declared to return a
        // CertMgrResponse.
        return certMgrApi.certServerCert();
    }

    /**
     * 修改用户口令
     * 
     * @param pinOld
     *            原口令(必传)
     * @param pinNew
     *            新口令(必传)
     */
    public CertMgrResponse changePin(String pinOld, String pinNew) {
        return (CertMgrResponse) certMgrApi.changePin(pinOld, pinNew);
    }

    /**
     * 使用会话密钥解密数据
     * 
     * @param data
     *            待解密数据(必传)
     * @param sessionKey
     *            会话密钥(必传)
     */
    public CertMgrResponse decryptDataBySessionKey(byte[] data, byte[] sessionKey) {
        return (CertMgrResponse) certMgrApi.decryptDataBySessionKey(data, sessionKey);
    }

    /**
     * 使用证书解密消息
     * 
     * @param signedMessage
     *            密文消息(必传)
     */
    public CertMgrResponse decryptMessage(String signedMessage) {
        return (CertMgrResponse) certMgrApi.decryptMessage(signedMessage);
    }

    /**
     * 认证
     */
    public CertMgrResponse doAuth(DoAuthConfig doAuthConfig) {
        // Works only on a client built with CERT_MGR_ONLINE; for the other types the cast throws
        // ClassCastException.
        return (CertMgrResponse) ((OnlineCertMgrApi) certMgrApi).doAuth(doAuthConfig);
    }

    /**
     * 使用ECC私钥解密数据(SM2加密)
     * 
     * @param encData
     *            解密数据(要求用SM2公钥加密)
     * @param keyIndex
     *            密钥索引(选传)(解密证书用，签名证书可以不传)
     */
    public CertMgrResponse eccDecryptData(String encData, int keyIndex) {
        return (CertMgrResponse) certMgrApi.eccDecryptData(encData, keyIndex);
    }

    /**
     * 使用对称算法加密数据
     * 
     * @param data
     *            数据源
     * @param algorithm
     *            加密算法
     * @param sessionKey
     *            sessionKey
     */
    public CertMgrResponse encryptDataBySessionKey(byte[] data, SymmetricAlgorithmType algorithm, byte[] sessionKey) {
        return (CertMgrResponse) certMgrApi.encryptDataBySessionKey(data, algorithm, sessionKey);
    }

    /**
     * 消息加密
     * 
     * @param certStr
     *            证书
     * @param sourceData
     *            原文
     */
    public CertMgrResponse encryptMessage(String[] certStr, String sourceData) {
        return (CertMgrResponse) certMgrApi.encryptMessage(certStr, sourceData);
    }

    /**
     * 证书导出
     * 
     * @param certType
     *            证书类型
     */
    public CertMgrResponse exportCertByCertType(CertType certType) {
        // The client-side name differs from the implementation's: this forwards to
        // exportCertificate with the requested type.
        return (CertMgrResponse) certMgrApi.exportCertificate(certType);
    }

    /**
     * 导出签名证书、加密证书
     */
    public CertMgrResponse exportSignAndEncCert() {
        // The sign export runs first and its response is not kept. The caller receives only the
        // response of the encryption export that follows.
        this.exportCertByCertType(CertType.SIGN);
        return this.exportCertByCertType(CertType.ENC);
    }

    /**
     * 导出签名证书
     */
    public CertMgrResponse exportSignCert() {
        return this.exportCertByCertType(CertType.SIGN);
    }

    /**
     * 获取证书过期时间
     */
    public CertMgrResponse getCertExpired() {
        return (CertMgrResponse) certMgrApi.getCertExpired();
    }

    /**
     * 证书信息获取
     * 
     * @param certType
     *            证书类型
     * @param name
     *            获取项
     */
    public CertMgrResponse getCertInfo(CertType certType, String name) {
        return (CertMgrResponse) certMgrApi.getCertInfo(certType, name);
    }

    /**
     * 证书信息获取
     * 
     * @param certType
     *            证书类型
     * @param item
     *            获取项
     */
    public CertMgrResponse getCertInfoByOid(CertType certType, String item) {
        return (CertMgrResponse) certMgrApi.getCertInfoByOid(certType, item);
    }

    /**
     * 获取CID
     * 
     * @return certMgrResponse
     */
    public CertMgrResponse getCid() {
        return (CertMgrResponse) certMgrApi.getCid();
    }

    /**
     * 获取数据操作结果
     * 
     * @return certMgrResponse
     */
    public CertMgrResponse getResponse() {
        // Returns the implementation's response object as is, with no new call to the module.
        return certMgrApi.getResponse();
    }

    /**
     * 获取SDK版本号
     * 
     * @return certMgrResponse
     */
    public CertMgrResponse getSdkVersion() {
        return (CertMgrResponse) certMgrApi.getSdkVersion();
    }

    /**
     * 导入加密证书pfx
     * 
     * @param encCert
     *            加密证书pfx
     * @param encPwd
     *            加密证书口令
     * @return certMgrResponse
     */
    public CertMgrResponse importEncPfx(byte[] encCert, byte[] encPwd) {
        return (CertMgrResponse) certMgrApi.importEncPfx(encCert, encPwd);
    }

    /**
     * 双证导入
     * 
     * @param signCert
     *            签名证书pfx(必传)
     * @param signCertPwd
     *            签名证书口令(必传)
     * @param encCert
     *            加密证书pfx(选传)
     * @return certMgrResponse
     */
    public CertMgrResponse importSignAndEncPfx(byte[] signCert, byte[] signCertPwd, byte[] encCert) {
        return (CertMgrResponse) certMgrApi.importSignAndEncPfx(signCert, signCertPwd, encCert);
    }

    /**
     * 导入签名证书pfx
     * 
     * @param signCert
     *            签名证书pfx
     * @param signPwd
     *            签名证书口令
     * @return certMgrResponse
     */
    public CertMgrResponse importSignPfx(byte[] signCert, byte[] signPwd) {
        return (CertMgrResponse) certMgrApi.importSignPfx(signCert, signPwd);
    }

    /**
     * 认证信息初始化
     */
    public CertMgrResponse initAuth(InitAuthConfig initAuthConfig) {
        // Like doAuth, this needs an online client, because the implementation is cast to
        // OnlineCertMgrApi.
        return (CertMgrResponse) ((OnlineCertMgrApi) certMgrApi).initAuth(initAuthConfig);

    }

    /**
     * SMF模块初始化
     * 
     * @param user
     * @return certMgrResponse
     */
    public CertMgrResponse initSmf(UserConfig user) {
        // The id is stored before initialisation, so a failed init still leaves tid set and a
        // later releaseResource will try to remove it from the map. A null user throws
        // NullPointerException here.
        this.tid = user.getUserId();
        CertMgrResponse response = (CertMgrResponse) certMgrApi.initSmf(user);
        // The client is registered only when there is a user id and the module reported code 0.
        // For example, an empty id with code 0, or a valid id with a non-zero code, leaves the map
        // unchanged.
        if (!StringUtils.isEmpty(tid) && response.getCode() == 0) {
            CERT_MGR_CLIENT_MAP.put(tid, this);
        }
        return response;
    }

    /**
     * 解析P7
     * 
     * @param signedMsg
     *            p7报文
     * @return certMgrResponse
     */
    public CertMgrResponse parseSignedMessage(String signedMsg, int outDataOption, SignDataItem dataItem) {
        return (CertMgrResponse) certMgrApi.parseSignedMessage(signedMsg, outDataOption, dataItem);
    }

    /**
     * 证书解锁 (服务端)
     * 
     * @param pin
     *            解锁口令
     * @return certMgrResponse
     */
    public CertMgrResponse pinReset(String pin) {
        // Server-side unlock goes through the generic certMgr path: an online config carrying the
        // new PIN is tagged with the unlock option.
        CertMgrConfig certMgrConfig = new OnlineCertMgrConfig(pin);
        certMgrConfig.setCertOption(CertOption.CERTMGR_CERT_UNLOCK);
        return (CertMgrResponse) certMgrApi.certMgr(certMgrConfig);
    }

    /**
     * 证书解锁(本地端)
     * 
     * @param adminPin
     *            管理员口令
     * @param pin
     *            操作员口令
     * */
    public CertMgrResponse pinResetOffline(String adminPin, String pin) {
        // Local unlock also goes through certMgr, but it needs an OfflineCertMgrConfig so that the
        // admin PIN can travel along with the operator PIN.
        OfflineCertMgrConfig certMgrConfig = new OfflineCertMgrConfig(pin, "");
        certMgrConfig.setCertOption(CertOption.CERTMGR_CERT_UNLOCK);
        certMgrConfig.setAdminPin(adminPin);
        return (CertMgrResponse) certMgrApi.certMgr(certMgrConfig);
    }

    /**
     * 释放资源
     * 
     * @return certMgrResponse
     */
    public CertMgrResponse releaseResource() {
        CertMgrResponse response = (CertMgrResponse) certMgrApi.releaseResource();
        // The null check keeps ConcurrentHashMap.remove from getting a null key. The entry is
        // removed whatever code the release returned.
        if (tid != null) {
            CERT_MGR_CLIENT_MAP.remove(tid);
        }
        return response;
    }

    /**
     * 重置证书服务器
     */
    public CertMgrResponse resetAll() {
        return (CertMgrResponse) certMgrApi.resetAll();
    }

    /**
     * 设置proxy参数
     * 
     * @param protocol
     *            代理协议
     * @param proxyAddr
     *            代理地址
     */
    public CertMgrResponse setProxyParam(ProxyProtocolType protocol, String proxyAddr) {
        return (CertMgrResponse) certMgrApi.setProxyParam(protocol, proxyAddr);
    }

    /**
     * 数据签名
     * 
     * @param sourceData
     *            原文
     */
    public CertMgrResponse signData(String sourceData) {
        return (CertMgrResponse) certMgrApi.signData(sourceData);
    }

    /**
     * P7签名，Base64编码
     * 
     * @param sourceData
     *            数据源
     */
    public CertMgrResponse signMessage(String sourceData) {
        return (CertMgrResponse) certMgrApi.signMessage(sourceData);
    }

    /**
     * ssl握手测试
     */
    public CertMgrResponse sslSpeedTest(String host, int port, int outTimeInterval, int testType,
            SpeedTestFlag shakeAndExc) {
        return (CertMgrResponse) certMgrApi.sslSpeedTest(host, port, outTimeInterval, testType, shakeAndExc);
    }

    /**
     * 验证签名数据(Base64编码)
     * 
     * @param digestType
     *            摘要算法
     * @param text
     *            原文
     * @param signInfo
     *            签名
     * @param certInfo
     *            证书
     */
    public CertMgrResponse verifyData(DigestType digestType, String text, String signInfo, String certInfo) {
        return (CertMgrResponse) certMgrApi.verifyData(digestType, text, signInfo, certInfo);
    }

    /**
     * P7验签，签名数据base64
     * 
     * @param signedMsg
     *            p7数据
     */
    public CertMgrResponse verifyMessage(String signedMsg) {
        return (CertMgrResponse) certMgrApi.verifyMessage(signedMsg);
    };

    /**
     * 验证pin
     * 
     * @param pin
     */
    public CertMgrResponse verifyPin(String pin) {
        return (CertMgrResponse) certMgrApi.verifyPin(pin);
    };

    /**
     * 签名消息
     * 
     * @param text
     *            原文
     * @param digestType
     *            摘要算法
     * @param signFlag
     *            签名标志
     * @return certMgrResponse
     */
    public CertMgrResponse signMessage(String text, DigestType digestType, SignFlag signFlag) {
        return (CertMgrResponse) certMgrApi.signMessage(text, digestType, signFlag);
    }

    /**
     * 验证消息
     * 
     * @param signature
     * @param hasOriginContent
     * @return certMgrResponse
     */
    public CertMgrResponse verifyMessage(String signature, boolean hasOriginContent) {
        return (CertMgrResponse) certMgrApi.verifyMessage(signature, hasOriginContent);
    }

    /**
     * 证书离线安装(仅签名证书)
     * 
     * @param filePath
     *            签名证书
     * @return certMgrResponse
     */
    public CertMgrResponse certInstallOffline(String filePath) {
        // Delegates with no encryption certificate or key, so only the sign-certificate step of
        // the three-argument version takes part.
        return this.certInstallOffline(filePath, null, null);
    }

    /**
     * 验证消息
     * 
     * @param text
     *            用户原文
     * @param signature
     *            用户签名
     * @param cert
     *            证书
     * @return certMgrResponse
     */
    public CertMgrResponse verifyMessage(String text, String signature, String cert) {
        return (CertMgrResponse) certMgrApi.verifyMessage(text, signature, cert);
    }
}
