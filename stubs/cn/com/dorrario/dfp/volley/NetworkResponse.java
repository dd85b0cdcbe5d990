/* Stand-in for the device-fingerprint SDK's copy of Volley: the HTTP status and body of a failed response. */
package cn.com.dorrario.dfp.volley;

public class NetworkResponse {

    public final int statusCode;

    public final byte[] data;

    public NetworkResponse(int statusCode, byte[] data) {
        this.statusCode = statusCode;
        this.data = data;
    }
}
