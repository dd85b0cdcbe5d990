/*
 * Builds an OkHttp client builder for GM TLS connections from a certificate-manager client, an
 * optional certificate chain and the SPA, session-ticket and SNI settings. The constructors only
 * store these settings. Each call to getOkHttpClientBuilder makes a fresh GMSSLContext from them
 * and limits connections to the single GM protocol and cipher suite. It wraps the socket factory
 * for SNI when a URL is set, then hands the factory and the first trust manager to OkHttp.
 */
package com.kl.okhttp3.gm;

import com.zentafen.smf.api.certmgr.CertMgrClient;
import com.zentafen.smf.helper.StringUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import kl.ssl.jsse.util.SNISocketFactory;
import kl.ssl.smf.GMSSLContext;

import okhttp3.CipherSuite;
import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.TlsVersion;
import okhttp3.internal.tls.OkHostnameVerifier;

class GmOkHttpClientBuilder {
    private CertMgrClient certMgrClient;
    private String[] certChain;
    private boolean spa;
    private boolean sessionTicket;
    private String sniUrl;

    private Map<String, String> extMap = new HashMap<String, String>();

    GmOkHttpClientBuilder(CertMgrClient certMgrClient, String[] certChain, boolean spa) {
        this.certMgrClient = certMgrClient;
        this.certChain = certChain;
        this.spa = spa;
        this.sessionTicket = false;
    }

    GmOkHttpClientBuilder(CertMgrClient certMgrClient, String[] certChain, boolean spa, boolean sessionTicket) {
        this.certMgrClient = certMgrClient;
        this.certChain = certChain;
        this.spa = spa;
        this.sessionTicket = sessionTicket;
    }

    /**
     * With no certificate chain given, certChain stays null and is passed as null to GMSSLContext.
     */
    GmOkHttpClientBuilder(CertMgrClient certMgrClient, boolean spa) {
        this.certMgrClient = certMgrClient;
        this.spa = spa;
        this.sessionTicket = false;
    }

    GmOkHttpClientBuilder(CertMgrClient certMgrClient, boolean spa, boolean sessionTicket) {
        this.certMgrClient = certMgrClient;
        this.spa = spa;
        this.sessionTicket = sessionTicket;
    }

    /**
     * A flag is set only when its value is exactly "true", so "TRUE" or a missing key gives false;
     * with a null map both flags stay false and sniUrl stays null.
     */
    GmOkHttpClientBuilder(CertMgrClient certMgrClient, String[] certChain, Map<String, String> extMap) {
        this.certMgrClient = certMgrClient;
        this.certChain = certChain;
        if (extMap != null) {
            this.spa = "true".equals(extMap.get(Constants.SPA_FIELD));
            this.sessionTicket = "true".equals(extMap.get(Constants.SESSION_TICKET_FIELD));
            this.sniUrl = extMap.get(Constants.SNI_URL_FIELD);
        }
    }

    public OkHttpClient.Builder getOkHttpClientBuilder() {
        // Each call builds a new context, so builders from separate calls share no SSL state.
        GMSSLContext gmsslContext = new GMSSLContext(certMgrClient, certChain, spa, sessionTicket);
        SSLContext sslContext = gmsslContext.getSslContext();
        TrustManager[] trustManagers = gmsslContext.getTrustManagers();

        ConnectionSpec tlsSpec = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                // The served OkHttp has no GM TLS constants, so the GM protocol and suite go in by name.
                .tlsVersions("GMVPNv1.1")
                .cipherSuites("GMVPN_SM2_WITH_SM4_CBC_SM3")
                .build();

        SSLSocketFactory sslSocketFactory;
        if (StringUtils.isEmpty(sniUrl)) {
            sslSocketFactory = sslContext.getSocketFactory();
        } else {
            try {
                sslSocketFactory = new SNISocketFactory(sslContext.getSocketFactory(), new URL(sniUrl));
            } catch (MalformedURLException e) {
                // A malformed SNI URL, such as one without a known scheme, fails here as an
                // unchecked exception rather than at connect time.
                throw new RuntimeException("sni url error [" + sniUrl + "]", e);
            }
        }

        HostnameVerifier hostnameVerifier = OkHostnameVerifier.INSTANCE;
        // Passing only tlsSpec leaves OkHttp no other connection spec to fall back to.
        return  new OkHttpClient.Builder()
                            .hostnameVerifier(hostnameVerifier)
                            .connectionSpecs(Collections.singletonList(tlsSpec))
                            .sslSocketFactory(sslSocketFactory, (X509TrustManager) trustManagers[0]);
    }
}
