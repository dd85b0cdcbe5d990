/*
 * Bridges the SDK's Java objects to the HKELocal native library: the constructor hands app
 * credentials and a device identifier to native code, and dispatch routes each HKEApiRequest by
 * its txId to a private method that checks its inputs and calls one native function. Most of those
 * methods pass the token's left and right halves with nulls turned into empty strings, then unwrap
 * the returned JniResult, which throws on a nonzero code. Signing operations add a signature made
 * with a keystore key whose alias is derived from the token's left half. handleResponse takes the
 * server's reply back through native code and, for activation, corrects the biometry state against
 * the local keystore.
 */
package cn.com.lorvatix.sdk.hke;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import cn.com.lorvatix.sdk.hke.data.AuthenticateInfo;
import cn.com.lorvatix.sdk.hke.data.DeviceInfoProvider;
import cn.com.lorvatix.sdk.hke.data.JniResult;
import cn.com.lorvatix.sdk.hke.data.Token;
import cn.com.lorvatix.sdk.hke.util.KeyStoreUtils;
import cn.com.lorvatix.sdk.hke.util.Preconditions;
import cn.com.lorvatix.sdk.hke.util.SecurityProvider;
import cn.com.lorvatix.sdk.hke.util.StringUtils2;
import cn.com.lorvatix.sdk.hke.util.exception.BiometrySecurityException;
import cn.com.lorvatix.sdk.hke.util.exception.HKEException;

import java.security.KeyStore;
import java.security.Signature;

public class HKENative {
    static {
        // Runs once when the class is initialized; every native method below depends on it, and if
        // the library cannot be loaded System.loadLibrary throws UnsatisfiedLinkError and the
        // class cannot be used.
        System.loadLibrary("HKELocal");
    }

    private native void H4728f278b1371bfd6c3804c60f121bb5b72b9089(Context context, String productId, String androidId,
            String appId, String appSecret, String serverKey, int sdkVersion);

    private native String H647f9833b411c66837e8715bc9b80c64fc3201b9(String userId);

    private native JniResult<String> Hbd0a9e172fc95740ec668943f78ee015d1896a47(String userId, String deviceInfo);

    private native JniResult<String> Hc989edfc77692619ac96a01cc42bd8faa2e4af03(String left, String right);

    private native JniResult<String> Haf994cee8267bfcc613f4ab927a36c7cf268870f(String left, String right,
            String encryptedPassword, String encryptedClientRandom, String signatureBase64,
            String b64businessText);

    private native JniResult<String> Hddc38d9ed6178a777cb5b889b3f1fec47960029c(String left, String right);

    private native String Ha48c8bb50567fde176d42110365b1ebebdca2645(String secret);

    private native JniResult<String> H2ae62e9d1553a7815b58c469cf6d2b96f4029812(String left, String right,
            String signatureDate, String publicKey);

    private native JniResult<String> H2ca31a82b21a96460da830f43f5c65eea9a413ad(String left, String right,
            String encryptedPassword, String encryptedClientRandom);

    private native JniResult<String> H6c749ed92cb001d2783981b5cba867cdbe242351(String left, String right,
            String encryptedPassword, String encryptedClientRandom, String encryptedPasswordNew,
            String encryptedClientRandomNew);

    private native JniResult<String> H4597bd9c9fb058bd4a8a701eff45652dcfb50965(String left, String right,
            String encryptedPassword, String encryptedClientRandom);

    private native JniResult<String> Hdf94fd5e8266b9a4b1f576956f884ff5c58272cb(String left, String right);

    private native JniResult<String> H01866c0eabe395b69fbf0da90e9675e8bdbd7a25(String left, String right);

    private native JniResult<HKEApiResult> Ha3c90955edb7fea0fd2fab7e24235d385386666e(String userId,
            String tokenRight, String response);

    static native boolean Hd4b7a0d25a8fe23e5e469171bcb3538cbd0bfbcf(String licenseString);

    private static native String Hc84ba538f9d9e323c25149432cc8dda0efdfad12(Context context);

    private static native void Hee7f976177d5a68b7a671cafe700183a08ff5247(boolean useDebugPublicKey,
            String debugPublicKey);

    private static native void H4d7cc44c27b14c4d98ae85992dfb82c4e905c82e(int level);

    private final SecurityProvider securityProvider;
    /**
     * Taken from the provider once at construction and may be null; the signing methods check it
     * before use, and handleResponse skips the biometry correction without one.
     */
    private final KeyStore keyStore;
    private final DeviceInfoProvider deviceInfoProvider;

