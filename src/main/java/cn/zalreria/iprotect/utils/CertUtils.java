/*
 * Instance wrappers over native certificate routines in the shared library: building request info
 * from a public modulus, building a certificate signing request, and producing a signature from a
 * blind-signature input. Each public method forwards its arguments unchanged to a final native
 * method and returns its result. The library loads once, when the class first initializes.
 */
package cn.zalreria.iprotect.utils;

/**
 * 描述：证书工具类<br>
 */
public class CertUtils {
    static {
        System.loadLibrary(CBuildConfig.loadLibraryName);
    }

    /**
     * Digest identifiers: 1 for SHA-1 and 0 for MD5. They are mutable statics rather than
     * constants, and this class never reads them.
     */
    public static int ALGORITHM_SHA1 = 0x01;// 标识sha1算法

    public static int ALGORITHM_MD5 = 0x00;// 标识md5算法

    /**
     * 根据证书公钥模数生成请求信息
     *
     * @param publicModule 公钥模数
     */
    public byte[] creatCertRequestInfo(byte[] publicModule,
                                       byte[] algorithmIdentifier, String path) {
        return creatNativeRequestInfo(publicModule, algorithmIdentifier, path);
    }

    /**
     * 得到创建csr的数据
     *
     * @param pubicKey             公钥模数
     * @param algorithmIdentifier  算法标识
     * @param signatureCertRequest 签名参数
     * @return csr请求
     */
    public byte[] creatCertSignRequest(byte[] pubicKey,
                                       byte[] algorithmIdentifier, int signatureCertRequest) {

        return creatNativeCertSignRequest(pubicKey, algorithmIdentifier,
                signatureCertRequest);
    }

    /**
     * 根据盲签名明文得到签名
     *
     * @param base64 明文
     * @param length 长度
     * @return 签文
     */
    public String getBeebSign(String base64, int length) {
        return getNativeBeebSign(base64, length);
    }

    public final native byte[] creatNativeRequestInfo(byte[] publicModule,
                                                 byte[] algorithmIdentifier, String path);

    public final native byte[] creatNativeCertSignRequest(byte[] pubicKey,
                                                     byte[] algorithmIdentifier, int signatureCertRequest);

    public final native String getNativeBeebSign(String base64, int length);

}
