/* Stand-in for the iFlytek AIPSDK's PCM recorder listener (record package). */
package com.iflytek.aipsdk.record;

public interface PcmRecordListener extends com.iflytek.aipsdk.audio.PcmRecordListener {
}
