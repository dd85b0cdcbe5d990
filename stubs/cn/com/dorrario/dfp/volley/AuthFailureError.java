/* Stand-in for the device-fingerprint SDK's copy of Volley: the error a request's headers may throw. */
package cn.com.dorrario.dfp.volley;

public class AuthFailureError extends VolleyError {

    public AuthFailureError(String message) {
        super(message);
    }
}
