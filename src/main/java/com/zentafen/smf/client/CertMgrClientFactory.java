/*
 * Creates certificate manager clients by type, or fetches an existing one by account from
 * CertMgrClient's static map.
 */
package com.zentafen.smf.client;

import com.zentafen.smf.api.certmgr.CertMgrClient;
import com.zentafen.smf.constant.CertMgrType;

public class CertMgrClientFactory {

	public static CertMgrClient getInstance(CertMgrType certMgrType) {
		return new CertMgrClient(certMgrType);
	}

	public static CertMgrClient getInstance(String account) {
		// The map is keyed by account; an account with no entry means no client was created for
		// it.
		CertMgrClient certMgrClient = CertMgrClient.CERT_MGR_CLIENT_MAP.get(account);
		if (certMgrClient == null) {
			// The message says no certificate management client exists for this user and that one
			// must be instantiated first.
			throw new RuntimeException("不存在此用户对应的证书管理客户端，请先实例化客户端");
		}
		return certMgrClient;
	}

}
