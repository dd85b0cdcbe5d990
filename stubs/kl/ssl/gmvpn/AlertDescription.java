/* Stand-in for the GM TLS provider's alert codes (the TLS alert numbers). */
package kl.ssl.gmvpn;

public class AlertDescription {

    public static final short internal_error = 80;
}
