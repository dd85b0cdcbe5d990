/*
 * Wraps a native security SDK, reached over JNI through SmfApiJavah, covering certificate
 * enrollment, renewal, revocation and queries, user authentication and PIN handling, symmetric and
 * public-key encryption, digests, signatures and TLS connections. Each method converts its String
 * arguments with StringUtils.stringToBytes, calls the matching native method with holder objects
 * (ReturnByteArray, ReturnInt, ReturnDouble) for outputs, and turns the int return code into an
 * SmfApiResult. A nonzero code goes to setResultMsg, which asks the native layer for the message
 * text. Most calls pass the byte-array context ctx, which only the initialize variants,
 * initLocalEnvInit and offInitByFindCert set and a successful unInitialize clears, so one of those
 * must succeed first. Most methods fill the single shared result object, while cipher, digest, the
 * sign methods and several other crypto calls build a fresh SmfApiResult per call.
 */
package com.zentafen.smf.api;

import com.zentafen.smf.constant.AuthType;
import com.zentafen.smf.constant.CertItemName;
import com.zentafen.smf.constant.CertMgrCmdType;
import com.zentafen.smf.constant.CertStatus;
import com.zentafen.smf.constant.CertType;
import com.zentafen.smf.constant.DigestType;
import com.zentafen.smf.constant.ErrorCode;
import com.zentafen.smf.constant.LocalOnly;
import com.zentafen.smf.constant.ProxyProtocolType;
import com.zentafen.smf.constant.SctRole;
import com.zentafen.smf.constant.SignDataItem;
import com.zentafen.smf.constant.SignFlag;
import com.zentafen.smf.constant.SpeedTestFlag;
import com.zentafen.smf.constant.SymmetricAlgorithmType;
import com.zentafen.smf.helper.StringUtils;
import com.zentafen.smf.model.ReturnByteArray;
import com.zentafen.smf.model.ReturnDouble;
import com.zentafen.smf.model.ReturnInt;
import com.zentafen.smf.model.SmfApiResult;
import com.zentafen.smf.model.config.user.UserConfig;
import com.zentafen.smf_api.SmfApiJavah;

import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * One instance keeps one native context and one shared result, so working with two contexts at
 * once needs two instances or switching through setCtx.
 */
public class SmfApi {

	/**
	 * Opaque native context. It stays null until an initialization call succeeds and becomes null
	 * again after a successful unInitialize; methods called outside that window pass null to the
	 * native layer.
	 */
	private byte[] ctx;

	/**
	 * Every native call goes through this binding, and its methods resolve against the library
	 * loaded in the constructor.
	 */
	final SmfApiJavah smfApih = new SmfApiJavah();
	/**
	 * Shared result returned by most methods and by getResult. Each call overwrites only the
	 * fields it sets, so values from earlier calls (for example an old message or retry count)
	 * remain; callers should read what they need before the next call.
	 */
	final SmfApiResult result = new SmfApiResult();
	/**
	 * Output holder reused by every initialization method. Its value is moved into ctx only when
	 * the native call returns 0.
	 */
	ReturnByteArray retCtx = new ReturnByteArray();

	public SmfApi() {
		try {
			// Loads smfapi_jni from java.library.path using the platform's library naming. Without
			// it, no SmfApiJavah native method can be linked.
			System.loadLibrary("smfapi_jni");
		} catch (Error e) {
			result.setCode(ErrorCode.ERROR_LOAD_SO_FAILED.getCode());
			result.setMessage(ErrorCode.ERROR_LOAD_SO_FAILED.getMessage());
			throw new Error(ErrorCode.ERROR_LOAD_SO_FAILED.getMessage(), e);
		}
	}

	/**
	 * 设备重新申请证书
	 * 
	 * @return SmfApiResult
	 */
	public SmfApiResult certDelay() {
		// Relies on ctx from a prior initialization and returns only the code, plus a message on
		// failure.
		int returnCode = smfApih.SMF_CertDelay(ctx);
		if (returnCode != 0) {
			setResultMsg(returnCode);
		}
		return result.setCode(returnCode);
	}

	/**
	 * 生成重新申请证书有限流文件
	 * 
	 * @return SmfApiResult
	 */
	public SmfApiResult certDelayOffline() {
		ReturnByteArray certReq = new ReturnByteArray();
		int returnCode = smfApih.SMF_CertDelayOffline(ctx, certReq);
		if (returnCode != 0) {
			setResultMsg(returnCode);
		}
		// Unlike the other offline methods, certRequest is written from the holder whether or not
		// the native call succeeded.
		return result.setCode(returnCode).setCertRequest(certReq.getValue());
	}

	/**
	 * 重新申请证书
	 * 
	 * @return SmfApiResult
	 */
	public SmfApiResult certEnroll(String password) {
		byte[] pwd = StringUtils.stringToBytes(password);
		int returnCode = smfApih.SMF_CertEnroll(ctx, pwd);
		if (returnCode != 0) {
			setResultMsg(returnCode);
		}
		return result.setCode(returnCode);
	}

	/**
	 * 生成安全证书注册有限流文件
	 * 
	 * @return SmfApiResult
	 */
	public SmfApiResult certEnrollOffline(String certid, String password) {
		ReturnByteArray certReq = new ReturnByteArray();
		byte[] aid = StringUtils.stringToBytes(certid);
		byte[] ppwd = StringUtils.stringToBytes(password);
		// The certificate id and password go in as byte arrays; the generated request bytes reach
		// the result only when the code is 0.
		int returnCode = smfApih.SMF_CertEnrollOffline(ctx, aid, ppwd, certReq);
		if (returnCode != 0) {
			setResultMsg(returnCode);
		} else {
			result.setCertRequest(certReq.getValue());
		}
		return result.setCode(returnCode);
	}

	/**
	 * 申请，查询或吊销证书
	 * 
	 * @return SmfApiResult
	 */
	public SmfApiResult certFastMgr(CertMgrCmdType cmdType, AuthType authType, String authAttach, String aid,
			String password, String tmid) {
		byte[] authA = StringUtils.stringToBytes(authAttach);
		byte[] caid = StringUtils.stringToBytes(aid);
		byte[] cpassword = StringUtils.stringToBytes(password);
		byte[] ctmid = StringUtils.stringToBytes(tmid);
		// Both enums are reduced to their int codes, and the four strings are passed as bytes in
		// the same order as the parameters.
		int returnCode = smfApih.SMF_CertFastMgr(ctx, cmdType.getCode(), authType.getCode(), authA, caid, cpassword,
				ctmid);
		if (returnCode != 0) {
			setResultMsg(returnCode);
		}
		return result.setCode(returnCode);
	}

	/**
	 * 证书安装到系统
	 * 
	 * @return SmfApiResult
	 */
	public SmfApiResult certInstall() {
		int returnCode = smfApih.SMF_CertInstall(ctx);
		if (returnCode != 0) {
			setResultMsg(returnCode);
		}
		return result.setCode(returnCode);
	}

	/**
	 * 生成证书安装本地有限流
	 * 
	 * @return SmfApiResult
	 */
	public SmfApiResult certInstallOffline(String password) {
		byte[] pwd = StringUtils.stringToBytes(password);
		// Only the password is passed with ctx; nothing but the code and any message comes back.
		int returnCode = smfApih.SMF_CertInstallOffline(ctx, pwd);
		if (returnCode != 0) {
			setResultMsg(returnCode);
		}
		return result.setCode(returnCode);
	}

	/**
	 * 查询端点所有证书
	 * 
	 * @return SmfApiResult
	 */
	public SmfApiResult certQueryAllEndpoint() {
		ReturnByteArray ecLabel = new ReturnByteArray();
		// The returned label bytes are decoded with the platform default charset, because new
		// String(byte[]) is used without a charset.
		int returnCode = smfApih.SMF_CertQueryAllEndpoint(ctx, ecLabel);
		if (returnCode != 0) {
			setResultMsg(returnCode);
		} else {
			result.setCertList(new String(ecLabel.getValue()));
		}
		return result.setCode(returnCode);
	}

