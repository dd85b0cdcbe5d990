/*
 * Declares the JNI entry points of a native library covering certificate lifecycle, PIN, cipher,
 * digest, signing, SSL and HTTP operations. Every method returns an int status, and any further
 * results come back only through ReturnByteArray, ReturnInt or ReturnDouble holders passed in as
 * arguments. Most calls take a byte[] ctx first, which is the only state handed from one call to
 * the next. They are instance methods, so callers need an instance, and calling any of them before
 * the library holding them is loaded throws UnsatisfiedLinkError.
 */
package com.zentafen.smf_api;

import com.zentafen.smf.model.ReturnByteArray;
import com.zentafen.smf.model.ReturnDouble;
import com.zentafen.smf.model.ReturnInt;
import com.zentafen.smf.model.config.user.UserConfig;

import java.net.Socket;

/**
 * The class is final and declares no constructor, so the implicit public no-argument constructor
 * is how the required instance is obtained.
 */
public final class SmfApiJavah {

    // 这里对 so 库里面所有导出函数声明
    public native int SMF_CertAliasUpdate(byte[] ctx, String certCid,String szAlias);
    public native int SMF_CertDelay(byte[] ctx);
    /**
     * Offline variants take or return request and CA data explicitly. For example,
     * SMF_CertEnrollOffline takes pReq and fills pCa, while SMF_CertEnroll has no output holder at
     * all.
     */
    public native int SMF_CertDelayOffline(byte[] ctx, ReturnByteArray pReq);
    public native int SMF_CertEnroll(byte[] ctx, byte[] pCtData);
    public native int SMF_CertEnrollOffline(byte[] ctx, byte[] pReq,byte[] pReserved, ReturnByteArray pCa);
    public native int SMF_CertFastMgr(byte[] ctx, int iReqType,int iSignOrExchange,byte[] pCertCid,byte[] szPin,byte[] szAlias,byte[] pReserved);
    public native int SMF_CertInstall(byte[] ctx);
    public native int SMF_CertInstallOffline(byte[] ctx, byte[] pCaData);
    public native int SMF_CertQueryAllEndpoint(byte[] ctx, ReturnByteArray pList);
    public native int SMF_CertQueryAllLocal(byte[] ctx, byte[] pParam, ReturnByteArray pList);
    public native int SMF_CertRecover(byte[] ctx, byte[] pCertInfo,byte[] pData,byte[] pReserved);
    public native int SMF_CertRenew(byte[] ctx);
    public native int SMF_CertRenewOffline(byte[] ctx, ReturnByteArray pData);
    public native int SMF_CertRevoke(byte[] ctx);
    public native int SMF_CertRevokeByCid(byte[] ctx, byte[] szCID);
    public native int SMF_CertRevokeByCids(byte[] ctx, String szCIDList, ReturnByteArray pData);
    public native int SMF_CertRevokeOffline(byte[] ctx);
    /**
     * The state comes back in a ReturnInt holder, not in the int result, which stays the status;
     * SMF_ChangePin and SMF_VerifyPin report retry counts the same way.
     */
    public native int SMF_CertState(byte[] ctx, int iPriority, ReturnInt iState);
    public native int SMF_CertUpdate(byte[] ctx);
    public native int SMF_CertUpdateOffline(byte[] ctx, ReturnByteArray pReq);
    public native int SMF_ChangePin(byte[] ctx, byte[] szOldPin,byte[] szNewPin,ReturnInt pdwRetryCount);
    /**
     * This is the one-shot form, whose only output is pOut, compared with the CipherInit,
     * CipherUpdate and CipherFinal series below.
     */
    public native int SMF_Cipher(byte[] ctx, byte[] szKey,byte[] szIV,byte[] pIn,byte[] szAlgOid,ReturnByteArray pOut,int iFlag);
    public native int SMF_Cipher2(byte[] ctx, String key,byte[] szAlgOid,byte[] pIn,ReturnByteArray pOut,int iFlag);
    public native int SMF_Cipher2GenKey(byte[] ctx, byte[] pCallback);
    public native int SMF_Cipher2GetHeft(int cbNonce,int iFlag,ReturnByteArray pNonce,ReturnByteArray pHeft);
    public native int SMF_Cipher2Init(byte[] ctx, String szAlgOID,byte[] pInputInfo,int iFlag);
    /**
     * Among the streaming cipher calls, only CipherFinal and its ExtEnc and ExtDec forms carry
     * output holders, and CipherUpdate takes only ctx and input. All of them are linked by the
     * same ctx.
     */
    public native int SMF_CipherFinal(byte[] ctx, ReturnByteArray pOut);
    public native int SMF_CipherFinalExtDec(byte[] ctx, byte[] pIn,ReturnByteArray pOut);
    public native int SMF_CipherFinalExtEnc(byte[] ctx, ReturnByteArray pOut,ReturnByteArray pCallback);
    public native int SMF_CipherFree(byte[] ctx);
    public native int SMF_CipherInit(byte[] ctx, byte[] szKey,byte[] szIV,byte[] szAlgOid,int iFlag,ReturnByteArray pReserved);
    public native int SMF_CipherUpdate(byte[] ctx, byte[] pIn);
    /**
     * This is the only entry that takes a UserConfig object rather than bytes or Strings.
     */
    public native int SMF_ConfigInit(UserConfig pConfig);
    public native int SMF_DeCryptDataByPriKey(String pCertCid, boolean bIsServer,String szAlg, int iKeyIndex, ReturnByteArray pOutData);
    public native int SMF_DecryptDataBySessionKey(byte[] ctx, byte[] pIn,byte[] szAlgoOID,ReturnByteArray pOut);
    public native int SMF_DecryptMessage(byte[] ctx, byte[] pMsg,ReturnByteArray pOut);
    /**
     * SMF_Digest is one-shot. In the DigestInit, DigestUpdate and DigestFinal series, DigestUpdate
     * alone has no output holder, and DigestInit also returns a context in pMdContext.
     */
    public native int SMF_Digest(byte[] ctx, int iAlgorithm,byte[] pIn,ReturnByteArray pOut);
    public native int SMF_DigestFinal(byte[] ctx, ReturnByteArray pOut);
    public native int SMF_DigestInit(byte[] ctx, int iAlgorithm,ReturnByteArray pMdContext);
    public native int SMF_DigestUpdate(byte[] ctx, byte[] pIn);
    public native int SMF_DoAuth(byte[] ctx, byte[] pContext,byte[] pChallenge,byte[] szAlias);
    public native int SMF_DoAuthEx(byte[] ctx, byte[] pContext, byte[] pChallenge, byte[] szAlias, boolean bNeedFreshRandom);
    public native int SMF_EccDeCryptData(byte[] ctx, String pCertCid, int iKeyIndex, ReturnByteArray pOutData);
    public native int SMF_EnCryptDataByPubKey(int iEncryptType, String cert,String szAlg, int iKeyIndex, ReturnByteArray pOutData);
    public native int SMF_EncCertInstallOffline(byte[] ctx, byte[] pSignCert,byte[] pEncCert);
    public native int SMF_EncryptDataBySessionKey(byte[] ctx, byte[] pIn,String szAlgoOID,byte[] pSessionCert,ReturnByteArray pOut);
    /**
     * The recipient count is passed beside the certificate array, so callers supply both.
     */
    public native int SMF_EncryptMessage(byte[] ctx, byte[][] pRecipCertArray,int iRecipCertCount,byte[] szAlg,ReturnByteArray pMsg);
    /**
     * Takes a status code iCode and fills pErrString with its text.
     */
    public native int SMF_ErrString(byte[] ctx, int iCode,ReturnByteArray pErrString);
    public native int SMF_ExportCertificate(byte[] ctx, int iID,ReturnByteArray pBuf);
    /**
     * Like SMF_GetSdkVersion, SMF_SetProxyParam, SMF_RegisterUser, SMF_ParseSignedMessage and the
     * SSL test calls, this takes no ctx.
     */
    public native int SMF_GenRandom(int dwRandLen,ReturnByteArray pRandom);
    public native int SMF_GetCertExpired(byte[] ctx, ReturnInt iDay);
    public native int SMF_GetCertInfo(byte[] ctx, int iType,byte[] pData,ReturnByteArray pQueryResult);
    public native int SMF_GetCertInfoByOid(byte[] ctx, int iType,byte[] szOID,ReturnByteArray pszOutBuffer);
    public native int SMF_GetCid(byte[] ctx, ReturnByteArray pCid);
    public native int SMF_GetSdkVersion(ReturnByteArray versionText);
    public native int SMF_ImportPfx(byte[] ctx, boolean bOnline,byte[] pBuf,byte[] pPin);
    public native int SMF_InitAuth(byte[] ctx, int iNetwork,byte[] pIP,ReturnByteArray pAuthReq);
    public native int SMF_InitAuth_Ex(byte[] ctx, int iNetwork,byte[] pIP,byte[] szCert,byte[] pReserve,byte[] param,ReturnByteArray pAuthReq);
    public native int SMF_InitUserPolicy(byte[] ctx);
    /**
     * SMF_Initialize, SMF_InitializeEx, SMF_InitializeOffline and SMF_InitializeOffline_Ex each
     * report pTid through a ReturnByteArray. The two _Ex forms add szCert and pReserve inputs.
     */
    public native int SMF_Initialize(byte[] ctx, byte[] szSconfigIni,ReturnByteArray pTid);
    public native int SMF_InitializeEx(byte[] ctx, byte[] szSconfigIni,byte[] szCert,byte[] pReserve,ReturnByteArray pTid);
    public native int SMF_InitializeOffline(byte[] ctx, byte[] pszCAContent,ReturnByteArray pTid);
    public native int SMF_InitializeOffline_Ex(byte[] ctx, byte[] pszCAContent,byte[] szCert,byte[] pReserve,ReturnByteArray pTid);
    public native int SMF_InitializeTidUid(byte[] ctx, byte[] tid,byte[] uid,byte[] szCert,byte[] pReserve,ReturnByteArray pReq);
    public native int SMF_LocalEnvInit(byte[] ctx, byte[] szCertKey,byte[] szKey,byte[] szIV,byte[] pAlg,ReturnByteArray pReq);
    public native int SMF_OffInitByFindCert(byte[] ctx, int iReqType,byte[] szCert,ReturnInt iErrCode,ReturnByteArray pReq);
    public native int SMF_ParseSignedMessage(String pszSignedMsg,int iALG_OID,int iFlag, ReturnByteArray pszOriginMsg);
    public native int SMF_PinReset(byte[] ctx, byte[] szNewPin);
    public native int SMF_PinResetOffline(byte[] ctx, byte[] szNewPin,byte[] szCert);
    public native int SMF_RegisterUser(String szUserID,String szUserName,String szPassword,String szPwdCert,String szUserForm);
    public native int SMF_ResetAll(byte[] ctx);
    /**
     * The SSL calls, from SMF_SSLNew through connect, send, receive, shutdown and free, all take
     * ctx. The socket variants hand a java.net.Socket object to native code.
     */
    public native int SMF_SSLConnect(byte[] ctx, byte[] szURL,int dwCertMode,int iTimeout);
    public native int SMF_SSLConnectAsynSocket(byte[] ctx, Socket pSocket);
    public native int SMF_SSLConnectSynSocket(byte[] ctx, Socket pSocket);
    public native int SMF_SSLConnectTest(String szURL,int iLoopTimes,int dwCertMode,int iTimeout,boolean bReserved);
    public native int SMF_SSLFree(byte[] ctx);
    public native int SMF_SSLGetClientAddress(byte[] ctx,ReturnByteArray szAddr);
    public native int SMF_SSLGetSoket(byte[] ctx, Socket pSocket);
    public native int SMF_SSLNew(byte[] ctx,ReturnByteArray szUrlOrIpPort);
    public native int SMF_SSLNew_Ex(byte[] ctx, int itype,ReturnByteArray szUrlOrIpPort);
    public native int SMF_SSLPending(byte[] ctx);
    public native int SMF_SSLRecv(byte[] ctx,ReturnByteArray pAfterRead);
    public native int SMF_SSLSend(byte[] ctx, byte[] pBuf);
    /**
     * Unlike SMF_SSLSend, this reports the sent length through nSendLen.
     */
    public native int SMF_SSLSendEx(byte[] ctx, byte[] pBuf,ReturnInt nSendLen);
    public native int SMF_SSLSetSocket(byte[] ctx, Socket pSocket);
    public native int SMF_SSLShutdown(byte[] ctx);
    /**
     * A benchmark call with no ctx that reports two doubles through ReturnDouble holders.
     */
    public native int SMF_SSLSpeedTest(String szURL,int iThread,int iLoopTimes,int dwCertMode,int iTimeout,ReturnDouble pSpeed,ReturnDouble pTimesPerSec);
    public native int SMF_SetProxyParam(int iProxyType, byte[] szParam);
    public native int SMF_SignData(byte[] ctx, byte[] pIn, ReturnByteArray pOut);
    public native int SMF_SignData_ex(byte[] ctx, byte[] pParam, ReturnByteArray pOutData);
    public native int SMF_SignMessage(byte[] ctx, byte[] szAlg,ReturnByteArray pMsg);
    public native int SMF_SignMessage_Ext(byte[] ctx, byte[] szAlg,int iAlgOid,int iFlag,ReturnByteArray pMsg);
    public native int SMF_Uninitialize(byte[] ctx);
    public native int SMF_VerifyData(byte[] ctx, byte[] pData,int iSignFlag,byte[] szAlg,byte[] pSignCertB64Str);
    public native int SMF_VerifyMessage(byte[] ctx, byte[] pMsg);
    public native int SMF_VerifyMessage_Ex(byte[] ctx, byte[] pMsg,int iALG_OID,ReturnByteArray pReserve);
    public native int SMF_VerifyMessage_Ext(byte[] ctx, byte[] pMsg,byte[] pszWebOrgRoot,byte[] pReserve);
    public native int SMF_VerifyPin(byte[] ctx, byte[] szPin,ReturnInt pdwRetryCount);
    /**
     * The lower-case HTTP helpers also take one shared ctx. smf_http_parse_data splits raw data
     * into header and body byte holders and an int status.
     */
    public native int smf_http_add_header(byte[] ctx, byte[] name,byte[] value);
    public native int smf_http_clear_header(byte[] ctx);
    public native int smf_http_close(byte[] ctx);
    public native int smf_http_get_header_value(byte[] ctx, byte[] name,ReturnByteArray value);
    public native int smf_http_init(byte[] ctx, byte[] url,int version,int additionalLength,int timeout,ReturnByteArray request);
    public native int smf_http_init_ex(byte[] ctx, int method, int version, int additionalLength,ReturnByteArray request);
    public native int smf_http_parse_data(byte[] ctx, byte[] data,ReturnByteArray header,ReturnByteArray body,ReturnInt httpStatus);
    public native int smf_http_recv_response(byte[] ctx,ReturnByteArray data,int timeout);
    public native int smf_http_send_request(byte[] ctx,byte[] data);
    public native int smf_http_set_url(byte[] ctx,byte[] url,int urlSize);
    public native int smf_http_set_version(byte[] ctx, int major,int minor);
    public native int smf_http_uninit(byte[] ctx);
    /**
     * Takes no arguments and returns only the int result.
     */
    public native int smf_test();



}
