/*
 * Wraps the smfApi SSL session calls around one session handle, sctx. init hands the context to
 * both smfApi and the shared response. Either sslNew overload then stores sctx when the call
 * returns code 0, and each other call passes sctx, which stays null until a session is created.
 * The two session-creating calls and the connect calls report into the shared response. Free,
 * send, receive, shutdown and the queries start from a clone of it, so their outcomes stay out of
 * the shared copy.
 */
package com.zentafen.smf.api.ssl;

import com.zentafen.smf.api.AbstractSmfApi;
import com.zentafen.smf.model.SmfApiResult;
import com.zentafen.smf.model.response.ssl.SslResponse;

import java.net.Socket;

class SslApi extends AbstractSmfApi<SslResponse> {

	protected SslResponse response = new SslResponse();

	/**
	 * Session handle, null until an sslNew call succeeds.
	 */
	private byte[] sctx = null;

	protected void init(byte[] tempCtx) {
		smfApi.setCtx(tempCtx);
		response.setCtx(tempCtx);
	}

	protected SslResponse sslConnect(String addr, int port, int maxRetry) {
		checkResult(smfApi.sslConnect(sctx, addr, port, maxRetry), response);
		return response;
	}

	protected SslResponse sslConnectAsynSocket(Socket socketDescriptor) {
		checkResult(smfApi.sslConnectAsynSocket(sctx, socketDescriptor), response);
		return response;
	}

	protected SslResponse sslConnectSynSocket(Socket socketDescriptor) {
		checkResult(smfApi.sslConnectSynSocket(sctx, socketDescriptor), response);
		return response;
	}

	protected SslResponse sslFree() {
		SslResponse sslFreeResponse = response.clone();
		checkResult(smfApi.sslFree(sctx), sslFreeResponse);
		return sslFreeResponse;
	}

	protected SslResponse sslGetClientAddress() {
		SslResponse addrResponse = response.clone();
		SmfApiResult resultCpy = smfApi.sslGetClientAddress(sctx);
		checkResult(resultCpy, addrResponse);
		// The address is copied only on code 0; on failure the clone keeps just the code and
		// message.
		if (addrResponse.getCode() == 0) {
			addrResponse.setAddress(resultCpy.getAddress());
		}
		return addrResponse;
	}

	protected SslResponse sslGetSocket() {
		SslResponse sslgetSocketResponse = response.clone();
		SmfApiResult resultCpy = smfApi.sslGetSocket(sctx);
		checkResult(resultCpy, sslgetSocketResponse);
		if (sslgetSocketResponse.getCode() == 0) {
			sslgetSocketResponse.setSocket(resultCpy.getSocket());
		}
		return sslgetSocketResponse;
	}

	protected SslResponse sslNew() {
		SmfApiResult resultCpy = smfApi.sslNew();
		checkResult(resultCpy, response);
		if (response.getCode() == 0) {
			this.sctx = resultCpy.getSctx();
			response.setSctx(resultCpy.getSctx());
		}
		return response;
	}

	/**
	 * Unlike the other calls this skips checkResult: the raw code is copied whatever its value,
	 * and a message is attached only when it is negative.
	 */
	protected SslResponse sslPending() {
		SslResponse pendingResponse = response.clone();
		SmfApiResult resultCpy = smfApi.sslPending(sctx);
		int returnValue = resultCpy.getCode();
		pendingResponse.setCode(returnValue);
		if (returnValue < 0) {
			pendingResponse.setMsg(resultCpy.getMessage());
		}
		return pendingResponse;
	}

	protected SslResponse sslRecv() {
		SslResponse sslRecvResponse = response.clone();
		SmfApiResult resultCpy = smfApi.sslRecv(sctx);
		checkResult(resultCpy, sslRecvResponse);
		if (sslRecvResponse.getCode() == 0) {
			sslRecvResponse.setReceiveMsg(resultCpy.getReceiveMsg());
		}
		return sslRecvResponse;
	}

	protected SslResponse sslSend(byte[] msg) {
		SslResponse sslSendResponse = response.clone();
		checkResult(smfApi.sslSend(sctx, msg), sslSendResponse);
		return sslSendResponse;
	}

	protected SslResponse sslSetSocket(Socket sockFd) {
		SslResponse setSocketResponse = response.clone();
		checkResult(smfApi.sslSetSocket(sctx, sockFd), setSocketResponse);
		return setSocketResponse;
	}

	protected SslResponse sslShutdown() {
		SslResponse sslShutdownResponse = response.clone();
		checkResult(smfApi.sslShutdown(sctx), sslShutdownResponse);
		return sslShutdownResponse;
	}

	/**
	 * Same as sslNew() but goes through sslNewEx with the flag; on code 0 it likewise replaces
	 * sctx, so later calls use the new session.
	 */
	protected SslResponse sslNew(boolean useBasicEs) {
		SmfApiResult resultCpy = smfApi.sslNewEx(useBasicEs);
		checkResult(resultCpy, response);
		if (response.getCode() == 0) {
			this.sctx = resultCpy.getSctx();
			response.setSctx(resultCpy.getSctx());
		}
		return response;
	}

	

}