	/**
	 * 查询设备已安装的所有证书
	 * 
	 * @return SmfApiResult
	 */
	public SmfApiResult certQueryAllLocal(String eid, String password) {
		ReturnByteArray certList = new ReturnByteArray();
		byte[] ueid = StringUtils.stringToBytes(eid);
		byte[] upassword = StringUtils.stringToBytes(password);
		// No ctx is passed, so this query does not depend on which context this instance holds;
		// the list is decoded with the default charset.
		int returnCode = smfApih.SMF_CertQueryAllLocal(ueid, upassword, certList);
		if (returnCode != 0) {
			setResultMsg(returnCode);
		} else {
			result.setCertList(new String(certList.getValue()));
		}
		return result.setCode(returnCode);
	}

	/**
	 * 设备证书恢复
	 * 
	 * @return SmfApiResult
	 */
	public SmfApiResult certRecover(String cid, String eid, String password) {
		byte[] guid = StringUtils.stringToBytes(cid);
		byte[] groupid = StringUtils.stringToBytes(eid);
		byte[] pconfirmPass = StringUtils.stringToBytes(password);
		// cid, eid and password are converted to bytes and passed in that order after ctx.
		int returnCode = smfApih.SMF_CertRecover(ctx, guid, groupid, pconfirmPass);
		if (returnCode != 0) {
			setResultMsg(returnCode);
		}
		return result.setCode(returnCode);
	}

	/**
	 * 证书续期
	 * 
	 * @return SmfApiResult
	 */
	public SmfApiResult certRenew() {
		int returnCode = smfApih.SMF_CertRenew(ctx);
		if (returnCode != 0) {
			setResultMsg(returnCode);
		}
		return result.setCode(returnCode);
	}

	/**
	 * 生成证书续期有限流文件
	 * 
	 * @return SmfApiResult
	 */
	public SmfApiResult certRenewOffline() {
		ReturnByteArray certReq = new ReturnByteArray();
		// The renewal request bytes are stored as-is in certRequest, only on success.
		int returnCode = smfApih.SMF_CertRenewOffline(ctx, certReq);
		if (returnCode != 0) {
			setResultMsg(returnCode);
		} else {
			result.setCertRequest(certReq.getValue());
		}
		return result.setCode(returnCode);
	}

	/**
	 * 证书吊销
	 * 
	 * @return SmfApiResult
	 */
	public SmfApiResult certRevoke() {
		int returnCode = smfApih.SMF_CertRevoke(ctx);
		if (returnCode != 0) {
			setResultMsg(returnCode);
		}
		return result.setCode(returnCode);
	}

	/**
	 * 吊销cid下的所有证书
	 * 
	 * @return SmfApiResult
	 */
	public SmfApiResult certRevokeByCid(String cid) {
		byte[] pcid = StringUtils.stringToBytes(cid);
		// Revokes with a single cid converted to bytes, unlike certRevokeByCids below, which
		// passes its String straight through.
		int returnCode = smfApih.SMF_CertRevokeByCid(ctx, pcid);
		if (returnCode != 0) {
			setResultMsg(returnCode);
		}
		return result.setCode(returnCode);
	}

	/**
	 * 根据多个cid吊销证书
	 * 
	 * @return SmfApiResult
	 */
	public SmfApiResult certRevokeByCids(String certids) {
		ReturnByteArray retXml = new ReturnByteArray();
		// certids is handed to the native layer as a String without conversion; the returned
		// XML-named output is decoded with the default charset into revokeMessage.
		int returnCode = smfApih.SMF_CertRevokeByCids(ctx, certids, retXml);
		if (returnCode != 0) {
			setResultMsg(returnCode);
		} else {
			result.setRevokeMessage(new String(retXml.getValue()));
		}
		return result.setCode(returnCode);
	}

	/**
	 * 生成有限流吊销证书
	 * 
	 * @return SmfApiResult
	 */
	public SmfApiResult certRevokeOffline() {
		int returnCode = smfApih.SMF_CertRevokeOffline(ctx);
		if (returnCode != 0) {
			setResultMsg(returnCode);
		}
		return result.setCode(returnCode);
	}

	/**
	 * 获取证书状态
	 * 
	 * @return SmfApiResult
	 */
	public SmfApiResult certState(LocalOnly isLocal) {
		ReturnInt cert_status = new ReturnInt();
		// isLocal is sent as its int code, and the native status integer is mapped back to a
		// CertStatus through getCertStatusByStatus.
		int returnCode = smfApih.SMF_CertState(ctx, isLocal.getCode(), cert_status);
		if (returnCode != 0) {
			setResultMsg(returnCode);
		} else {
			result.setCertStatus(CertStatus.getCertStatusByStatus(cert_status.getValue()));
		}
		return result.setCode(returnCode);
	}

	/**
	 * 证书更新
	 * 
	 * @return SmfApiResult
	 */
	public SmfApiResult certUpdate() {
		int returnCode = smfApih.SMF_CertUpdate(ctx);
		if (returnCode != 0) {
			setResultMsg(returnCode);
		}
		return result.setCode(returnCode);
	}

	/**
	 * 证书更新并变更别名
	 * 
	 * @return SmfApiResult
	 */
	public SmfApiResult certUpdateAlias(String algr, String cid) {
		// Both strings are passed as Java Strings rather than through stringToBytes.
		int returnCode = smfApih.SMF_CertAliasUpdate(ctx, algr, cid);
		if (returnCode != 0) {
			setResultMsg(returnCode);
		}
		return result.setCode(returnCode);
	}

	/**
	 * 生成证书更新有限流文件
	 * 
	 * @return SmfApiResult
	 */
	public SmfApiResult certUpdateOffline() {
		ReturnByteArray certReq = new ReturnByteArray();
		int returnCode = smfApih.SMF_CertUpdateOffline(ctx, certReq);
		if (returnCode != 0) {
			setResultMsg(returnCode);
		} else {
			result.setCertRequest(certReq.getValue());
		}
		return result.setCode(returnCode);
	}

	/**
	 * 用户修改口令
	 * 
	 * @return SmfApiResult
	 */
	public SmfApiResult changePin(String oldPassword, String newPasswrod) {
		byte[] opassword = StringUtils.stringToBytes(oldPassword);
		byte[] npassword = StringUtils.stringToBytes(newPasswrod);
		ReturnInt retry_count = new ReturnInt();
		// The native call fills retry_count alongside the code.
		int returnCode = smfApih.SMF_ChangePin(ctx, opassword, npassword, retry_count);
		if (returnCode != 0) {
			// setResultMsg returns the shared result, so the retry count is chained onto it; it is
			// written only on failure, so a later success leaves an older count in place.
			setResultMsg(returnCode).setRetryCount(retry_count.getValue());
		}
		return result.setCode(returnCode);
	}

	/**
	 * 对称密钥加解密
	 * 
	 * @return SmfApiResult
	 */
	public SmfApiResult cipher(SymmetricAlgorithmType algr, byte[] key, byte[] iv, byte[] data, boolean type) {
		// A fresh result keeps this one-shot operation from overwriting the shared result.
		SmfApiResult _result = new SmfApiResult();
		ReturnByteArray outData = new ReturnByteArray();
		byte[] alg = StringUtils.stringToBytes(algr.getDesc());
		// Runs without ctx (null is passed). The boolean maps to 1 for true and 0 for false;
		// encryption and decryption both land in cipherText.
		int returnCode = smfApih.SMF_Cipher(null, alg, key, iv, data, outData, type ? 1 : 0);
		if (returnCode != 0) {
			setResultMsg(_result, returnCode);
		} else {
			_result.setCipherText(outData.getValue());
		}
		return _result.setCode(returnCode);
	}

	/**
	 * 流模式对称密钥加解密
	 * 
	 * @return SmfApiResult
	 */
	public SmfApiResult cipher2(byte[] cctx, SymmetricAlgorithmType algrName, byte[] key, byte[] iv, int type) {
		SmfApiResult _result = new SmfApiResult();
		ReturnByteArray outData = new ReturnByteArray();
		// The algorithm description is passed as a String here, whereas cipher converts it to
		// bytes first.
		int returnCode = smfApih.SMF_Cipher2(cctx, algrName.getDesc(), key, iv, outData, type);
		if (returnCode != 0) {
			setResultMsg(_result, returnCode);
		} else {
			_result.setCipherText(outData.getValue());
		}
		// Only the failure path, through setResultMsg, writes the code into _result here.
		return _result;
	}

