/* Stand-in for the SMF SDK's certificate manager base: runs each CertMgrClient call through SmfApi and fills the shared CertMgrResponse; the online, simple and offline managers supply the certificate jobs. */
package com.zentafen.smf.api.certmgr;

import com.zentafen.smf.api.AbstractSmfApi;
import com.zentafen.smf.constant.CertType;
import com.zentafen.smf.constant.DigestType;
import com.zentafen.smf.constant.ErrorCode;
import com.zentafen.smf.constant.LocalOnly;
import com.zentafen.smf.constant.ProxyProtocolType;
import com.zentafen.smf.constant.SignDataItem;
import com.zentafen.smf.constant.SignFlag;
import com.zentafen.smf.constant.SpeedTestFlag;
import com.zentafen.smf.constant.SymmetricAlgorithmType;
import com.zentafen.smf.model.SmfApiResult;
import com.zentafen.smf.model.config.cert.CertMgrConfig;
import com.zentafen.smf.model.config.user.UserConfig;
import com.zentafen.smf.model.response.BaseResponse;
import com.zentafen.smf.model.response.cert.CertMgrResponse;

abstract class AbstractCertMgrApi extends AbstractSmfApi<CertMgrResponse> {

    protected CertMgrResponse response = new CertMgrResponse();

    protected abstract BaseResponse certDelay(CertMgrConfig certMgrConfig);

    protected abstract BaseResponse certEnroll(CertMgrConfig certMgrConfig);

    public abstract BaseResponse certQueryAllEndpoint(CertMgrConfig certMgrConfig);

    protected abstract BaseResponse certRevoke(CertMgrConfig certMgrConfig);

    protected abstract BaseResponse certRevokeByCid(CertMgrConfig certMgrConfig);

    protected abstract BaseResponse certRevokeByCids(CertMgrConfig certMgrConfig);

    protected abstract BaseResponse certUnlock(CertMgrConfig certMgrConfig);

    protected abstract BaseResponse certUpdateAlias(CertMgrConfig certMgrConfig);

    protected abstract BaseResponse initClient(UserConfig u);

    protected abstract BaseResponse prepareJob(CertMgrConfig certMgrConfig);

    public CertMgrResponse getResponse() {
        return response;
    }

    public BaseResponse certMgr(CertMgrConfig certMgrConfig) {
        BaseResponse prepared = prepareJob(certMgrConfig);
        if (prepared != null && prepared.getCode() != 0) {
            return prepared;
        }
        if (certMgrConfig.getCertOption() == null) {
            return notSupported();
        }
        switch (certMgrConfig.getCertOption()) {
            case CERTMGR_CERT_ENROLL:
                return certEnroll(certMgrConfig);
            case CERTMGR_CERT_DELAY:
                return certDelay(certMgrConfig);
            case CERTMGR_CERT_REVOKE:
                return certRevoke(certMgrConfig);
            case CERTMGR_CERT_REVOKE_BY_CID:
                return certRevokeByCid(certMgrConfig);
            case CERTMGR_CERT_REVOKE_BY_CIDS:
                return certRevokeByCids(certMgrConfig);
            case CERTMGR_CERT_UNLOCK:
                return certUnlock(certMgrConfig);
            case CERTMGR_CERT_UPDATE_ALIAS:
                return certUpdateAlias(certMgrConfig);
            default:
                return notSupported();
        }
    }

    public BaseResponse initSmf(UserConfig user) {
        BaseResponse init = initClient(user);
        if (init.getCode() == 0) {
            certState();
        }
        return response;
    }

    protected BaseResponse certState() {
        SmfApiResult result = smfApi.certState(LocalOnly.LOCAL_AND_SERVER);
        checkResult(result, response);
        if (response.getCode() == 0) {
            response.setCertStatus(result.getCertStatus());
        }
        return response;
    }

    public CertMgrResponse certServerCert() {
        return (CertMgrResponse) certState();
    }

    public BaseResponse certQueryAllLocal(CertMgrConfig certMgrConfig) {
        SmfApiResult result = smfApi.certQueryAllLocal(certMgrConfig.getCertId(), certMgrConfig.getPin());
        checkResult(result, response);
        if (response.getCode() == 0) {
            response.setCertList(result.getCertList());
        }
        return response;
    }

    public BaseResponse RegisteUser(String certSn, String userId, String userName, String phone) {
        return notSupported();
    }

    public BaseResponse SSLConnectTest(String host, int port, int timeout, int flag, boolean useCert) {
        return notSupported();
    }

    public BaseResponse changePin(String pinOld, String pinNew) {
        checkResult(smfApi.changePin(pinOld, pinNew), response);
        return response;
    }

    public BaseResponse verifyPin(String pin) {
        SmfApiResult result = smfApi.verifyPin(pin);
        checkResult(result, response);
        return response.setRetryCount(result.getRetryCount());
    }

    public BaseResponse decryptDataBySessionKey(byte[] data, byte[] sessionKey) {
        SmfApiResult result = smfApi.decryptDataBySessionKey(sessionKey, data);
        checkResult(result, response);
        if (response.getCode() == 0) {
            response.setOriginData(result.getOriginal());
        }
        return response;
    }

    public BaseResponse encryptDataBySessionKey(byte[] data, SymmetricAlgorithmType algorithm, byte[] sessionKey) {
        SmfApiResult result = smfApi.encryptDataBySessionKey(sessionKey, algorithm, data);
        checkResult(result, response);
        if (response.getCode() == 0) {
            response.setCipherText(result.getCipherText());
        }
        return response;
    }

