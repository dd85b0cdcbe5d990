/* Stand-in for the GM TLS provider's SSL context (SM2/SM4 TLS with the SMF certificate manager); the provider is not available, so building one fails with GMSSLErrorCode.CREATE_SSL_CONTEXT. */
package kl.ssl.smf;

import com.zentafen.smf.api.certmgr.CertMgrClient;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import kl.ssl.exception.GMSSLErrorCode;

public class GMSSLContext {

    public GMSSLContext(CertMgrClient certMgrClient, String[] certChain, boolean spa, boolean sessionTicket) {
        throw GMSSLErrorCode.CREATE_SSL_CONTEXT.toException(
                new UnsupportedOperationException("GM TLS provider not available"));
    }

    public SSLContext getSslContext() {
        throw GMSSLErrorCode.CREATE_SSL_CONTEXT.toException();
    }

    public TrustManager[] getTrustManagers() {
        throw GMSSLErrorCode.CREATE_SSL_CONTEXT.toException();
    }
}