	/**
	 * 流模式，生成对称密钥
	 * 
	 * @return SmfApiResult
	 */
	public SmfApiResult cipher2GenKey(byte[] cctx, byte[] ckeyData) {
		SmfApiResult _result = new SmfApiResult();
		// Works only on the caller's cctx and key data; no output holder is passed, so just the
		// outcome comes back.
		int returnCode = smfApih.SMF_Cipher2GenKey(cctx, ckeyData);
		if (returnCode != 0) {
			setResultMsg(_result, returnCode);
		}
		return _result;
	}

	/**
	 * 流模式，生成加密句柄
	 * 
	 * @return SmfApiResult
	 */
	public SmfApiResult cipher2GetHeft(SctRole role, int algrCode) {
		SmfApiResult _result = new SmfApiResult();
		ReturnByteArray ckeyData = new ReturnByteArray();
		ReturnByteArray pcctx = new ReturnByteArray();
		// The role is sent as its code, algrCode as given. On success the returned cctx is the
		// same kind of handle that cipher2, cipher2GenKey and cipherFree take.
		int returnCode = smfApih.SMF_Cipher2GetHeft(role.getCode(), algrCode, ckeyData, pcctx);
		if (returnCode != 0) {
			setResultMsg(_result, returnCode);
		} else {
			_result.setCctx(pcctx.getValue());
			_result.setSession_heft(ckeyData.getValue());
		}
		return _result;
	}

	/**
	 * 对数据结束加密或解密
	 * 
	 * @return SmfApiResult
	 */
	public SmfApiResult cipherFinal(byte[] pbOut) {
		ReturnByteArray outData = new ReturnByteArray();
		// Finishes a stream operation using the handle passed in; the final output goes into
		// cipherText of the shared result.
		int returnCode = smfApih.SMF_CipherFinal(pbOut, outData);
		if (returnCode != 0) {
			setResultMsg(returnCode);
		} else {
			result.setCipherText(outData.getValue());
		}
		return result.setCode(returnCode);
	}

	/**
	 * 对数据结束解密
	 * 
	 * @return SmfApiResult
	 */
	public SmfApiResult cipherFinalExtDec(byte[] pbOut, byte[] cipherVerify) {
		ReturnByteArray outData = new ReturnByteArray();
		// cipherVerify is passed back to the native layer with the handle, matching the verify
		// value that cipherFinalExtEnc returns.
		int returnCode = smfApih.SMF_CipherFinalExtDec(pbOut, cipherVerify, outData);
		if (returnCode != 0) {
			setResultMsg(returnCode);
		} else {
			result.setCipherText(outData.getValue());
		}
		return result.setCode(returnCode);
	}

	/**
	 * 对数据结束加密
	 * 
	 * @return SmfApiResult
	 */
	public SmfApiResult cipherFinalExtEnc(byte[] pbOut) {
		ReturnByteArray outData = new ReturnByteArray();
		ReturnByteArray cipherVerify = new ReturnByteArray();
		// Returns two outputs: the final cipher text and a verify value that is stored separately
		// as cipherVerifyFlag.
		int returnCode = smfApih.SMF_CipherFinalExtEnc(pbOut, outData, cipherVerify);
		if (returnCode != 0) {
			setResultMsg(returnCode);
		} else {
			result.setCipherText(outData.getValue());
			result.setCipherVerifyFlag(cipherVerify.getValue());
		}
		return result.setCode(returnCode);
	}

	/**
	 * 对称密钥加解密流模式结束
	 * 
	 * @return SmfApiResult
	 */
	public SmfApiResult cipherFree(byte[] cctx) {
		SmfApiResult _result = new SmfApiResult();
		// Releases the stream handle. Nothing in this class tracks it, so freeing it is up to the
		// caller.
		int returnCode = smfApih.SMF_CipherFree(cctx);
		if (returnCode != 0) {
			setResultMsg(_result, returnCode);
		}
		return _result;
	}

	/**
	 * 对称密钥加解密流模式初始化
	 * 
	 * @return SmfApiResult
	 */
	public SmfApiResult cipherInit(SymmetricAlgorithmType algrName, byte[] key, byte[] iv, boolean type) {
		ReturnByteArray cctx = new ReturnByteArray();
		byte[] alg = StringUtils.stringToBytes(algrName.getDesc());
		// Starts a stream cipher without ctx (null is passed); true becomes 1 and false becomes 0.
		// The handle goes into cctx of the shared result for cipherUpdate and the final calls.
		int returnCode = smfApih.SMF_CipherInit(null, alg, key, iv, type ? 1 : 0, cctx);
		if (returnCode != 0) {
			setResultMsg(returnCode);
		} else {
			result.setCctx(cctx.getValue());
		}
		return result.setCode(returnCode);
	}

	/**
	 * 加密/解密更新数据
	 * 
	 * @return SmfApiResult
	 */
	public SmfApiResult cipherUpdate(byte[] cctx, byte[] inData) {
		// No output holder is passed, so only the code comes back from each update.
		int returnCode = smfApih.SMF_CipherUpdate(cctx, inData);
		if (returnCode != 0) {
			setResultMsg(returnCode);
		}
		return result.setCode(returnCode);
	}

	/**
	 * 私钥解密
	 * 
	 * @return SmfApiResult
	 */
	public SmfApiResult decryptDataByPrikey(String pivkey, boolean enableType, String eShellFlag, int dataEncodeType) {
		SmfApiResult _result = new SmfApiResult();
		ReturnByteArray outData = new ReturnByteArray();
		// The key string, the flag string and the boolean are passed straight through; the output
		// lands in cipherText even though this is a decryption.
		int returnCode = smfApih.SMF_DeCryptDataByPriKey(pivkey, enableType, eShellFlag, dataEncodeType, outData);
		if (returnCode != 0) {
			setResultMsg(_result, returnCode);
		} else {
			_result.setCipherText(outData.getValue());
		}
		return _result.setCode(returnCode);
	}

	/**
	 * 对称密钥解密
	 * 
	 * @return SmfApiResult
	 */
	public SmfApiResult decryptDataBySessionKey(byte[] ckey, byte[] data) {
		SmfApiResult _result = new SmfApiResult();
		ReturnByteArray outData = new ReturnByteArray();
		// Unlike cipher, this passes ctx together with the caller's key bytes.
		int returnCode = smfApih.SMF_DecryptDataBySessionKey(ctx, ckey, data, outData);
		if (returnCode != 0) {
			setResultMsg(_result, returnCode);
		} else {
			_result.setCipherText(outData.getValue());
		}
		return _result.setCode(returnCode);
	}

	/**
	 * 解密数字信封数据
	 * 
	 * @return SmfApiResult
	 */
	public SmfApiResult decryptMessage(String cipherMsg) {
		SmfApiResult _result = new SmfApiResult();
		ReturnByteArray decryptMsg = new ReturnByteArray();
		// The envelope text is converted to bytes, and the decrypted bytes are stored in original
		// without decoding.
		byte[] edata = StringUtils.stringToBytes(cipherMsg);
		int returnCode = smfApih.SMF_DecryptMessage(ctx, edata, decryptMsg);
		if (returnCode != 0) {
			setResultMsg(_result, returnCode);
		} else {
			_result.setOriginal(decryptMsg.getValue());
		}
		return _result.setCode(returnCode);
	}

	/**
	 * 数据杂凑
	 * 
	 * @return SmfApiResult
	 */
	public SmfApiResult digest(DigestType algrType, byte[] data) {
		SmfApiResult _result = new SmfApiResult();
		ReturnByteArray outData = new ReturnByteArray();
		// One-shot digest without ctx (null is passed); the algorithm goes in as its DigestType
		// code.
		int returnCode = smfApih.SMF_Digest(null, algrType.getCode(), data, outData);
		if (returnCode != 0) {
			setResultMsg(_result, returnCode);
		} else {
			_result.setDigestText(outData.getValue());
		}
		return _result.setCode(returnCode);
	}

