/* Stand-in for the iFlytek AIPSDK's PCM recorder listener (recorder package). */
package com.iflytek.aipsdk.recorder;

public interface PcmRecordListener extends com.iflytek.aipsdk.audio.PcmRecordListener {
}
