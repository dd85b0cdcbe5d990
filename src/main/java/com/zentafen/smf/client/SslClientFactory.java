/*
 * Builds a new SslClient on each call from a certificate manager client's context; the account
 * variant throws if no such client was created for that account.
 */
package com.zentafen.smf.client;

import com.zentafen.smf.api.certmgr.CertMgrClient;
import com.zentafen.smf.api.ssl.SslClient;

public class SslClientFactory {

	public static SslClient getInstance(CertMgrClient certMgrClient) {
		return new SslClient(certMgrClient);
	}

	public static SslClient getInstance(String account) {
		return getInstance(CertMgrClientFactory.getInstance(account));
	}

}