	/**
	 * 数据杂凑结束
	 * 
	 * @return SmfApiResult
	 */
	public SmfApiResult digestFinal(byte[] dctx) {
		ReturnByteArray outData = new ReturnByteArray();
		// Finishes the digest for the given dctx and stores the hash bytes in the shared result.
		int returnCode = smfApih.SMF_DigestFinal(dctx, outData);
		if (returnCode != 0) {
			setResultMsg(returnCode);
		} else {
			result.setDigestText(outData.getValue());
		}
		return result.setCode(returnCode);
	}

	/**
	 * 数据杂凑初始化
	 * 
	 * @return SmfApiResult
	 */
	public SmfApiResult digestInit(DigestType algrName) {
		ReturnByteArray dctx = new ReturnByteArray();
		// Starts an incremental digest without ctx; the dctx handle goes into the shared result
		// for digestUpdate and digestFinal.
		int returnCode = smfApih.SMF_DigestInit(null, algrName.getCode(), dctx);
		if (returnCode != 0) {
			setResultMsg(returnCode);
		} else {
			result.setDctx(dctx.getValue());
		}
		return result.setCode(returnCode);
	}

	/**
	 * 数据杂凑更新
	 * 
	 * @return SmfApiResult
	 */
	public SmfApiResult digestUpdate(byte[] dctx, String pszIn) {
		// Unlike digest, input arrives as a String and is converted with stringToBytes before
		// hashing.
		byte[] in = StringUtils.stringToBytes(pszIn);
		int returnCode = smfApih.SMF_DigestUpdate(dctx, in);
		if (returnCode != 0) {
			setResultMsg(returnCode);
		}
		return result.setCode(returnCode);
	}

	/**
	 * 用户认证，对某个应用进行认证
	 * 
	 * @return SmfApiResult
	 */
	public SmfApiResult doAuth(String psPasswd, String signatureStrategy, String pid) {
		byte[] ppass = StringUtils.stringToBytes(psPasswd);
		byte[] pconfirmPass = StringUtils.stringToBytes(signatureStrategy);
		byte[] ptmid = StringUtils.stringToBytes(pid);
		// The three strings are converted and passed after ctx in parameter order; only the code
		// and any message come back.
		int returnCode = smfApih.SMF_DoAuth(ctx, ppass, pconfirmPass, ptmid);
		if (returnCode != 0) {
			setResultMsg(returnCode);
		}
		return result.setCode(returnCode);
	}

	/**
	 * 用户认证，对某个应用进行认证（可强制认证）
	 * 
	 * @return SmfApiResult
	 */
	public SmfApiResult doAuthEx(String psPasswd, String signatureStrategy, String pid, boolean force_auth) {
		byte[] ppass = StringUtils.stringToBytes(psPasswd);
		byte[] pconfirmPass = StringUtils.stringToBytes(signatureStrategy);
		byte[] ptmid = StringUtils.stringToBytes(pid);
		// The same as doAuth except that force_auth is passed on as a boolean.
		int returnCode = smfApih.SMF_DoAuthEx(ctx, ppass, pconfirmPass, ptmid, force_auth);
		if (returnCode != 0) {
			setResultMsg(returnCode);
		}
		return result.setCode(returnCode);
	}

	/**
	 * ECC解密
	 * 
	 * @return SmfApiResult
	 */
	public SmfApiResult eccDecryptData(String cipherMsg, int deCryptType) {
		SmfApiResult _result = new SmfApiResult();
		ReturnByteArray decryptMsg = new ReturnByteArray();
		// The ciphertext String and the int type go in unconverted; the plain bytes are stored in
		// original on a fresh result.
		int returnCode = smfApih.SMF_EccDeCryptData(ctx, cipherMsg, deCryptType, decryptMsg);
		if (returnCode != 0) {
			setResultMsg(_result, returnCode);
		} else {
			_result.setOriginal(decryptMsg.getValue());
		}
		return _result.setCode(returnCode);
	}

	/**
	 * 生成加密证书安装离线有限流
	 * 
	 * @return SmfApiResult
	 */
	public SmfApiResult encCertInstallOffline(String algrConfig, String password) {
		byte[] algrParam = StringUtils.stringToBytes(algrConfig);
		byte[] pwd = StringUtils.stringToBytes(password);
		// Both strings are converted and passed after ctx; nothing else comes back.
		int returnCode = smfApih.SMF_EncCertInstallOffline(ctx, algrParam, pwd);
		if (returnCode != 0) {
			setResultMsg(returnCode);
		}
		return result.setCode(returnCode);
	}

	/**
	 * 公钥加密
	 * 
	 * @return SmfApiResult
	 */
	public SmfApiResult encryptDataByPubkey(int algrType, String pupKey, String plain, int dataEncodeType) {
		SmfApiResult _result = new SmfApiResult();
		ReturnByteArray outData = new ReturnByteArray();
		// Public-key encryption uses no ctx; the key and plain text are passed as Strings along
		// with the two int settings.
		int returnCode = smfApih.SMF_EnCryptDataByPubKey(algrType, pupKey, plain, dataEncodeType, outData);
		if (returnCode != 0) {
			setResultMsg(_result, returnCode);
		} else {
			_result.setCipherText(outData.getValue());
		}
		return _result.setCode(returnCode);
	}

	/**
	 * 对称密钥加密
	 * 
	 * @return SmfApiResult
	 */
	public SmfApiResult encryptDataBySessionKey(byte[] sessionKey, SymmetricAlgorithmType algrName, byte[] data) {
		SmfApiResult _result = new SmfApiResult();
		ReturnByteArray outData = new ReturnByteArray();
		// The algorithm description is passed as a String together with ctx and the key bytes.
		int returnCode = smfApih.SMF_EncryptDataBySessionKey(ctx, sessionKey, algrName.getDesc(), data, outData);
		if (returnCode != 0) {
			setResultMsg(_result, returnCode);
		} else {
			_result.setCipherText(outData.getValue());
		}
		return _result.setCode(returnCode);
	}

	/**
	 * 数字信封加密
	 * 
	 * @return SmfApiResult
	 */
	public SmfApiResult encryptMessage(String[] cid, String pszData) {
		SmfApiResult _result = new SmfApiResult();
		ReturnByteArray outData = new ReturnByteArray();
		// A null cid array gives a count of 0 and a null byte array, so the native layer receives
		// (null, 0) instead of failing on a null dereference here.
		int cidCount = cid != null ? cid.length : 0;
		byte[][] pbCid = null;
		if (cid != null) {
			pbCid = new byte[cidCount][];
			for (int j = 0; j < cidCount; j++) {
				// Each recipient id is converted separately; for example, two ids give a 2-element
				// array and cidCount 2.
				pbCid[j] = StringUtils.stringToBytes(cid[j]);
			}
		}
		byte[] psData = StringUtils.stringToBytes(pszData);
		int returnCode = smfApih.SMF_EncryptMessage(ctx, pbCid, cidCount, psData, outData);
		if (returnCode != 0) {
			setResultMsg(_result, returnCode);
		} else {
			// The enveloped PKCS7 output is decoded with the default charset into pkcs7Msg.
			_result.setPkcs7Msg(new String(outData.getValue()));
		}
		return _result.setCode(returnCode);
	}

	/**
	 * 导出证书
	 * 
	 * @return SmfApiResult
	 */
	public SmfApiResult exportCertificate(CertType certType) {
		ReturnByteArray b64Cert = new ReturnByteArray();
		// Exports the certificate of the requested type; the text is decoded with the default
		// charset into b64Cert.
		int returnCode = smfApih.SMF_ExportCertificate(ctx, certType.getCode(), b64Cert);
		if (returnCode != 0) {
			setResultMsg(returnCode);
		} else {
			result.setB64Cert(new String(b64Cert.getValue()));
		}
		return result.setCode(returnCode);
	}

