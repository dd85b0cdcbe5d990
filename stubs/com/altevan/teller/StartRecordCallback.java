/* Stand-in for the video-teller SDK's teller StartRecordCallback: once the watermark is ready, starts the server recording; any failure clears the recording flag. */
package com.altevan.teller;

import android.content.Context;

import com.altevan.adviser.manager.ServerRecordManager;
import com.altevan.fhcommon.FHBusiCallBack;

final class StartRecordCallback implements FHBusiCallBack {
    final LiveSessionClient client;
    final Context context;
    final String roomId;
    final FHBusiCallBack callback;

    StartRecordCallback(LiveSessionClient client, Context context, String roomId, FHBusiCallBack callback) {
        this.client = client;
        this.context = context;
        this.roomId = roomId;
        this.callback = callback;
    }

    @Override
    public void onError(String msg) {
        client.recording = false;
        client.onErrorBack(callback, msg);
    }

    @Override
    public void onSuccess(String data) {
        ServerRecordManager.getInstance().startRecord(context, roomId, new FHBusiCallBack() {
            @Override
            public void onSuccess(String result) {
                client.onSuccessBack(callback, result);
            }

            @Override
            public void onError(String error) {
                client.recording = false;
                client.onErrorBack(callback, error);
            }
        });
    }
}
