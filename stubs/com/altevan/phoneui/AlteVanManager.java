/* Stand-in for the video-teller SDK's AlteVanManager: holds the open call screen and its call type, and passes the screen's requests to FHLiveClient. */
package com.altevan.phoneui;

import android.app.Activity;
import android.content.Intent;

import com.altevan.FHLiveClient;
import com.altevan.bank.FHSurfaceView;
import com.altevan.bean.UiEvent;
import com.altevan.fhcommon.FHBusiCallBack;
import com.altevan.phoneui.busi.FHLiveListener;

import org.greenrobot.eventbus.EventBus;

public class AlteVanManager {

    private static AlteVanManager instance;

    private Activity activity;
    private FHLiveListener eventListener;
    private String callType = "FH_LIVE_CALL_TYPE_NORMAL";
    private boolean showWebView;

    public static synchronized AlteVanManager getInstance() {
        if (instance == null) {
            instance = new AlteVanManager();
        }
        return instance;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setEventListener(FHLiveListener listener) {
        this.eventListener = listener;
    }

    public String getCallType() {
        return callType == null ? "" : callType;
    }

    public void setCallType(String callType) {
        this.callType = callType;
    }

    public boolean isShowWebView() {
        return showWebView;
    }

    /** The float window shows the teller's video. */
    public void changeSurface(FHSurfaceView surface) {
        FHLiveClient.getInstance().changeSurface(surface, "teller");
    }

    public void closeVideo(FHBusiCallBack callBack) {
        FHLiveClient.getInstance().closeSession(callBack);
    }

    public void releaseVideo() {
        FHLiveClient.getInstance().stopPlayer();
        FHLiveClient.getInstance().releaseCamera();
    }

    public void startScreen(int resultCode, Intent data) {
        FHLiveClient.getInstance().startScreen(resultCode, data);
    }

    public void stopScreen() {
        FHLiveClient.getInstance().stopScreen();
    }

    /** Shrinks the call to the float window, as the screen does after a screen-share grant. */
    public void minVideo() {
        EventBus.getDefault().post(new UiEvent("float_share", "FHUIEvent_minVideo"));
    }

    public void switchCamera() {
        FHLiveClient.getInstance().changeCameraType(FHLiveClient.getInstance().getCameraType() == 0 ? 1 : 0);
    }

    /** Ends the call screen. */
    public void closeLive() {
        if (eventListener != null) {
            eventListener.quit();
        }
    }
}