	/**
	 * 产生随机数
	 * 
	 * @return SmfApiResult
	 */
	public SmfApiResult genRandom(int rand_len) {
		ReturnByteArray rand = new ReturnByteArray();
		// rand_len is the requested byte count and is passed unchecked; the native layer decides
		// what to do with zero or negative values.
		int returnCode = smfApih.SMF_GenRandom(rand_len, rand);
		if (returnCode != 0) {
			setResultMsg(returnCode);
		} else {
			// The random bytes are turned into a String with ISO-8859-1, which maps each byte to
			// exactly one character, so the stored value keeps every generated byte.
			result.setRandom(new String(rand.getValue(), StandardCharsets.ISO_8859_1));
		}
		return result.setCode(returnCode);
	}

	/**
	 * 获取证书剩余有效天数
	 * 
	 * @return SmfApiResult
	 */
	public SmfApiResult getCertExpired() {
		ReturnInt retExpireDays = new ReturnInt();
		int returnCode = smfApih.SMF_GetCertExpired(ctx, retExpireDays);
		if (returnCode != 0) {
			setResultMsg(returnCode);
		} else {
			// The remaining days are copied from the ReturnInt holder only on success.
			result.setLeftDays(retExpireDays.getValue());
		}
		return result.setCode(returnCode);
	}

	/**
	 * 获取身份证书信息
	 * 
	 * @return SmfApiResult
	 */
	public SmfApiResult getCertInfo(CertType type, String item) {
		ReturnByteArray retData = new ReturnByteArray();
		byte[] itemName = StringUtils.stringToBytes(item);
		// The item name is converted to bytes, and the certificate type goes in as its int code.
		int returnCode = smfApih.SMF_GetCertInfo(ctx, type.getCode(), itemName, retData);
		if (returnCode != 0) {
			setResultMsg(returnCode);
		} else {
			result.setCertInfo(new String(retData.getValue()));
		}
		return result.setCode(returnCode);
	}

	/**
	 * 根据oid获取扩展项
	 * 
	 * @return SmfApiResult
	 */
	public SmfApiResult getCertInfoByOid(CertType type, String oid) {
		ReturnByteArray retData = new ReturnByteArray();
		byte[] oidItemName = StringUtils.stringToBytes(oid);
		// Works like getCertInfo but looks the extension up by OID string; the value goes into the
		// same certInfo field.
		int returnCode = smfApih.SMF_GetCertInfoByOid(ctx, type.getCode(), oidItemName, retData);
		if (returnCode != 0) {
			setResultMsg(returnCode);
		} else {
			result.setCertInfo(new String(retData.getValue()));
		}
		return result.setCode(returnCode);
	}

	/**
	 * 获取证书guid
	 * 
	 * @return SmfApiResult
	 */
	public SmfApiResult getCid() {
		ReturnByteArray guid = new ReturnByteArray();
		int returnCode = smfApih.SMF_GetCid(ctx, guid);
		if (returnCode != 0) {
			setResultMsg(returnCode);
		} else {
			// The cid is decoded with the default charset into certCid.
			result.setCertCid(new String(guid.getValue()));
		}
		return result.setCode(returnCode);
	}

	/**
	 * Returns the field itself, not a copy.
	 */
	public byte[] getCtx() {
		return ctx;
	}

	/**
	 * Gives access to the same shared object that most methods return.
	 */
	public SmfApiResult getResult() {
		return result;
	}

	/**
	 * 获取SDK版本
	 * 
	 * @return SmfApiResult
	 */
	public SmfApiResult getSdkVersion() {
		ReturnByteArray version = new ReturnByteArray();
		// Needs no ctx, so it can be called before any initialization.
		int returnCode = smfApih.SMF_GetSdkVersion(version);
		if (returnCode != 0) {
			setResultMsg(returnCode);
		} else {
			result.setSdkVersion(new String(version.getValue()));
		}
		return result.setCode(returnCode);
	}

	/**
	 * pfx文件导入
	 * 
	 * @return SmfApiResult
	 */
	public SmfApiResult importPfx(boolean isChangepin, byte[] psPfxData, byte[] psPassword) {

		// The PFX data and password bytes go straight to the native layer together with the
		// boolean flag.
		int returnCode = smfApih.SMF_ImportPfx(ctx, isChangepin, psPfxData, psPassword);
		if (returnCode != 0) {
			setResultMsg(returnCode);
		}
		return result.setCode(returnCode);
	}

	/**
	 * 生成认证请求数据包
	 * 
	 * @return SmfApiResult
	 */
	public SmfApiResult initAuth(AuthType type, String psTicket) {
		byte[] ticket = StringUtils.stringToBytes(psTicket);
		ReturnByteArray result_auth_req = new ReturnByteArray();
		// The auth type goes in as its code with the ticket bytes; the produced request bytes are
		// stored via setAuthResp.
		int returnCode = smfApih.SMF_InitAuth(ctx, type.getCode(), ticket, result_auth_req);
		if (returnCode != 0) {
			setResultMsg(returnCode);
		} else {
			result.setAuthResp(result_auth_req.getValue());
		}
		return result.setCode(returnCode);
	}

	/**
	 * 扩展认证，生成认证请求数据包
	 * 
	 * @return SmfApiResult
	 */
	public SmfApiResult initAuthEx(AuthType type, String addition, String userID, String token, String PassWord) {
		byte[] psTicketAddition = StringUtils.stringToBytes(addition);
		byte[] psTokenUserID = StringUtils.stringToBytes(userID);
		byte[] psTokenTicket = StringUtils.stringToBytes(token);
		byte[] psPassword = StringUtils.stringToBytes(PassWord);
		ReturnByteArray result_auth_req = new ReturnByteArray();
		// The four strings are converted separately and passed in parameter order after the type
		// code.
		int returnCode = smfApih.SMF_InitAuth_Ex(ctx, type.getCode(), psTicketAddition, psTokenUserID, psTokenTicket,
				psPassword, result_auth_req);
		if (returnCode != 0) {
			setResultMsg(returnCode);
		} else {
			result.setAuthResp(result_auth_req.getValue());
		}
		return result.setCode(returnCode);
	}

	/**
	 * 配置初始化
	 * 
	 * @return SmfApiResult
	 */
	public SmfApiResult initConfig(UserConfig userConfig) {
		// The configuration object goes to the native layer whole, without ctx; this call does not
		// set ctx.
		int code = smfApih.SMF_ConfigInit(userConfig);
		if (code != 0) {
			setResultMsg(code);
		}
		return result.setCode(code);
	}

	/**
	 * 本地环境初始化
	 * 
	 * @return SmfApiResult
	 */
	public SmfApiResult initLocalEnvInit(String gid, String pid, String pswSafeLine, String eid, String tid) {
		byte[] pGid = StringUtils.stringToBytes(gid);
		byte[] pPid = StringUtils.stringToBytes(pid);
		byte[] pPswSafeLine = StringUtils.stringToBytes(pswSafeLine);
		byte[] pEid = StringUtils.stringToBytes(eid);
		byte[] pTid = StringUtils.stringToBytes(tid);
		// Like the initialize methods, this fills retCtx, but it takes five identifiers.
		int returnCode = smfApih.SMF_LocalEnvInit(pGid, pPid, pPswSafeLine, pEid, pTid, retCtx);
		// The code is set before the branch so that the early return on failure still carries it.
		result.setCode(returnCode);
		if (returnCode != 0) {
			setResultMsg(returnCode);
			return result;
		}
		// On success the context is kept in the field and also exposed through result.setCtx,
		// which the initialize variants do not do.
		ctx = retCtx.getValue();
		result.setCtx(ctx);
		return result;
	}

	/**
	 * 用户策略初始化
	 * 
	 * @return SmfApiResult
	 */
	public SmfApiResult initUserPolicy() {
		int returnCode = smfApih.SMF_InitUserPolicy(ctx);
		if (returnCode != 0) {
			setResultMsg(returnCode);
		}
		return result.setCode(returnCode);
	}

