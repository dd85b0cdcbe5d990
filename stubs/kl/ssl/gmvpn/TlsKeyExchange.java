/* Stand-in for the GM TLS provider's key exchange (one handshake's SM2/RSA key agreement). */
package kl.ssl.gmvpn;

public interface TlsKeyExchange {
}
