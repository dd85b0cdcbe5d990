/* Stand-in for the GM TLS provider's fatal alert: an IOException carrying the TLS alert code. */
package kl.ssl.gmvpn;

import java.io.IOException;

public class TlsFatalAlert extends IOException {

    private final short alertDescription;

    public TlsFatalAlert(short alertDescription) {
        super("fatal alert " + alertDescription);
        this.alertDescription = alertDescription;
    }
}