	/**
	 * SDK初始化
	 * 
	 * @return SmfApiResult
	 */
	public SmfApiResult initialize(String gid, String pid) {
		byte[] pGid = StringUtils.stringToBytes(gid);
		byte[] pPid = StringUtils.stringToBytes(pid);
		// The gid and pid bytes are passed and the context comes back through retCtx.
		int returnCode = smfApih.SMF_Initialize(pGid, pPid, retCtx);
		if (returnCode != 0) {
			setResultMsg(returnCode);
		} else {
			// ctx is replaced only on success; a failed call leaves any earlier context in place.
			ctx = retCtx.getValue();
		}
		return result.setCode(returnCode);
	}

	/**
	 * SDK初始化
	 * 
	 * @return SmfApiResult
	 */
	public SmfApiResult initializeEx(String gid, String tmid, String psswdSafeLine, String enterpriseId) {
		byte[] pGid = StringUtils.stringToBytes(gid);
		byte[] pTmid = StringUtils.stringToBytes(tmid);
		byte[] pPsswdSafeLine = StringUtils.stringToBytes(psswdSafeLine);
		byte[] pEnterpriseId = StringUtils.stringToBytes(enterpriseId);
		// Four identifiers are converted and passed; ctx is set from retCtx only when the code is
		// 0.
		int returnCode = smfApih.SMF_InitializeEx(pGid, pTmid, pPsswdSafeLine, pEnterpriseId, retCtx);
		if (returnCode != 0) {
			setResultMsg(returnCode);
		} else {
			ctx = retCtx.getValue();
		}
		return result.setCode(returnCode);
	}

	/**
	 * 脱机初始化
	 * 
	 * @return SmfApiResult
	 */
	public SmfApiResult initializeOffline(String gid, String pid) {
		byte[] pGid = StringUtils.stringToBytes(gid);
		byte[] pPid = StringUtils.stringToBytes(pid);
		// Offline counterpart of initialize, with the same rule that ctx changes only on success.
		int returnCode = smfApih.SMF_InitializeOffline(pGid, pPid, retCtx);
		if (returnCode != 0) {
			setResultMsg(returnCode);
		} else {
			ctx = retCtx.getValue();
		}
		return result.setCode(returnCode);
	}

	/**
	 * 扩展脱机初始化（指定证书别名）
	 * 
	 * @return SmfApiResult
	 */
	public SmfApiResult initializeOfflineEx(String gid, String tmid, String name, String enterpriseId) {
		byte[] pGid = StringUtils.stringToBytes(gid);
		byte[] pTmid = StringUtils.stringToBytes(tmid);
		byte[] pName = StringUtils.stringToBytes(name);
		byte[] pEnterpriseId = StringUtils.stringToBytes(enterpriseId);
		// The certificate name goes in as the third argument; everything else follows
		// initializeOfflineEx's parameter order.
		int returnCode = smfApih.SMF_InitializeOffline_Ex(pGid, pTmid, pName, pEnterpriseId, retCtx);
		if (returnCode != 0) {
			setResultMsg(returnCode);
		} else {
			ctx = retCtx.getValue();
		}
		return result.setCode(returnCode);
	}

	/**
	 * 指定tid和uid初始化
	 * 
	 * @return SmfApiResult
	 */
	public SmfApiResult initializeTidUid(String psTid, String psUid, String psGid, String psPid, String enterpriseID) {
		byte[] tid = StringUtils.stringToBytes(psTid);
		byte[] uid = StringUtils.stringToBytes(psUid);
		byte[] gid = StringUtils.stringToBytes(psGid);
		byte[] pid = StringUtils.stringToBytes(psPid);
		byte[] enterpriseId = StringUtils.stringToBytes(enterpriseID);
		// Five identifiers are passed in parameter order, and the context is stored only on
		// success.
		int returnCode = smfApih.SMF_InitializeTidUid(tid, uid, gid, pid, enterpriseId, retCtx);
		if (returnCode != 0) {
			setResultMsg(returnCode);
		} else {
			ctx = retCtx.getValue();
		}
		return result.setCode(returnCode);
	}

	/**
	 * 按证书项查找证书并脱机初始化
	 * 
	 * @return SmfApiResult
	 */
	public SmfApiResult offInitByFindCert(String name, CertItemName item, String value) {
		ReturnInt certStatus = new ReturnInt();
		byte[] psCertName = StringUtils.stringToBytes(name);
		byte[] pszItemValue = StringUtils.stringToBytes(value);
		// The native call returns a certificate status and a context together; on success both are
		// kept, the status mapped through CertStatus.
		int returnCode = smfApih.SMF_OffInitByFindCert(psCertName, item.getCode(), pszItemValue, certStatus, retCtx);
		if (returnCode != 0) {
			setResultMsg(returnCode);
		} else {
			ctx = retCtx.getValue();
			result.setCertStatus(CertStatus.getCertStatusByStatus(certStatus.getValue()));
		}
		return result.setCode(returnCode);
	}

	/**
	 * 解析签名数据
	 * 
	 * @return SmfApiResult
	 */
	public SmfApiResult parseSignedMessage(String signeMsg, int need_cert, SignDataItem signDataItem) {
		ReturnByteArray retExtendInfo = new ReturnByteArray();
		// Works on the signed message String without ctx; need_cert is passed as given, and the
		// selected item is decoded with the default charset into data.
		int returnCode = smfApih.SMF_ParseSignedMessage(signeMsg, need_cert, signDataItem.getCode(), retExtendInfo);
		if (returnCode != 0) {
			setResultMsg(returnCode);
		} else {
			result.setData(new String(retExtendInfo.getValue()));
		}
		return result.setCode(returnCode);
	}

	/**
	 * 用户重置口令
	 * 
	 * @return SmfApiResult
	 */
	public SmfApiResult pinReset(String password) {
		byte[] newPassword = StringUtils.stringToBytes(password);
		// Sends only the new password with ctx.
		int returnCode = smfApih.SMF_PinReset(ctx, newPassword);
		if (returnCode != 0) {
			setResultMsg(returnCode);
		}
		return result.setCode(returnCode);
	}

	/**
	 * 生成解锁口令有限流
	 * 
	 * @return SmfApiResult
	 */
	public SmfApiResult pinResetOffline(String newPassword, String logFile) {
		byte[] npassword = StringUtils.stringToBytes(newPassword);
		byte[] logfile = StringUtils.stringToBytes(logFile);
		// Both the new password and the log file string are converted to bytes before the call.
		int returnCode = smfApih.SMF_PinResetOffline(ctx, npassword, logfile);
		if (returnCode != 0) {
			setResultMsg(returnCode);
		}
		return result.setCode(returnCode);
	}

	/**
	 * 注册用户
	 * 
	 * @return SmfApiResult
	 */
	public SmfApiResult registerUser(String pubKey, String question, String answer, String prikey, String pid) {
		// All five strings are passed straight through and no ctx is used.
		int returnCode = smfApih.SMF_RegisterUser(pubKey, question, answer, prikey, pid);
		if (returnCode != 0) {
			setResultMsg(returnCode);
		}
		return result.setCode(returnCode);
	}

	/**
	 * 彻底清除本地证书
	 * 
	 * @return SmfApiResult
	 */
	public SmfApiResult resetAll() {
		// Clears local certificates for the current ctx; the ctx field itself is left unchanged.
		int returnCode = smfApih.SMF_ResetAll(ctx);
		if (returnCode != 0) {
			setResultMsg(returnCode);
		}
		return result.setCode(returnCode);
	}

	/**
	 * Replaces the context reference without calling unInitialize on the previous one.
	 */
	public void setCtx(byte[] ctx) {
		this.ctx = ctx;
	}

	/**
	 * 配置全局的代理协议和参数
	 * 
	 * @return SmfApiResult
	 */
	public SmfApiResult setProxyParam(ProxyProtocolType type, String proxyAddr) {
		byte[] addr = StringUtils.stringToBytes(proxyAddr);
		// Proxy settings go in without ctx: the protocol as its code and the address as bytes.
		int returnCode = smfApih.SMF_SetProxyParam(type.getCode(), addr);
		if (returnCode != 0) {
			setResultMsg(returnCode);
		}
		return result.setCode(returnCode);
	}

