/*
 * Declares the receive-side audio entries as chained setters. Each method takes one value and
 * returns AudioReceiveStats, so a caller can fill a record in one expression. Each method carries
 * a StatisticDefine annotation whose kind matches its parameter type, Long for long and Int for
 * int. Every b element in this interface is 0.
 */
package com.netease.nrtc.monitor.statistics.fields;

import com.netease.nrtc.monitor.statistics.anno.StatisticDefineInt;
import com.netease.nrtc.monitor.statistics.anno.StatisticDefineLong;

public interface AudioReceiveStats {

    /**
     * Uses the string u, which RecorderStats and VideoReceiveStats also use, while SessionStats
     * uses uid for its own uid setter.
     */
    @StatisticDefineLong(a = "u", b = 0)
    AudioReceiveStats setUid(long uid);

    // audio_stuck
    @StatisticDefineInt(a = "astuck", b = 0)
    AudioReceiveStats audioStuck(int astuck);

    @StatisticDefineInt(a = "jbB", b = 0)
    AudioReceiveStats audiojbBlank(int jbB);

    @StatisticDefineInt(a = "jbP", b = 0)
    AudioReceiveStats audiojbPlc(int jbP);

    @StatisticDefineInt(a = "jbN", b = 0)
    AudioReceiveStats audiojbNormal(int jbN);

    @StatisticDefineInt(a = "jbD", b = 0)
    AudioReceiveStats audiojbDelay(int jbD);

    @StatisticDefineInt(a = "alr", b = 0)
    AudioReceiveStats audioLostRate(int audioLostRate);

    // audio_voice_chunk
    @StatisticDefineInt(a = "c", b = 0)
    AudioReceiveStats voiceCount(int count);

    @StatisticDefineInt(a = "g", b = 0)
    AudioReceiveStats voiceGap(int gap);

    // audio_arq_delay
    @StatisticDefineInt(a = "aad", b = 0)
    AudioReceiveStats audio_arq_delay(int audioArqDelay);

    // audio_bitrates
    @StatisticDefineLong(a = "bn", b = 0)
    AudioReceiveStats audioBitrate(long networkBitrate);

    /**
     * Like audioBitrate, this takes a long and so is paired with StatisticDefineLong. The strings
     * bn and bc also appear in VideoReceiveStats, which is a separate interface.
     */
    @StatisticDefineLong(a = "bc", b = 0)
    AudioReceiveStats audioDecoderBitrate(long decoderBitrate);

    /**
     * The four async entries form one group, all declared with int parameters.
     */
    @StatisticDefineInt(a = "asyncmtd", b = 0)
    AudioReceiveStats asyncMaxAudioVideoTimestampDiff(int asyncMaxAudioVideoTimestampDiff);

    @StatisticDefineInt(a = "asyncjpd", b = 0)
    AudioReceiveStats asyncAudioJitterbufferExtraDelay(int asyncAudioJitterbufferExtraDelay);

    @StatisticDefineInt(a = "asyncan", b = 0)
    AudioReceiveStats asyncAudioAccelerateNum(int asyncAudioAccelerateNum);

    @StatisticDefineInt(a = "asyncdn", b = 0)
    AudioReceiveStats asyncAudioDecelerateNum(int asyncAudioDecelerateNum);

    @StatisticDefineInt(a = "arfc", b = 0)
    AudioReceiveStats audio_retransmit_failed_count(int audio_retransmit_failed_count);

}
