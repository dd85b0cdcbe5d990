/*
 * Public face of SslApi for one session built on a certificate manager client's context. A caller
 * connects, which creates the session and then connects it, uses send, receive and the query calls
 * on that session, and finally calls releaseResource. Each method returns the SslResponse of the
 * step it ran.
 */
package com.zentafen.smf.api.ssl;

import com.zentafen.smf.api.certmgr.CertMgrClient;
import com.zentafen.smf.model.response.ssl.SslResponse;

import java.net.Socket;

public class SslClient {

	SslApi sslApi = new SslApi();

	/**
	 * The context comes from the certificate manager client's response, so that client must
	 * already hold one.
	 */
	public SslClient(CertMgrClient certMgrClient) {
		byte[] ctx = certMgrClient.getResponse().getCtx();
		sslApi.init(ctx);
	}

	/**
	 * Shuts the session down and frees it, even if shutdown fails; a shutdown failure is returned,
	 * else the free's result.
	 */
	public SslResponse releaseResource() {
		SslResponse sslShutdown = sslApi.sslShutdown();
		SslResponse sslFree = sslApi.sslFree();
		if (sslShutdown.getCode() != 0) {
			return sslShutdown;
		}
		return sslFree;
	}

	/**
	 * Connects by address and port; if creating the session returns a nonzero code, that response
	 * is returned and no connect is tried.
	 */
	public SslResponse sslConnect(String addr, int port, int maxRetry, boolean useBasicEs) {
		SslResponse sslNew = sslApi.sslNew(useBasicEs);
		if (sslNew.getCode() != 0) {
			return sslNew;
		}
		SslResponse sslConnect = sslApi.sslConnect(addr, port, maxRetry);
		return sslConnect;
	}

	public SslResponse sslGetClientAddress() {
		SslResponse sslRecv = sslApi.sslGetClientAddress();
		return sslRecv;
	}

	public SslResponse sslGetSocket() {
		SslResponse sslRecv = sslApi.sslGetSocket();
		return sslRecv;
	}

	public SslResponse sslPending() {
		SslResponse sslRecv = sslApi.sslPending();
		return sslRecv;
	}

	public SslResponse sslRecv() {
		SslResponse sslRecv = sslApi.sslRecv();
		return sslRecv;
	}

	public SslResponse sslSend(byte[] msg) {
		SslResponse sslRecv = sslApi.sslSend(msg);
		return sslRecv;
	}

	public SslResponse sslSetSocket(Socket sockFd) {
		SslResponse sslRecv = sslApi.sslSetSocket(sockFd);
		return sslRecv;
	}

	/**
	 * Connects over an existing socket, choosing the synchronous call when sync is true and the
	 * asynchronous one otherwise; sslNew's result is not checked.
	 */
	public SslResponse sslConnect(Socket sockFd, boolean sync, boolean useBasicEs) {
		sslApi.sslNew(useBasicEs);
		if (sync) {
			SslResponse sslConnectSynSocket = sslApi.sslConnectSynSocket(sockFd);
			return sslConnectSynSocket;
		}
		SslResponse sslConnectAsynSocket = sslApi.sslConnectAsynSocket(sockFd);
		return sslConnectAsynSocket;
	}

}