	/**
	 * Fills the shared result for a failing code and returns it so callers can chain further
	 * setters such as setRetryCount.
	 */
	public SmfApiResult setResultMsg(int returnCode) {
		ReturnByteArray message = new ReturnByteArray();
		// The message lookup also uses ctx, so it runs with null before initialization or after
		// unInitialize.
		int returnCode_msg = smfApih.SMF_ErrString(ctx, returnCode, message);
		if (returnCode_msg != 0) {
			// If the lookup itself fails, a fixed text stating that SMF_ErrString returned an
			// error code replaces the message.
			result.setMessage("SMF_ErrString方法返回码错误");
		} else {
			result.setMessage(new String(message.getValue()));
		}
		// The original failing code, not the lookup's code, ends up in the result.
		result.setCode(returnCode);
		return result;
	}

	/**
	 * 数字签名
	 * 
	 * @return SmfApiResult
	 */
	public SmfApiResult signData(String planTxt) {
		SmfApiResult _result = new SmfApiResult();
		ReturnByteArray pSignedData = new ReturnByteArray();
		byte[] planText = StringUtils.stringToBytes(planTxt);
		// The plain text is converted to bytes and signed with ctx; the signature is decoded with
		// the default charset into signedMsg.
		int returnCode = smfApih.SMF_SignData(ctx, planText, pSignedData);
		if (returnCode != 0) {
			setResultMsg(_result, returnCode);
		} else {
			_result.setSignedMsg(new String(pSignedData.getValue()));
		}
		return _result.setCode(returnCode);
	}

	/**
	 * 数字签名
	 * 
	 * @return SmfApiResult
	 */
	public SmfApiResult signDataEx(String planTxt) {
		SmfApiResult _result = new SmfApiResult();
		ReturnByteArray pSignedData = new ReturnByteArray();
		byte[] planText = StringUtils.stringToBytes(planTxt);
		// Identical in shape to signData but calls SMF_SignData_ex.
		int returnCode = smfApih.SMF_SignData_ex(ctx, planText, pSignedData);
		if (returnCode != 0) {
			setResultMsg(_result, returnCode);
		} else {
			_result.setSignedMsg(new String(pSignedData.getValue()));
		}
		return _result.setCode(returnCode);
	}

	/**
	 * Pkcs7签名
	 * 
	 * @return SmfApiResult
	 */
	public SmfApiResult signMessage(String planTxt) {
		SmfApiResult _result = new SmfApiResult();
		ReturnByteArray pSignedData = new ReturnByteArray();
		byte[] planText = StringUtils.stringToBytes(planTxt);
		// Produces a PKCS7 signature that signedMsg holds as a String decoded with the default
		// charset.
		int returnCode = smfApih.SMF_SignMessage(ctx, planText, pSignedData);
		if (returnCode != 0) {
			setResultMsg(_result, returnCode);
		} else {
			_result.setSignedMsg(new String(pSignedData.getValue()));
		}
		return _result.setCode(returnCode);
	}

	/**
	 * Pkcs7签名
	 * 
	 * @return SmfApiResult
	 */
	public SmfApiResult signMessageEx(String planTxt, DigestType type, SignFlag flag) {
		SmfApiResult _result = new SmfApiResult();
		ReturnByteArray pSignedData = new ReturnByteArray();
		byte[] planText = StringUtils.stringToBytes(planTxt);
		// The digest type and sign flag are passed as their int codes between the text and the
		// output holder.
		int returnCode = smfApih.SMF_SignMessage_Ext(ctx, planText, type.getCode(), flag.getCode(), pSignedData);
		if (returnCode != 0) {
			setResultMsg(_result, returnCode);
		} else {
			_result.setSignedMsg(new String(pSignedData.getValue()));
		}
		return _result.setCode(returnCode);
	}

	/**
	 * 开始tls连接
	 * 
	 * @return SmfApiResult
	 */
	public SmfApiResult sslConnect(byte[] sctx, String address, int server_port, int ssl_version) {
		byte[] socpsServerAddress = StringUtils.stringToBytes(address);
		// Connects the TLS context sctx, as returned by sslNew, to the converted address; the port
		// and version ints go in unchanged.
		int returnCode = smfApih.SMF_SSLConnect(sctx, socpsServerAddress, server_port, ssl_version);
		if (returnCode != 0) {
			setResultMsg(returnCode);
		}
		return result.setCode(returnCode);
	}

	/**
	 * 异步socket连接
	 * 
	 * @return SmfApiResult
	 */
	public SmfApiResult sslConnectAsynSocket(byte[] sctx, Socket socket) {
		// The Java Socket object is handed directly to the native layer with sctx.
		int returnCode = smfApih.SMF_SSLConnectAsynSocket(sctx, socket);
		if (returnCode != 0) {
			setResultMsg(returnCode);
		}
		return result.setCode(returnCode);
	}

	/**
	 * 同步socket连接
	 * 
	 * @return SmfApiResult
	 */
	public SmfApiResult sslConnectSynSocket(byte[] sctx, Socket socket) {
		// Same arguments as the asynchronous variant; the native method chosen is the only
		// difference.
		int returnCode = smfApih.SMF_SSLConnectSynSocket(sctx, socket);
		if (returnCode != 0) {
			setResultMsg(returnCode);
		}
		return result.setCode(returnCode);
	}

	/**
	 * socket连接测试
	 * 
	 * @return SmfApiResult
	 */
	public SmfApiResult sslConnectTest(String address, int server_port, int ssl_version, int nLoopSleep,
			boolean bClientSide) {
		// Runs without ctx or sctx; the address String and the settings are passed as given.
		int returnCode = smfApih.SMF_SSLConnectTest(address, server_port, ssl_version, nLoopSleep, bClientSide);
		if (returnCode != 0) {
			setResultMsg(returnCode);
		}
		return result.setCode(returnCode);
	}

	/**
	 * 释放ssl连接上下文
	 * 
	 * @return SmfApiResult
	 */
	public SmfApiResult sslFree(byte[] sctx) {
		// Releases sctx. This class keeps no reference to it, so the caller must not use it
		// afterwards.
		int returnCode = smfApih.SMF_SSLFree(sctx);
		if (returnCode != 0) {
			setResultMsg(returnCode);
		}
		return result.setCode(returnCode);
	}

	/**
	 * 获取ssl连接的客户端地址
	 * 
	 * @return SmfApiResult
	 */
	public SmfApiResult sslGetClientAddress(byte[] sctx) {
		// The client address is stored as raw bytes, without decoding.
		ReturnByteArray client_address = new ReturnByteArray();
		int returnCode = smfApih.SMF_SSLGetClientAddress(sctx, client_address);
		if (returnCode != 0) {
			setResultMsg(returnCode);
		} else {
			result.setAddress(client_address.getValue());
		}
		return result.setCode(returnCode);
	}

	/**
	 * 获取原SOCKET
	 * 
	 * @return SmfApiResult
	 */
	public SmfApiResult sslGetSocket(byte[] sctx) {
		// A new, unconnected Socket is passed for the native layer to fill; it is kept in the
		// result only on success.
		Socket socket = new Socket();
		int returnCode = smfApih.SMF_SSLGetSoket(sctx, socket);
		if (returnCode != 0) {
			setResultMsg(returnCode);
		} else {
			result.setSocket(socket);
		}
		return result.setCode(returnCode);
	}

	/**
	 * 新生成ssl连接的上下文环境
	 * 
	 * @return SmfApiResult
	 */
	public SmfApiResult sslNew() {
		ReturnByteArray sctx = new ReturnByteArray();
		// Creates a TLS context from ctx; the sctx stored in the result is what the other ssl
		// methods take.
		int returnCode = smfApih.SMF_SSLNew(ctx, sctx);
		if (returnCode != 0) {
			setResultMsg(returnCode);
		} else {
			result.setSctx(sctx.getValue());
		}
		return result.setCode(returnCode);
	}

