/*
 * Declares five chained int entries, each returning SampleIntervalStats and annotated with
 * StatisticDefineInt with b of 0. The last entry reuses the string ov, which AudioSendStats also
 * declares.
 */
package com.netease.nrtc.monitor.statistics.fields;

import com.netease.nrtc.monitor.statistics.anno.StatisticDefineInt;

public interface SampleIntervalStats {
    @StatisticDefineInt(a = "sample_interval", b = 0)
    SampleIntervalStats setSampleInterval(int sampleInterval);

    @StatisticDefineInt(a = "a_c_interval", b = 0)
    SampleIntervalStats setAudioCollectInterval(int interval);

    @StatisticDefineInt(a = "a_p_interval", b = 0)
    SampleIntervalStats setAudioPlaybackInterval(int interval);

    @StatisticDefineInt(a = "a_p_volume", b = 0)
    SampleIntervalStats setAudioPlaybackVolume(int volume);

    @StatisticDefineInt(a = "ov", b = 0)
    SampleIntervalStats otherNetLibVersion(int version);
}
