package com.bravaza.mobilehub.launcher.altevan;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.altevan.FHLiveClient;
import com.altevan.bean.GsonUtil;
import com.altevan.fhcommon.FHBusiCallBack;
import com.altevan.fhcommon.bean.FHLog;
import com.altevan.phoneui.CallParams;
import com.altevan.phoneui.FHLiveActivity;
import com.altevan.phoneui.LiveData;

/**
 * The app's entry to the video-teller SDK: starts it against the live server, signs the customer
 * in, and opens the call screen with the call the live page prepared.
 */
public class FHLiveHelper {

    /** The SDK's screens and texts live in the altevan resource bundle, package com.altevan. */
    private static final String RESOURCE_PACKAGE = "com.altevan";

    /** Set once a call has been prepared for the signed-in customer. */
    public static boolean isLogin = false;

    /**
     * One helper holds the prepared call between the live page that sets it and callTeller.
     */
    private static FHLiveHelper helper;

    private LiveData liveData;
    private CallParams callParams;

    private FHLiveHelper() {
    }

    /**
     * Synchronized so two threads cannot each create a helper and split the stored call between
     * them.
     */
    public static synchronized FHLiveHelper getHelper() {
        if (helper == null) {
            helper = new FHLiveHelper();
        }
        return helper;
    }

    /**
     * Starts the SDK at the live server's address. Returns the SDK's result: 0 started, 1 no
     * address given.
     */
    public int initSDK(Application application, String liveServer) {
        FHLiveClient client = FHLiveClient.getInstance();
        // Set before init, so the SDK finds its screens and texts in this package.
        client.setPackageName(RESOURCE_PACKAGE);
        return client.init(application, liveServer, "");
    }

    /** Signs the customer in to the teller server; the result goes to callBack. */
    public void login(String uid, int userType, String token, final FHBusiCallBack callBack) {
        // The callback may be null. Errors are logged before being passed on; success goes
        // straight through.
        FHLiveClient.getInstance().login(uid, userType, token, new FHBusiCallBack() {
            @Override
            public void onSuccess(String data) {
                if (callBack != null) {
                    callBack.onSuccess(data);
                }
            }

            @Override
            public void onError(String error) {
                FHLog.addLog("live login failed: " + error);
                if (callBack != null) {
                    callBack.onError(error);
                }
            }
        });
    }

    public void setLiveData(LiveData liveData) {
        this.liveData = liveData;
    }

    public void setCallParams(CallParams callParams) {
        this.callParams = callParams;
    }

    /** Opens the call screen with the prepared call; without one there is nothing to call. */
    public void callTeller(Context context) {
        // Without a prepared call or a context nothing opens, and only a log line records it.
        if (liveData == null || context == null) {
            FHLog.addLog("callTeller: no call prepared");
            return;
        }
        Intent intent = new Intent(context, FHLiveActivity.class);
        // The SDK screen receives the call as a JSON string under the "liveData" key.
        intent.putExtra("liveData", GsonUtil.toJson(liveData));
        // Android refuses to start an activity from a non-activity context, such as the
        // application, without FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