	/**
	 * 新生成ssl连接的上下文环境（是否使用ssl加速卡)
	 * 
	 * @return SmfApiResult
	 */
	public SmfApiResult sslNewEx(boolean use_Ssl_Accelerator) {
		ReturnByteArray sctx = new ReturnByteArray();
		// The accelerator flag becomes 1 or 0 before the call.
		int returnCode = smfApih.SMF_SSLNew_Ex(ctx, use_Ssl_Accelerator ? 1 : 0, sctx);
		if (returnCode != 0) {
			setResultMsg(returnCode);
		} else {
			result.setSctx(sctx.getValue());
		}
		return result.setCode(returnCode);
	}

	/**
	 * SSL连接等待接收的buff字节数
	 * 
	 * @return SmfApiResult
	 */
	public SmfApiResult sslPending(byte[] sctx) {
		// Only negative values count as errors here; a value of 0 or more is stored as the code
		// without a message, so 512 pending bytes gives code 512.
		int returnCode = smfApih.SMF_SSLPending(sctx);
		if (returnCode < 0) {
			setResultMsg(returnCode);
		}
		return result.setCode(returnCode);
	}

	/**
	 * SSL接收数据
	 * 
	 * @return SmfApiResult
	 */
	public SmfApiResult sslRecv(byte[] sctx) {
		ReturnByteArray buf = new ReturnByteArray();
		// The received bytes are stored raw in receiveMsg, only on success.
		int returnCode = smfApih.SMF_SSLRecv(sctx, buf);
		if (returnCode != 0) {
			setResultMsg(returnCode);
		} else {
			result.setReceiveMsg(buf.getValue());
		}
		return result.setCode(returnCode);
	}

	/**
	 * SSL发送数据
	 * 
	 * @return SmfApiResult
	 */
	public SmfApiResult sslSend(byte[] sctx, byte[] sndBuff) {
		ReturnInt sendSize = new ReturnInt();
		// Uses SMF_SSLSendEx, which also returns how many bytes were sent; that count goes into
		// sendLength.
		int returnCode = smfApih.SMF_SSLSendEx(sctx, sndBuff, sendSize);
		if (returnCode != 0) {
			setResultMsg(returnCode);
		} else {
			result.setSendLength(sendSize.getValue());
		}
		return result.setCode(returnCode);
	}

	/**
	 * 将已连接的SOCKET设置入connection
	 * 
	 * @return SmfApiResult
	 */
	public SmfApiResult sslSetSocket(byte[] sctx, Socket socket) {
		// Attaches an already connected Java Socket to sctx.
		int returnCode = smfApih.SMF_SSLSetSocket(sctx, socket);
		if (returnCode != 0) {
			setResultMsg(returnCode);
		}
		return result.setCode(returnCode);
	}

	/**
	 * 关闭SSL连接
	 * 
	 * @return SmfApiResult
	 */
	public SmfApiResult sslShutdown(byte[] sctx) {
		// Shuts down the connection but does not free sctx; sslFree does that.
		int returnCode = smfApih.SMF_SSLShutdown(sctx);
		if (returnCode != 0) {
			setResultMsg(returnCode);
		}
		return result.setCode(returnCode);
	}

	/**
	 * ssl速度测试
	 * 
	 * @return SmfApiResult
	 */
	public SmfApiResult sslSpeedTest(String address, int server_port, int ssl_version, int nLoopSleep,
			SpeedTestFlag nloop) {
		ReturnDouble pdSpeed = new ReturnDouble();
		ReturnDouble spendTimes = new ReturnDouble();
		// The native signature takes the elapsed-time holder before the speed holder; on success
		// both are chained into the result.
		int returnCode = smfApih.SMF_SSLSpeedTest(address, server_port, ssl_version, nLoopSleep, nloop.getCode(),
				spendTimes, pdSpeed);
		if (returnCode != 0) {
			setResultMsg(returnCode);
		} else {
			result.setSpendTimes(spendTimes.getValue()).setSpeed(pdSpeed.getValue());
		}
		return result.setCode(returnCode);
	}

	/**
	 * SDK反初始化
	 * 
	 * @return SmfApiResult
	 */
	public SmfApiResult unInitialize() {
		// ctx is set to null only on success, so after a failure it is still passed to later
		// calls.
		int returnCode = smfApih.SMF_Uninitialize(ctx);
		if (returnCode != 0) {
			setResultMsg(returnCode);
		} else {
			ctx = null;
		}
		return result.setCode(returnCode);
	}

	/**
	 * 验证数字签名
	 * 
	 * @return SmfApiResult
	 */
	public SmfApiResult verifyData(DigestType digest_mode, String plainText, String signedtxt, String cid) {
		byte[] plain = StringUtils.stringToBytes(plainText);
		byte[] signed = StringUtils.stringToBytes(signedtxt);
		byte[] cid1 = StringUtils.stringToBytes(cid);
		// The digest mode goes in as its code between the plain text and the signature; only the
		// code tells whether verification passed.
		int returnCode = smfApih.SMF_VerifyData(ctx, plain, digest_mode.getCode(), signed, cid1);
		if (returnCode != 0) {
			setResultMsg(returnCode);
		}
		return result.setCode(returnCode);
	}

	/**
	 * 验证Pkcs7签名
	 * 
	 * @return SmfApiResult
	 */
	public SmfApiResult verifyMessage(String pszSign) {
		byte[] psSign = StringUtils.stringToBytes(pszSign);
		// The whole signed message is converted to bytes and checked with ctx.
		int returnCode = smfApih.SMF_VerifyMessage(ctx, psSign);
		if (returnCode != 0) {
			setResultMsg(returnCode);
		}
		return result.setCode(returnCode);
	}

	/**
	 * 验证Pkcs7签名
	 * 
	 * @return SmfApiResult
	 */
	public SmfApiResult verifyMessageEx(String cid, String pszPlainText, String pszSign) {
		byte[] cid1 = StringUtils.stringToBytes(cid);
		byte[] pszPlainText1 = StringUtils.stringToBytes(pszPlainText);
		byte[] pszSign1 = StringUtils.stringToBytes(pszSign);
		// This overload passes cid, plain text and signature, and returns only the code.
		int returnCode = smfApih.SMF_VerifyMessage_Ext(ctx, cid1, pszPlainText1, pszSign1);
		if (returnCode != 0) {
			setResultMsg(returnCode);
		}
		return result.setCode(returnCode);
	}

	/**
	 * 验证Pkcs7签名
	 * 
	 * @return SmfApiResult
	 */
	public SmfApiResult verifyMessageEx(String plainData, boolean bDataHash) {
		ReturnByteArray decryptMsg = new ReturnByteArray();
		byte[] pbSignedData = StringUtils.stringToBytes(plainData);
		// This overload passes a 1 or 0 hash flag and returns the recovered content in original.
		int returnCode = smfApih.SMF_VerifyMessage_Ex(ctx, pbSignedData, bDataHash ? 1 : 0, decryptMsg);
		if (returnCode != 0) {
			setResultMsg(returnCode);
		} else {
			result.setOriginal(decryptMsg.getValue());
		}
		return result.setCode(returnCode);
	}

	/**
	 * 验证口令
	 * 
	 * @return SmfApiResult
	 */
	public SmfApiResult verifyPin(String password) {
		byte[] pPasswd = StringUtils.stringToBytes(password);
		ReturnInt retryCount = new ReturnInt();
		// The retry count is filled by the native call but stored only on failure.
		int returnCode = smfApih.SMF_VerifyPin(ctx, pPasswd, retryCount);
		if (returnCode != 0) {
			setResultMsg(returnCode).setRetryCount(retryCount.getValue());
		}
		return result.setCode(returnCode);
	}

	/**
	 * The parameter shadows the shared field, so this overload writes into the caller's object and
	 * leaves the shared result untouched.
	 */
	public SmfApiResult setResultMsg(SmfApiResult result, int returnCode) {
		ReturnByteArray message = new ReturnByteArray();
		int returnCode_msg = smfApih.SMF_ErrString(ctx, returnCode, message);
		if (returnCode_msg != 0) {
			result.setMessage("SMF_ErrString方法返回码错误");
		} else {
			result.setMessage(new String(message.getValue()));
		}
		result.setCode(returnCode);
		return result;
	}

}
