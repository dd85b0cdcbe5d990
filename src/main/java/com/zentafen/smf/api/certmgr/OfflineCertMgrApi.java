/*
 * Handles offline certificate management. Each hook calls an offline routine on the inherited
 * smfApi, folds the SmfApiResult into the inherited response through checkResult, and returns that
 * same response object. Extra result data is copied in only when the code is 0. Endpoint query,
 * revoke by one or several CIDs, and alias update have no offline routine and report
 * ERR_NOT_SUPPORT_FUNC instead. Hooks that read the PIN, DN or admin PIN cast the config to
 * OfflineCertMgrConfig, so callers must pass that subclass.
 */
package com.zentafen.smf.api.certmgr;

import com.zentafen.smf.constant.ErrorCode;
import com.zentafen.smf.helper.StringUtils;
import com.zentafen.smf.model.SmfApiResult;
import com.zentafen.smf.model.config.cert.CertMgrConfig;
import com.zentafen.smf.model.config.cert.OfflineCertMgrConfig;
import com.zentafen.smf.model.config.user.UserConfig;
import com.zentafen.smf.model.response.BaseResponse;
import com.zentafen.smf.model.response.cert.CertMgrResponse;

class OfflineCertMgrApi extends AbstractCertMgrApi {

	@Override
	protected BaseResponse certDelay(CertMgrConfig certMgrConfig) {
		SmfApiResult result = smfApi.certDelayOffline();
		checkResult(result, response);
		if (response.getCode() == 0) {
			// The certificate request comes back as bytes and is turned into a String with the
			// platform default charset. It is read only on success.
			response.setCertReq(new String(result.getCertRequest()));
		}
		return response;
	}

	@Override
	protected BaseResponse certEnroll(CertMgrConfig certMgrConfig) {
		// A plain CertMgrConfig here would throw ClassCastException, because the DN exists only on
		// the offline config.
		String pin = ((OfflineCertMgrConfig) certMgrConfig).getPin();
		String certDn = ((OfflineCertMgrConfig) certMgrConfig).getCertDn();
		SmfApiResult result = smfApi.certEnrollOffline(pin, certDn);
		checkResult(result, response);
		if (response.getCode() == 0) {
			response.setCertReq(new String(result.getCertRequest()));
		}
		return response;
	}

	@Override
	public BaseResponse certQueryAllEndpoint(CertMgrConfig certMgrConfig) {
		SmfApiResult result = smfApi.setResultMsg(ErrorCode.ERR_NOT_SUPPORT_FUNC.getCode());
		checkResult(result, response);
		return response;
	}

	@Override
	protected BaseResponse certRevoke(CertMgrConfig certMgrConfig) {
		SmfApiResult result = smfApi.certRevokeOffline();
		checkResult(result, response);
		return response;
	}

	@Override
	protected BaseResponse certRevokeByCid(CertMgrConfig certMgrConfig) {
		SmfApiResult result = smfApi.setResultMsg(ErrorCode.ERR_NOT_SUPPORT_FUNC.getCode());
		checkResult(result, response);
		return response;
	}

	@Override
	protected BaseResponse certRevokeByCids(CertMgrConfig certMgrConfig) {
		SmfApiResult result = smfApi.setResultMsg(ErrorCode.ERR_NOT_SUPPORT_FUNC.getCode());
		checkResult(result, response);
		return response;
	}

	@Override
	protected BaseResponse certUnlock(CertMgrConfig certMgrConfig) {
		String adminPin = ((OfflineCertMgrConfig) certMgrConfig).getAdminPin();
		String pin = ((OfflineCertMgrConfig) certMgrConfig).getPin();
		SmfApiResult result = smfApi.pinResetOffline(adminPin, pin);
		checkResult(result, response);
		return response;
	}

	@Override
	protected BaseResponse certUpdateAlias(CertMgrConfig certMgrConfig) {
		SmfApiResult result = smfApi.setResultMsg(ErrorCode.ERR_NOT_SUPPORT_FUNC.getCode());
		checkResult(result, response);
		return response;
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
		// The sign certificate is installed first, and any non-zero code returns at once, so a
		// failed sign install never reaches the encryption step.
		checkResult(smfApi.certInstallOffline(signCert), response);
		if (response.getCode() != 0) {
			return response;
		}

		// The encryption certificate and its key are installed only when an encryption certificate
		// is given; otherwise this step is skipped.
		if (!StringUtils.isEmpty(encCert)) {
			checkResult(smfApi.encCertInstallOffline(encCert, encKey), response);
			if (response.getCode() != 0) {
				return response;
			}
		}

		// Reached only when every requested install returned code 0. certState then runs before
		// the same response object is returned.
		this.certState();
		return response;
	}

	@Override
	protected BaseResponse initClient(UserConfig u) {
		String userId = u.getUserId();
		String param = u.getParam();
		String certDir = u.getCertDir();
		String devDfk = u.getDevDfk();
		SmfApiResult result = smfApi.initializeOfflineEx(userId, param, certDir, devDfk);
		checkResult(result, response);
		return response;
	}

	@Override
	protected BaseResponse prepareJob(CertMgrConfig certMgrConfig) {
		return null;
	}
}
