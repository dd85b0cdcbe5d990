/*
 * Runs audioHandel on this handler's thread for each posted block, but drops blocks once the
 * helper's sid is empty after stopRecord or an error.
 */
package com.iflytek.aipsdk.audio;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

class AudioMessageHandler extends Handler {

    final AudioHelper helper;

    AudioMessageHandler(AudioHelper helper){
        this.helper = helper;
    }

    @Override
    public void handleMessage(android.os.Message msg) {

        super.handleMessage(msg);

        if(!TextUtils.isEmpty(helper.sid)) {
            byte[] audioData = (byte[]) msg.obj;
            helper.audioHandel(audioData);
        }
    };
}
