/* Stand-in for the device-fingerprint SDK's copy of Volley: a failed request, with the server's response when there was one. */
package cn.com.dorrario.dfp.volley;

public class VolleyError extends Exception {

    public final NetworkResponse networkResponse;

    public VolleyError(String message) {
        super(message);
        this.networkResponse = null;
    }

    /**
     * Volley leaves getMessage() null for this constructor.
     */
    public VolleyError(NetworkResponse response) {
        super("HTTP " + response.statusCode);
        this.networkResponse = response;
    }

    public VolleyError(Throwable cause) {
        super(cause.getMessage(), cause);
        this.networkResponse = null;
    }
}
