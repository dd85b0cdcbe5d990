/*
 * Receives recorded PCM buffers, discards a leading byte count held in helper.filter_audio, copies
 * what remains into new arrays and posts them to helper.audioHandler. Recorder start, release and
 * error events are passed to helper.mListener only when it is set.
 */
package com.iflytek.aipsdk.ivw;

import android.os.Message;

import com.iflytek.aipsdk.recorder.PcmRecordListener;
import com.iflytek.aipsdk.util.SpeechError;
import com.iflytek.util.Logs;

/**
 * 录音回调，将音频交给audioHandler处理
 */
 class PcmRecordHandler implements PcmRecordListener {
	
	final IvwAudioHelper helper;
	PcmRecordHandler(IvwAudioHelper helper){
		this.helper = helper;
	}

	@Override
	public void onRecordBuffer (byte[] pcm,int offset, int data_size) {
		// Null or empty buffers, and buffers shorter than data_size, are ignored.
		if (pcm != null && data_size > 0
	               && pcm.length >= data_size) {
			if (helper.filter_audio > 0) {
				// The whole buffer falls inside the skip window, so it is consumed and nothing is
				// sent, e.g. filter_audio 1000 and data_size 640 leave 360.
				if (helper.filter_audio >= data_size) {
					helper.filter_audio -= data_size;
				} else {
					// The skip ends inside this buffer, so only the tail is kept, e.g.
					// filter_audio 360 and data_size 640 send 280 bytes from offset+360, and the
					// counter is cleared.
					byte[] pcm_new = new byte[data_size
							- helper.filter_audio];
					System.arraycopy(pcm, offset
							+ helper.filter_audio, pcm_new, 0,
							data_size - helper.filter_audio);
					Message msg = Message.obtain();
					msg.arg1 = 1;
					msg.obj = pcm_new;
					helper.audioHandler.sendMessage(msg);
					helper.filter_audio = 0;
				}
			} else {
				// The copy keeps the posted data apart from pcm, which the handler reads only
				// after this callback returns.
				byte[] pcm_bak = new byte[data_size];
				System.arraycopy(pcm, offset, pcm_bak, 0, data_size);
				Message msg = Message.obtain();
				msg.arg1 = 1;
				msg.obj = pcm_bak;
				helper.audioHandler.sendMessage(msg);
			}
		}
	}

	@Override
	public void onRecordStarted (boolean volumeChanged) {
		if (null != helper.mListener) {
			Logs.d("AIPSDK","["+Thread.currentThread().getName()+"]"+"["+helper.TAG+"]"+"[onRecordStarted] [Line "+Thread.currentThread().getStackTrace()[2].getLineNumber()+"]"+ " onRecordStarted");
			helper.mListener.onRecordStart();
		}

	}

	@Override
	public void onRecordReleased () {
		if (null != helper.mListener) {
			Logs.d("AIPSDK","["+Thread.currentThread().getName()+"]"+"["+helper.TAG+"]"+"[onRecordReleased] [Line "+Thread.currentThread().getStackTrace()[2].getLineNumber()+"]"+ " onRecordReleased");
			helper.mListener.onRecordReleased();
		}

	}

	@Override
	public void onError (SpeechError error) {
		if (null != helper.mListener) {
			Logs.e("AIPSDK","["+Thread.currentThread().getName()+"]"+"["+helper.TAG+"]"+"[onError] [Line "+Thread.currentThread().getStackTrace()[2].getLineNumber()+"]"+ "  onError = "+error.getErrorCode());
			helper.mListener.onError(error.getErrorCode());
		}

	}

}
