/*
 * Abstract facade for the bank video client. Callers get one shared instance through getInstance,
 * whose concrete object comes from BankClient.getInstance. Through it they drive init and
 * configuration, login, calls, video surfaces, messaging, screen sharing and split media. Many
 * operations take an FHBusiCallBack through which the implementation reports back. Every behaviour
 * beyond getInstance lives in that implementation.
 */
package com.altevan.bank.operator;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.altevan.bank.FHBankCallBack;
import com.altevan.bank.FHSurfaceView;
import com.altevan.bank.client.BankClient;
import com.altevan.fhcommon.FHBaseSurface;
import com.altevan.fhcommon.FHBusiCallBack;

public abstract class FHClient {
    /**
     * Cached shared instance. It is written only inside getInstance under the class lock and read
     * without the lock once set.
     */
    private static FHClient instance;

    /**
     * Returns the same object on every call after the first successful assignment. If
     * BankClient.getInstance returns null, the field stays null and the next call tries again.
     */
    public static FHClient getInstance() {
        //双重锁定
        if (instance == null) {
            synchronized (FHClient.class) {
                // The second null test under the lock stops two threads that both passed the outer
                // test from each fetching and assigning the instance.
                if (instance == null)
                    instance = BankClient.getInstance();
            }
        }
        return instance;
    }

    public abstract void release();
    /**
     * The two init overloads differ only by an explicit url. The url the two-argument form uses is
     * left to the implementation.
     */
    public abstract void init(Application app, String appKey);
    public abstract void init(Application app, String appKey, String url);

    // region 配置
    public abstract void setLanguage(Context context, String language);
    public abstract void uptSysLanguage(String language);
    public abstract void openDebugLog(boolean isOpen);
    public abstract void setArm64(boolean isArm);
    public abstract void configZegoIntranet(boolean isOpen);
    public abstract void setServerVersion(int version);
    public abstract void configZegoServerAddress(String address);
    public abstract void setPackageName(String packageName);
    public abstract void configVideoResolution(int type);
    public abstract String getVersion();
    // endregion

    public abstract void writeLog(String log);
    public abstract String getLocalizableStr(String key);
    /**
     * Takes the account, an int user type and a uuid, and reports the outcome through callBack.
     * logout takes only the account.
     */
    public abstract void login(String account, int utype, String uuid, FHBusiCallBack callBack);
    public abstract void logout(String account);

    public abstract void closeCrash(boolean isClose);

    /**
     * Passes the teller id, two int media selectors and two free-form strings to the
     * implementation. The result comes back through callBack.
     */
    public abstract void call(String tellerId, int medialType, int medialMode, String extra, String extraParams, FHBusiCallBack callBack);
    public abstract void onlineCallback(FHBusiCallBack callBack);
    public abstract void hangUp(FHBusiCallBack callBack);
    public abstract void restartVideo(FHBusiCallBack callBack);
    public abstract void startVideo(FHBusiCallBack callBack);

    public abstract void setVideoCallBack(FHBankCallBack callBack);
    public abstract String getSessionId();
    public abstract void switchCamera();
    public abstract void switchSurface(FHSurfaceView fhSurfaceView, FHSurfaceView fhSurfaceViewSub);
    /**
     * Receives four views together with an Activity. switchSurface takes only two views.
     */
    public abstract void setSurface(Activity activity, FHSurfaceView masterView, FHSurfaceView subView, FHSurfaceView remoteView, FHSurfaceView fhSurfaceViewLocal);

    public abstract void sendTextMessage(String text);
    public abstract void leaveRoom(FHBusiCallBack callBack);
    public abstract int getCameraId();
    public abstract void cusOnThePhone(String tellerId);
    public abstract void muteRemoteAudio(boolean mute);
    public abstract void pauseLocalVideoStream(boolean stream);
    /**
     * Takes an int result code and an Intent, the same pair Android delivers to onActivityResult,
     * so callers can forward such a result here.
     */
    public abstract void startShareScreen(int resultCode, Intent data);
    public abstract void stopShareScreen();
    public abstract void autoFocus();
    public abstract void uptCameraParentVidew(View parent);
    public abstract void switchMediaType(String tellerId);
    public abstract void changeSurface(FHBaseSurface basePreView);
    /**
     * One overload applies the orientation flag without an id. The other targets the stream named
     * by id.
     */
    public abstract void rotationSubStream(boolean isLandscape);
    public abstract void rotationSubStream(String id, boolean isLandscape);
    public abstract void changeRemoteSurface(FHBaseSurface remoteView, String tellerId);
    public abstract void getCoordinate(FHBusiCallBack callBack);

    public abstract void leave(FHBusiCallBack callBack);
    public abstract void backLive();

    public abstract void setMute(boolean isMute);
    /**
     * splitStart and splitStop are keyed on the same mediaUrl string and both report through
     * callBack.
     */
    public abstract void splitStart(String mediaUrl, FHBusiCallBack callBack);
    public abstract void splitStop(String mediaUrl, FHBusiCallBack callBack);
}