    public BaseResponse decryptMessage(String signedMessage) {
        SmfApiResult result = smfApi.decryptMessage(signedMessage);
        checkResult(result, response);
        if (response.getCode() == 0) {
            response.setOriginData(result.getOriginal());
        }
        return response;
    }

    public BaseResponse eccDecryptData(String encData, int keyIndex) {
        SmfApiResult result = smfApi.eccDecryptData(encData, keyIndex);
        checkResult(result, response);
        if (response.getCode() == 0) {
            response.setOriginData(result.getOriginal());
        }
        return response;
    }

    public BaseResponse encryptMessage(String[] certStr, String sourceData) {
        SmfApiResult result = smfApi.encryptMessage(certStr, sourceData);
        checkResult(result, response);
        if (response.getCode() == 0) {
            response.setPkcs7Msg(result.getPkcs7Msg());
        }
        return response;
    }

    public BaseResponse exportCertificate(CertType certType) {
        SmfApiResult result = smfApi.exportCertificate(certType);
        checkResult(result, response);
        if (response.getCode() == 0) {
            if (certType == CertType.SIGN) {
                response.setSignCert(result.getB64Cert());
            } else {
                response.setEncCert(result.getB64Cert());
            }
        }
        return response;
    }

    public BaseResponse getCertExpired() {
        SmfApiResult result = smfApi.getCertExpired();
        checkResult(result, response);
        return response.setLeftDays(result.getLeftDays());
    }

    public BaseResponse getCertInfo(CertType certType, String name) {
        SmfApiResult result = smfApi.getCertInfo(certType, name);
        checkResult(result, response);
        return response.setCertInfo(result.getCertInfo());
    }

    public BaseResponse getCertInfoByOid(CertType certType, String item) {
        SmfApiResult result = smfApi.getCertInfoByOid(certType, item);
        checkResult(result, response);
        return response.setCertInfo(result.getCertInfo());
    }

    public BaseResponse getCid() {
        SmfApiResult result = smfApi.getCid();
        checkResult(result, response);
        return response.setCertCid(result.getCertCid());
    }

    public BaseResponse getSdkVersion() {
        SmfApiResult result = smfApi.getSdkVersion();
        checkResult(result, response);
        return response.setSdkVersion(result.getSdkVersion());
    }

    public BaseResponse importSignPfx(byte[] signCert, byte[] signPwd) {
        checkResult(smfApi.importPfx(false, signCert, signPwd), response);
        return response;
    }

    public BaseResponse importEncPfx(byte[] encCert, byte[] encPwd) {
        checkResult(smfApi.importPfx(false, encCert, encPwd), response);
        return response;
    }

    public BaseResponse importSignAndEncPfx(byte[] signCert, byte[] signCertPwd, byte[] encCert) {
        checkResult(smfApi.importPfx(false, signCert, signCertPwd), response);
        if (response.getCode() != 0) {
            return response;
        }
        checkResult(smfApi.importPfx(false, encCert, signCertPwd), response);
        return response;
    }

    public BaseResponse parseSignedMessage(String signedMsg, int outDataOption, SignDataItem dataItem) {
        SmfApiResult result = smfApi.parseSignedMessage(signedMsg, outDataOption, dataItem);
        checkResult(result, response);
        return response.setData(result.getData());
    }

    public BaseResponse releaseResource() {
        checkResult(smfApi.unInitialize(), response);
        return response;
    }

    public BaseResponse resetAll() {
        checkResult(smfApi.resetAll(), response);
        return response;
    }

    public BaseResponse setProxyParam(ProxyProtocolType protocol, String proxyAddr) {
        checkResult(smfApi.setProxyParam(protocol, proxyAddr), response);
        return response;
    }

    public BaseResponse signData(String sourceData) {
        SmfApiResult result = smfApi.signData(sourceData);
        checkResult(result, response);
        return response.setSignedMsg(result.getSignedMsg());
    }

    public BaseResponse signMessage(String sourceData) {
        SmfApiResult result = smfApi.signMessage(sourceData);
        checkResult(result, response);
        return response.setSignedMsg(result.getSignedMsg());
    }

    public BaseResponse signMessage(String text, DigestType digestType, SignFlag signFlag) {
        SmfApiResult result = smfApi.signMessageEx(text, digestType, signFlag);
        checkResult(result, response);
        return response.setSignedMsg(result.getSignedMsg());
    }

    public BaseResponse sslSpeedTest(String host, int port, int outTimeInterval, int testType,
                                     SpeedTestFlag shakeAndExc) {
        SmfApiResult result = smfApi.sslSpeedTest(host, port, testType, outTimeInterval, shakeAndExc);
        checkResult(result, response);
        return response.setSpeed(result.getSpeed()).setSpeedTimes(result.getSpendTimes());
    }

    public BaseResponse verifyData(DigestType digestType, String text, String signInfo, String certInfo) {
        checkResult(smfApi.verifyData(digestType, text, signInfo, certInfo), response);
        return response;
    }

    public BaseResponse verifyMessage(String signedMsg) {
        checkResult(smfApi.verifyMessage(signedMsg), response);
        return response;
    }

    public BaseResponse verifyMessage(String signature, boolean hasOriginContent) {
        checkResult(smfApi.verifyMessageEx(signature, hasOriginContent), response);
        return response;
    }

    public BaseResponse verifyMessage(String text, String signature, String cert) {
        checkResult(smfApi.verifyMessageEx(cert, text, signature), response);
        return response;
    }

    protected CertMgrResponse notSupported() {
        ErrorCode errorCode = ErrorCode.ERR_NOT_SUPPORT_FUNC;
        return response.setCode(errorCode.getCode()).setMsg(errorCode.getMessage());
    }
}
