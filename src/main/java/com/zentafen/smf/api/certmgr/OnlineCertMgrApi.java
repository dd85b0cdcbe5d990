/*
 * Handles online certificate management against a certificate server. Each hook calls the matching
 * smfApi routine, merges the result into the inherited response through checkResult, and returns
 * that response. Fields such as the cert list, auth response or context are added only when the
 * code is 0. doAuth and initAuth are public entry points; each branches on the config's AuthType
 * and casts the config to the subclass for that type to read phone, ID, SMS code or password. A
 * type with no branch returns ERROR_PARAM_NULL without calling the server.
 */
package com.zentafen.smf.api.certmgr;

import com.zentafen.smf.constant.AuthType;
import com.zentafen.smf.constant.ErrorCode;
import com.zentafen.smf.model.SmfApiResult;
import com.zentafen.smf.model.config.auth.doauth.DoAuthConfig;
import com.zentafen.smf.model.config.auth.doauth.PwdDoAuthConfig;
import com.zentafen.smf.model.config.auth.doauth.SmDoAuthConfig;
import com.zentafen.smf.model.config.auth.doauth.ThirdSmDoAuthConfig;
import com.zentafen.smf.model.config.auth.doauth.ThirdSmDoAuthWithVirtualUserConfig;
import com.zentafen.smf.model.config.auth.initauth.InitAuthConfig;
import com.zentafen.smf.model.config.auth.initauth.PwdInitAuthConfig;
import com.zentafen.smf.model.config.auth.initauth.SmInitAuthConfig;
import com.zentafen.smf.model.config.auth.initauth.ThirdSmInitAuthConfig;
import com.zentafen.smf.model.config.auth.initauth.ThirdSmInitAuthWithVirtualUserConfig;
import com.zentafen.smf.model.config.cert.CertMgrConfig;
import com.zentafen.smf.model.config.user.UserConfig;
import com.zentafen.smf.model.response.BaseResponse;

/**
 * 在线证书管理实现
 */
class OnlineCertMgrApi extends AbstractCertMgrApi {

    @Override
    protected BaseResponse certDelay(CertMgrConfig certMgrConfig) {
        SmfApiResult result = smfApi.certDelay();
        checkResult(result, response);
        return response;
    }

    @Override
    protected BaseResponse certEnroll(CertMgrConfig certMgrConfig) {
        String pin = certMgrConfig.getPin();
        SmfApiResult result = smfApi.certEnroll(pin);
        checkResult(result, response);
        return response;
    }

    @Override
    public BaseResponse certQueryAllEndpoint(CertMgrConfig certMgrConfig) {
        SmfApiResult result = smfApi.certQueryAllEndpoint();
        checkResult(result, response);
        if (response.getCode() == 0) {
            // The certificate list is copied only on success, so a failed query leaves whatever
            // list the shared response already held.
            response.setCertList(result.getCertList());
        }
        return response;
    }

    @Override
    protected BaseResponse certRevoke(CertMgrConfig certMgrConfig) {
        SmfApiResult result = smfApi.certRevoke();
        checkResult(result, response);
        return response;
    }

    @Override
    protected BaseResponse certRevokeByCid(CertMgrConfig certMgrConfig) {
        String certId = certMgrConfig.getCertId();
        SmfApiResult result = smfApi.certRevokeByCid(certId);
        checkResult(result, response);
        return response;
    }

    @Override
    protected BaseResponse certRevokeByCids(CertMgrConfig certMgrConfig) {
        // A null array throws NullPointerException at the loop below, before any call to the
        // server.
        String[] certIds = certMgrConfig.getCertIds();
        StringBuilder certs = new StringBuilder();
        // Joins the ids with ';' and adds no trailing separator: {"a","b","c"} becomes "a;b;c", a
        // single id stays as it is, and an empty array sends "".
        for (int i = 0; i < certIds.length; i++) {
            certs.append(certIds[i]);
            if (i < certIds.length - 1) {
                certs.append(";");
            }
        }
        SmfApiResult result = smfApi.certRevokeByCids(certs.toString());
        // Code and message are set directly so that the revoke message is attached only on
        // success. checkResult then still runs over the same response.
        response.setCode(result.getCode());
        if (result.getCode() == 0) {
            response.setMsg(null);
            response.setRevokeMessage(result.getRevokeMessage());
        } else {
            response.setMsg(result.getMessage());
        }
        checkResult(result, response);
        return response;
    }

    @Override
    protected BaseResponse certUnlock(CertMgrConfig certMgrConfig) {
        String pin = certMgrConfig.getPin();
        SmfApiResult result = smfApi.pinReset(pin);
        checkResult(result, response);
        return response;
    }

    @Override
    protected BaseResponse certUpdateAlias(CertMgrConfig certMgrConfig) {
        String certId = certMgrConfig.getCertId();
        String name = certMgrConfig.getCertAlias();
        SmfApiResult result = smfApi.certUpdateAlias(certId, name);
        checkResult(result, response);
        return response;
    }

