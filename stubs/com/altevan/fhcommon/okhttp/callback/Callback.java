/* Stand-in for the video-teller SDK's okhttp callback base: parses the response on the worker thread, then reports on the main thread. */
package com.altevan.fhcommon.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class Callback {

    public void inProgress(float progress, long total, int id) {
    }

    public boolean validateResponse(Response response, int id) {
        return response.isSuccessful();
    }

    public abstract Object parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(Object response, int id);
}
