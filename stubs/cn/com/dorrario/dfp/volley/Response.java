/* Stand-in for the device-fingerprint SDK's copy of Volley: the listeners a request reports to. */
package cn.com.dorrario.dfp.volley;

public class Response {

    public interface Listener<T> {
        void onResponse(T response);
    }

    public interface ErrorListener {
        void onErrorResponse(VolleyError error);
    }
}
