/*
 * Sends a JSON body by POST to a caller-given URL through one shared Volley request queue and
 * reports the outcome to a CollectionCallback. The singleton creates the queue lazily from the
 * context of the first collect call and reuses it for every later call. A reply is read for
 * "success" and "code". An HTTP error reports its status code as text, and any other error reports
 * its message. Exceptions thrown while building or queueing the request are also reported as
 * failures.
 */
package cn.com.dorrario.dfp.android.util;

import android.content.Context;

import cn.com.dorrario.dfp.android.obj.customer.CollectionCallback;
import cn.com.dorrario.dfp.volley.AuthFailureError;
import cn.com.dorrario.dfp.volley.Request;
import cn.com.dorrario.dfp.volley.RequestQueue;
import cn.com.dorrario.dfp.volley.Response;
import cn.com.dorrario.dfp.volley.VolleyError;
import cn.com.dorrario.dfp.volley.toolbox.JsonObjectRequest;
import cn.com.dorrario.dfp.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CollectionClient {
    /**
     * Built on the first collect call from that call's context; contexts passed to later calls are
     * not used for it.
     */
    private RequestQueue requestQueue;
    private static final CollectionClient INSTANCE = new CollectionClient();

    private CollectionClient() {
    }

    public static CollectionClient getInstance() {
        return INSTANCE;
    }

    public void collect(Context context, JSONObject data, String url, final CollectionCallback callback) {
        try {
            // Without a callback there is nowhere to report, so nothing is sent.
            if (callback == null) {
                DfpLog.logError("callback is null");
                return;
            }
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(context);
            }
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, data, new Response
                    .Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        // Both keys are required; if either is missing or has the wrong type, the
                        // JSONException message goes to onCollectionFail.
                        boolean success = response.getBoolean("success");
                        String code = response.getString("code");
                        callback.onCollectionSuccess(success, code);
                    } catch (JSONException e) {
                        callback.onCollectionFail(e.getMessage());
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (error != null) {
                        // A networkResponse means the server answered with a status, for example
                        // 500 is reported as "500". Without one, such as when no connection was
                        // made, the error message is passed instead.
                        if (error.networkResponse != null) {
                            callback.onCollectionFail("" + error.networkResponse.statusCode);
                        } else {
                            callback.onCollectionFail(error.getMessage());
                        }
                    } else {
                        callback.onCollectionFail("error is null");
                    }
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("Content-Type", "application/json");
                    return headers;
                }
            };
            requestQueue.add(request);
        } catch (Throwable throwable) {
            if (callback != null) {
                callback.onCollectionFail(throwable.getMessage());
            }
        }
    }

}
