/* Stand-in for the device-fingerprint SDK's copy of Volley: makes the request queue. */
package cn.com.dorrario.dfp.volley.toolbox;

import android.content.Context;

import cn.com.dorrario.dfp.volley.RequestQueue;

public class Volley {

    /**
     * The context is ignored here; Volley uses it for its disk cache.
     */
    public static RequestQueue newRequestQueue(Context context) {
        return new RequestQueue();
    }
}
