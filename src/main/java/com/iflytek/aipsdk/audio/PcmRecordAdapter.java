/*
 * Adapts recorder callbacks for one AudioHelper. Each valid block is copied into a fresh array,
 * with any pending filter_audio bytes dropped from its front, and posted to the helper's handler.
 * Recorder errors go straight to the helper's listener. The release and start callbacks do
 * nothing.
 */
package com.iflytek.aipsdk.audio;

import android.os.Message;

import com.iflytek.aipsdk.record.PcmRecordListener;
import com.iflytek.aipsdk.util.SpeechError;
import com.iflytek.util.Logs;

class PcmRecordAdapter implements PcmRecordListener {

    final AudioHelper helper;

    PcmRecordAdapter(AudioHelper helper){
        this.helper = helper;
    }

    @Override
    public void onRecordReleased() {

    }

    @Override
    public void onRecordBuffer(byte[] data, int offset, int len) {

        // Ignores null or empty blocks and any len larger than the array.
        if (null == data || len <= 0
                || data.length < len || len <= 0) {

            return;
        }

        // With filter_audio 300 and len 1280, the 980 bytes from offset+300 are posted and
        // filter_audio becomes 0; with filter_audio 2000, the whole block is dropped and 720
        // remain.
        if (helper.filter_audio > 0) {
            if (helper.filter_audio >= len) {
                helper.filter_audio -= len;
            } else {
                byte[] buffer = new byte[len - helper.filter_audio];
                System.arraycopy(data, offset
                                + helper.filter_audio, buffer, 0,
                        len - helper.filter_audio);
                Message localMessage = Message.obtain();
                localMessage.arg1 = 1;
                localMessage.obj = buffer;
                helper.audioHandler.sendMessage(localMessage);
                helper.filter_audio = 0;
            }
        } else {
            // The copy gives the queued message its own bytes, since the handler reads them later
            // on its own thread.
            byte[] buffer = new byte[len];
            System.arraycopy(data, offset, buffer, 0,
                    len);
            Message localMessage = Message.obtain();
            localMessage.arg1 = 1;
            localMessage.obj = buffer;
            helper.audioHandler.sendMessage(localMessage);
        }
    }

    @Override
    public void onRecordStarted(boolean param) {

    }

    /**
     * Only reports the code; the recorder and native session are left as they are.
     */
    @Override
    public void onError(SpeechError e) {

        // 录音出错
        if(helper.listener != null) {
            Logs.e("AIPSDK","["+Thread.currentThread().getName()+"]["+helper.TAG+"][onError] [Line "+Thread.currentThread().getStackTrace()[2].getLineNumber()+"] " + "onError:" + e.getErrorCode());
            helper.listener.onError(e.getErrorCode());
        }
    }

}
