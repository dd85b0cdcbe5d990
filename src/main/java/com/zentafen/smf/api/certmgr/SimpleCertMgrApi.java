/*
 * Runs certificate management with password login. Delay, enroll and revoke each make one
 * fast-management call that carries the account, password, extension value and the config's pin.
 * Revoke by cid, unlock and alias update first run the parent's operation. When its code means
 * "not logged in" or "wrong user or password", they log in through pwdAuth and retry once. Each
 * operation hands the inherited response to checkResult and returns it, except where a failed
 * login's response is returned instead.
 */
package com.zentafen.smf.api.certmgr;

import com.zentafen.smf.constant.AuthType;
import com.zentafen.smf.constant.CertMgrCmdType;
import com.zentafen.smf.constant.ErrorCode;
import com.zentafen.smf.model.config.auth.doauth.PwdDoAuthConfig;
import com.zentafen.smf.model.config.auth.initauth.PwdInitAuthConfig;
import com.zentafen.smf.model.config.cert.CertMgrConfig;
import com.zentafen.smf.model.config.cert.SimpleCertMgrConfig;
import com.zentafen.smf.model.response.BaseResponse;
import com.zentafen.smf.model.response.cert.CertMgrResponse;

class SimpleCertMgrApi extends OnlineCertMgrApi {

	@Override
	protected BaseResponse certDelay(CertMgrConfig certMgrConfig) {
		SimpleCertMgrConfig config = (SimpleCertMgrConfig) certMgrConfig;
		// The auth type defaults to PWD and becomes PWD_THIRD only when the config's third-auth
		// flag is set; the same choice is repeated in enroll and revoke.
		AuthType type = AuthType.PWD;
		if (config.isThirdAuth()) {
			type = AuthType.PWD_THIRD;
		}
		String account = config.getUserAccount();
		String pass = config.getUserPwd();
		// The value passed in the cid slot of certFastMgr is the config's pin.
		String cid = certMgrConfig.getPin();
		String otp = config.getUserAuthExt();
		checkResult(smfApi.certFastMgr(CertMgrCmdType.DELAY_CERT, type, account, pass, otp, cid), response);
		return response;
	}

	@Override
	protected BaseResponse certEnroll(CertMgrConfig certMgrConfig) {
		SimpleCertMgrConfig config = (SimpleCertMgrConfig) certMgrConfig;
		AuthType type = AuthType.PWD;
		if (config.isThirdAuth()) {
			type = AuthType.PWD_THIRD;
		}
		String account = config.getUserAccount();
		String pass = config.getUserPwd();
		String cid = certMgrConfig.getPin();
		String otp = config.getUserAuthExt();
		checkResult(smfApi.certFastMgr(CertMgrCmdType.ENROLL_CERT, type, account, pass, otp, cid), response);
		return response;
	}

	@Override
	protected BaseResponse certRevoke(CertMgrConfig certMgrConfig) {
		SimpleCertMgrConfig config = (SimpleCertMgrConfig) certMgrConfig;
		AuthType type = AuthType.PWD;
		if (config.isThirdAuth()){
			type = AuthType.PWD_THIRD;
		}
		String account = config.getUserAccount();
		String pass = config.getUserPwd();
		String cid = certMgrConfig.getPin();
		String otp = config.getUserAuthExt();
		checkResult(smfApi.certFastMgr(CertMgrCmdType.REVOKE_CERT, type, account, pass, otp, cid), response);
		return response;
	}

	@Override
	protected BaseResponse certRevokeByCid(CertMgrConfig certMgrConfig) {
		CertMgrResponse certMgrResponse = (CertMgrResponse)super.certRevokeByCid(certMgrConfig);
		// Only these two codes start a login and retry; any other code, success included, falls
		// through to the inherited response unchanged.
		if (certMgrResponse.getCode() == ErrorCode.ERROR_USER_NOT_LOGIN.getCode()
			|| certMgrResponse.getCode() == ErrorCode.SMF_USER_OR_PASS_ERROR.getCode()){
			certMgrResponse = (CertMgrResponse)pwdAuth(certMgrConfig);
			// A failed login's response is returned as is, so the caller sees the login error
			// rather than the first failure.
			if (certMgrResponse.getCode() != 0){
				return certMgrResponse;
			}else {
				// The retry happens once, and its return value is not inspected here.
				super.certRevokeByCid(certMgrConfig);
			}
		}
		return response;
	}

	@Override
	protected BaseResponse certUnlock(CertMgrConfig certMgrConfig) {
		CertMgrResponse certMgrResponse = (CertMgrResponse)super.certUnlock(certMgrConfig);
		if (certMgrResponse.getCode() == ErrorCode.ERROR_USER_NOT_LOGIN.getCode()
			|| certMgrResponse.getCode() == ErrorCode.SMF_USER_OR_PASS_ERROR.getCode()){
			certMgrResponse = (CertMgrResponse)pwdAuth(certMgrConfig);
			if (certMgrResponse.getCode() != 0){
				return certMgrResponse;
			}else {
				super.certUnlock(certMgrConfig);
			}
		}
		return response;
	}

	@Override
	protected BaseResponse certUpdateAlias(CertMgrConfig certMgrConfig) {
		CertMgrResponse certMgrResponse = (CertMgrResponse)super.certUpdateAlias(certMgrConfig);
		if (certMgrResponse.getCode() == ErrorCode.ERROR_USER_NOT_LOGIN.getCode()
			|| certMgrResponse.getCode() == ErrorCode.SMF_USER_OR_PASS_ERROR.getCode()){
			certMgrResponse = (CertMgrResponse)pwdAuth(certMgrConfig);
			if (certMgrResponse.getCode() != 0){
				return certMgrResponse;
			}else {
				super.certUpdateAlias(certMgrConfig);
			}
		}
		return response;
	}

	/**
	 * Nothing needs preparing for this manager, so the inherited response is returned untouched.
	 */
	@Override
	protected BaseResponse prepareJob(CertMgrConfig certMgrConfig) {
		return response;
	}

	/**
	 * Logs in in two steps: initAuth with the account and extension value, then, only if that
	 * succeeds, doAuth with account, password and the third-auth flag. Returns initAuth's response
	 * on failure, else doAuth's.
	 */
	protected BaseResponse pwdAuth(CertMgrConfig certMgrConfig){
		SimpleCertMgrConfig config = (SimpleCertMgrConfig) certMgrConfig;
		PwdInitAuthConfig initAuthConfig = new PwdInitAuthConfig(config.getUserAccount());
		initAuthConfig.setUserAuthExt(config.getUserAuthExt());
		CertMgrResponse resp = (CertMgrResponse)initAuth(initAuthConfig);
		if (resp.isSuccessful()){
			PwdDoAuthConfig pwdDoAuthConfig = new PwdDoAuthConfig(config.getUserAccount(), config.getUserPwd(), "111");
			pwdDoAuthConfig.setThirdAuth(config.isThirdAuth());
			resp = (CertMgrResponse)doAuth(pwdDoAuthConfig);
			return resp;
		}
		return resp;
	}

}
