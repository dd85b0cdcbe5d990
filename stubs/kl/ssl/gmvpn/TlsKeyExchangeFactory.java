/* Stand-in for the GM TLS provider's key exchange factory. */
package kl.ssl.gmvpn;

import java.io.IOException;

public interface TlsKeyExchangeFactory {

    TlsKeyExchange createRSAKeyExchange(int keyExchange) throws IOException;

    TlsKeyExchange createSM2KeyExchange(int keyExchange) throws IOException;
}