    /**
     * The native setup call is made here, so it precedes every instance operation; credentials are
     * read from the provider again for each new instance.
     */
    HKENative(Context context, DeviceInfoProvider deviceInfoProvider,
            SecurityProvider securityProvider, String productId) {
        this.deviceInfoProvider = deviceInfoProvider;
        this.securityProvider = securityProvider;
        this.keyStore = securityProvider.getKeyStore();

        String appId = securityProvider.getAppId();
        String appSecret = securityProvider.getAppSecret();
        String serverKey = securityProvider.getServerKey();
        // The native side receives the context as given, while the device identifier is computed
        // from its application context.
        H4728f278b1371bfd6c3804c60f121bb5b72b9089(context, productId,
                deviceInfoProvider.getDeviceIdentifier(context.getApplicationContext()),
                appId, appSecret, serverKey, Build.VERSION.SDK_INT);
    }

    /**
     * Static, so it needs no instance and can be called before any constructor has passed
     * credentials to native code.
     */
    public static String getDeviceId(Context context) {
        return Hc84ba538f9d9e323c25149432cc8dda0efdfad12(context);
    }

    /**
     * Handles txId 6002; only the token is checked, and its null or empty halves are sent as "".
     */
    private String getDeviceStatus(Token t) throws HKEException {
        Preconditions.check(t, 269561858);
        JniResult<String> jniResult = Hdf94fd5e8266b9a4b1f576956f884ff5c58272cb(nullToEmpty(t.getLeft()),
                nullToEmpty(t.getRight()));
        // getValue throws the HKEException held by the result when native code reported a nonzero
        // code, so a failure surfaces as an exception rather than a returned string.
        return jniResult.getValue();
    }

    /**
     * Handles txId 6006; unlike authorizeBusinessText, the password and client random are required
     * here and passed on unchanged.
     */
    private String verifyPassword(Token t, String pwdBase64,
            String clientRandomBase64) throws HKEException {
        Preconditions.check(t, 269561858);
        Preconditions.check(pwdBase64, 269561860);
        Preconditions.check(clientRandomBase64, 269561861);
        return H4597bd9c9fb058bd4a8a701eff45652dcfb50965(nullToEmpty(t.getLeft()), nullToEmpty(t.getRight()),
                pwdBase64, clientRandomBase64).getValue();
    }

    /**
     * Handles txId 6004 when the request carries no Signature. Password, client random and
     * business text may be null or empty and reach native code as ""; the fifth argument is the
     * signature slot, left empty here, whereas signBusinessText fills it and empties the password
     * slots.
     */
    private String authorizeBusinessText(Token t, String pwdBase64, String clientRandomBase64,
            String businessTextBase64) throws HKEException {
        Preconditions.check(t, 269561858);
        JniResult<String> jniResult = Haf994cee8267bfcc613f4ab927a36c7cf268870f(
                nullToEmpty(t.getLeft()),
                nullToEmpty(t.getRight()),
                nullToEmpty(pwdBase64), nullToEmpty(clientRandomBase64),
                "",
                nullToEmpty(businessTextBase64));
        return jniResult.getValue();
    }

    /**
     * Handles txId 6007 and requires both the current and the new password with their client
     * randoms, each checked under its own code.
     */
    private String changePassword(Token t, String pwdBase64,
            String clientRandomBase64, String pwdNewBase64,
            String clientRandomNewBase64) throws HKEException {
        Preconditions.check(t, 269561858);
        Preconditions.check(pwdBase64, 269561860);
        Preconditions.check(clientRandomBase64, 269561861);
        Preconditions.check(pwdNewBase64, 269561862);
        Preconditions.check(clientRandomNewBase64, 269561863);
        return H6c749ed92cb001d2783981b5cba867cdbe242351(nullToEmpty(t.getLeft()), nullToEmpty(t.getRight()),
                pwdBase64, clientRandomBase64, pwdNewBase64, clientRandomNewBase64).getValue();
    }

    /**
     * Handles txId 6009: the key alias is derived from the token's left half and must be
     * non-empty, the keystore's public key for that alias is read, the right half is signed with
     * that key, and all four values go to native code.
     */
    private String signLogin(Token t, Signature signature) throws HKEException {
        Preconditions.check(t, 269561858);
        Preconditions.check(signature, 269561859);
        Preconditions.check(keyStore, 269561868);
        String left = t.getLeft();
        String keyAlias = KeyStoreUtils.toKeyAlias(left);
        Preconditions.check(!TextUtils.isEmpty(keyAlias), 269561867);
        String pk;
        pk = KeyStoreUtils.getPublicKey(keyStore, keyAlias);
        String rightBase64 = signWithKey(nullToEmpty(t.getRight()), keyAlias, signature);
        return H2ae62e9d1553a7815b58c469cf6d2b96f4029812(nullToEmpty(t.getLeft()), nullToEmpty(t.getRight()),
                nullToEmpty(rightBase64), nullToEmpty(pk)).getValue();
    }