    /**
     * (服务端)进行认证处理
     * 
     * @param doAuthConfig
     */
    public BaseResponse doAuth(DoAuthConfig doAuthConfig) {
        String username = doAuthConfig.getUserAccount();
        AuthType type = doAuthConfig.getAuthType();
        String authCode = null;
        String pwd = null;
        boolean isThirdAuth = false;
        // The config object must be the subclass that matches its AuthType, or the cast in that
        // branch throws ClassCastException. A null type throws NullPointerException at the switch.
        switch (type) {
        case SM:
            authCode = ((SmDoAuthConfig) doAuthConfig).getSmsAuth();
            break;
        case SM_THIRD_1:
            authCode = ((ThirdSmDoAuthConfig) doAuthConfig).getAuthSms();
            break;
        case SM_THIRD_2:
            authCode = ((ThirdSmDoAuthWithVirtualUserConfig) doAuthConfig).getAuthSms();
            break;
        case PWD:
            PwdDoAuthConfig temp = (PwdDoAuthConfig) doAuthConfig;
            pwd = temp.getUserPwd();
            authCode = temp.getAuthCode();
            // The flag sent to doAuthEx is the inverse of the config's isThirdAuth value. The SM
            // branches leave it false and send no password.
            isThirdAuth = !temp.isThirdAuth();
            break;
        // Any other type, including PWD_THIRD which initAuth accepts, lands here and returns a
        // parameter error without calling doAuthEx.
        default:
            ErrorCode errorCode = ErrorCode.ERROR_PARAM_NULL;
            return response.setCode(errorCode.getCode()).setMsg(errorCode.getMessage());
        }
        SmfApiResult result = smfApi.doAuthEx(username, pwd, authCode, isThirdAuth);
        checkResult(result, response);

        // The check reads the raw result code, so certState runs only after a successful
        // authentication.
        if (result.getCode() == 0) {
            this.certState();
        }
        return response;
    }

    /**
     * 初始化认证流程
     * 
     * @param initAuthConfig
     */
    public BaseResponse initAuth(InitAuthConfig initAuthConfig) {
        String username = initAuthConfig.getUserAccount();
        AuthType authType = initAuthConfig.getAuthType();
        String authExtParam = null;
        String phone = null;
        String cardID = null;
        // Each branch fills only the fields its type uses and leaves the rest null. SM_THIRD_2
        // sends just the phone, and the password types send only the extension parameter.
        switch (authType) {
        case SM:
            SmInitAuthConfig temp = (SmInitAuthConfig) initAuthConfig;
            phone = temp.getPhone();
            cardID = temp.getUserCardID();
            break;
        case SM_THIRD_1:
            ThirdSmInitAuthConfig temp3 = (ThirdSmInitAuthConfig) initAuthConfig;
            phone = temp3.getPhone();
            cardID = temp3.getIdNumber();
            break;
        case SM_THIRD_2:
            ThirdSmInitAuthWithVirtualUserConfig temp4 = (ThirdSmInitAuthWithVirtualUserConfig) initAuthConfig;
            phone = temp4.getPhone();
            break;
        case PWD:
        // Both password variants read the same PwdInitAuthConfig, so either type needs that
        // subclass.
        case PWD_THIRD:
            PwdInitAuthConfig temp2 = (PwdInitAuthConfig) initAuthConfig;
            authExtParam = temp2.getUserAuthExt();
            break;
        default:
            ErrorCode errorCode = ErrorCode.ERROR_PARAM_NULL;
            return response.setCode(errorCode.getCode()).setMsg(errorCode.getMessage());
        }
        SmfApiResult result = smfApi.initAuthEx(authType, phone, username, cardID, authExtParam);
        checkResult(result, response);
        // The server's auth response is attached only on success; a caller usually needs it for
        // the doAuth step that follows.
        if (response.getCode() == 0) {
            response.setAuthResp(result.getAuthResp());
        }
        return response;
    }

    @Override
    protected BaseResponse initClient(UserConfig u) {
        String userId = u.getUserId();
        String certServerUrl = u.getCertServerUrl();
        String certDir = u.getCertDir();
        String devDfk = u.getDevDfk();
        String param = u.getParam();
        SmfApiResult result = smfApi.initLocalEnvInit(userId, certServerUrl, certDir, devDfk, param);
        checkResult(result, response);
        if (response.getCode() == 0) {
            // The context returned by local environment setup is kept on the response only when
            // setup succeeded.
            response.setCtx(result.getCtx());
        }
        return response;
    }

    @Override
    protected BaseResponse prepareJob(CertMgrConfig certMgrConfig) {
        // The preparation step for online jobs loads the user policy, and its outcome is merged
        // into the shared response like any other call.
        SmfApiResult result = smfApi.initUserPolicy();
        checkResult(result, response);
        return response;
    }

}