    /**
     * Second path for txId 6004, taken when a Signature is present; the alias rules match
     * signLogin, but no public key is sent and the business text goes in the last slot.
     */
    private String signBusinessText(Token t, Signature signature, String businesstext) throws
            HKEException {
        Preconditions.check(t, 269561858);
        Preconditions.check(signature, 269561859);
        Preconditions.check(keyStore, 269561868);
        String left = t.getLeft();
        String keyAlias = KeyStoreUtils.toKeyAlias(left);
        Preconditions.check(!TextUtils.isEmpty(keyAlias), 269561867);
        String rightBase64 = signWithKey(nullToEmpty(t.getRight()), keyAlias, signature);
        return Haf994cee8267bfcc613f4ab927a36c7cf268870f(nullToEmpty(t.getLeft()), nullToEmpty(t.getRight()),
                "", "", nullToEmpty(rightBase64), nullToEmpty(businesstext)).getValue();
    }

    /**
     * Native code first turns the secret into the text to sign, and an empty result is rejected
     * before the keystore is used. getBytes() encodes that text with the platform default charset.
     */
    private String signWithKey(String secretBase64, String keyAlias, Signature signature) throws
            HKEException {
        String signDataBase64 = Ha48c8bb50567fde176d42110365b1ebebdca2645(secretBase64);
        Preconditions.check(!TextUtils.isEmpty(signDataBase64), 269564416);
        return KeyStoreUtils
                .signData(keyStore, signature, signDataBase64.getBytes(), keyAlias);
    }

    /**
     * 设置SDK内部日志等级
     */
    static void setLogLevel(int level) {
        H4d7cc44c27b14c4d98ae85992dfb82c4e905c82e(level);
    }

    /**
     * 终端生物识别状态转换
     *
     * @param resp 响应
     * @param keyStore keystore
     * @param aliasBase64 keystore中的密钥别名
     */
    private static void updateBiometryState(AuthenticateInfo resp, KeyStore keyStore, String aliasBase64) throws BiometrySecurityException {
        // Maps the server state onto the terminal state reported to callers: 0 stays 0, 1 stays 1,
        // 3 becomes 4, and 2 becomes 3 only if the keystore holds a public key under the alias
        // equal to the server's, otherwise 2. Example: server state 2 with no key stored locally
        // yields 2. Any other value falls to default and yields 0, because terminalState starts at
        // 0.
        int serverBioState = resp.getServerBiometryState();
        int terminalState = 0;
        switch (serverBioState) {
            case 0:
                terminalState = 0;
                break;
            case 1:
                terminalState = 1;
                break;
            case 2:
                terminalState = 3;
                String pubKey = resp.getServerBiometryPublicKey();
                String storedPublicKey = KeyStoreUtils.getPublicKey(keyStore, aliasBase64);
                //根据公钥判断密钥状态
                if (TextUtils.isEmpty(storedPublicKey) || !StringUtils2.isEqual(storedPublicKey,
                        pubKey)) {
                    terminalState = 2;
                }
                break;
            case 3:
                terminalState = 4;
                break;
            default: //unknow...
                break;
        }
        // Overwrites the field in place, so after this call getServerBiometryState returns the
        // terminal state, not the value the server sent.
        resp.setServerBiometryState(terminalState);
    }

    public static void setDebugMode(boolean debugMode, String debugPublicKey) {
        Hee7f976177d5a68b7a671cafe700183a08ff5247(debugMode, debugPublicKey);
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so both come back as ""; any other string is
     * returned as is.
     */
    private static String nullToEmpty(String p) {
        return TextUtils.isEmpty(p) ? "" : p;
    }

    /**
     * Handles txId 6001. The native call derives an identity from the user id, and it is set on
     * the provider before the provider's toString() is taken and sent with the user id, so that
     * string reflects the provider after the update.
     */
    private String activate(String userId) throws HKEException {
        Preconditions.check(userId, 269561857);
        String identity = H647f9833b411c66837e8715bc9b80c64fc3201b9(userId);
        deviceInfoProvider.setIdentity(identity);
        JniResult<String> ar = Hbd0a9e172fc95740ec668943f78ee015d1896a47(userId, deviceInfoProvider.toString());
        return ar.getValue();
    }

    /**
     * Handles txId 6003 with only the token checked.
     */
    private String getStatus(Token t) throws HKEException {
        Preconditions.check(t, 269561858);
        JniResult<String> jniResult = Hc989edfc77692619ac96a01cc42bd8faa2e4af03(nullToEmpty(t.getLeft()),
                nullToEmpty(t.getRight()));
        return jniResult.getValue();
    }

    /**
     * Handles txId 6005 with only the token checked.
     */
    private String getDeviceInfo(Token t) throws HKEException {
        Preconditions.check(t, 269561858);
        JniResult<String> jniResult = Hddc38d9ed6178a777cb5b889b3f1fec47960029c(
                nullToEmpty(t.getLeft()),
                nullToEmpty(t.getRight()));
        return jniResult.getValue();
    }

    /**
     * Handles txId 6008; the new password and client random are checked with the same codes
     * verifyPassword uses for the current ones.
     */
    private String resetPassword(Token t, String newPwdBase64,
            String newClientRandomBase64) throws HKEException {
        Preconditions.check(t, 269561858);
        Preconditions.check(newPwdBase64, 269561860);
        Preconditions.check(newClientRandomBase64, 269561861);
        return H2ca31a82b21a96460da830f43f5c65eea9a413ad(nullToEmpty(t.getLeft()), nullToEmpty(t.getRight()),
                newPwdBase64, newClientRandomBase64).getValue();
    }

    /**
     * Handles txId 6010 with only the token checked.
     */
    private String getUserInfo(Token t) throws HKEException {
        Preconditions.check(t, 269561858);
        return H01866c0eabe395b69fbf0da90e9675e8bdbd7a25(nullToEmpty(t.getLeft()), nullToEmpty(t.getRight()))
                .getValue();
    }

    /**
     * The response, its user identity and the raw response text are required; the token is
     * optional, and a missing token or right half is sent as "".
     */
    HKEApiResult handleResponse(HKEApiResponse response) throws HKEException {
        Preconditions.check(response, 269561865);
        Preconditions.check(response.getUserIdentity(), 269561857);
        Preconditions.check(response.getResponse(), 269561866);
        String tokenRight = null;
        if (response.getToken() != null) {
            tokenRight = response.getToken().getRight();
        }
        JniResult<HKEApiResult> jr = Ha3c90955edb7fea0fd2fab7e24235d385386666e(response.getUserIdentity(),
                nullToEmpty(tokenRight), response.getResponse());
        HKEApiResult resp = jr.getValue();
        //激活应答时根据本地密钥校正生物识别状态
        if (resp.getTxId() == 6001 && keyStore != null) {
            String left = response.getUserIdentity();
            // Here the alias is derived from the response's user identity, whereas the signing
            // methods derive it from the token's left half.
            String keyAlias = KeyStoreUtils.toKeyAlias(left);
            updateBiometryState(resp.getAuthenticateInfo(), keyStore, keyAlias);
        }
        return resp;
    }

    /**
     * Each known txId goes to exactly one helper, except 6004, which splits on whether a Signature
     * was supplied; any other value, including the default 0, throws HKEException with code -1.
     */
    String dispatch(HKEApiRequest req) throws HKEException {
        Preconditions.check(req, 269561864);
        int txId = req.getTxId();
        switch (txId) {
            case 6001:
                return activate(req.getUserIdentity());
            case 6008:
                return resetPassword(req.getToken(), req.getEncryptedPassword(),
                        req.getEncryptedClientRandom());
            case 6007:
                return changePassword(req.getToken(), req.getEncryptedPassword(),
                        req.getEncryptedClientRandom(), req.getEncryptedPasswordNew(), req.getEncryptedClientRandomNew());
            case 6010:
                return getUserInfo(req.getToken());
            case 6006:
                return verifyPassword(req.getToken(), req.getEncryptedPassword(),
                        req.getEncryptedClientRandom());
            case 6003:
                return getStatus(req.getToken());
            case 6004:
                if (req.getSignature() != null) {
                    return signBusinessText(req.getToken(),
                            req.getSignature(), req.getBusinessText());
                } else {
                    return authorizeBusinessText(req.getToken(), req.getEncryptedPassword(),
                            req.getEncryptedClientRandom(), req.getBusinessText());
                }
            case 6009:
                return signLogin(req.getToken(), req.getSignature());
            case 6005:
                return getDeviceInfo(req.getToken());
            case 6002:
                return getDeviceStatus(req.getToken());
            default:
                throw new HKEException(-1, "Illegal txcode");
        }
    }


    boolean verifyLicense(String serial) {
        // A null serial is sent as "".
        return Hd4b7a0d25a8fe23e5e469171bcb3538cbd0bfbcf(nullToEmpty(serial));
    }

    /**
     * Signs through the security provider rather than the keystore; a null result becomes "",
     * otherwise the bytes are Base64-encoded with NO_WRAP, so the string has no line breaks.
     */
    String strongSign(byte[] dataToSign) {
        byte[] signature = securityProvider.sign(dataToSign);
        if (signature == null) {
            return "";
        } else {
            return Base64.encodeToString(signature, Base64.NO_WRAP);
        }
    }
}
