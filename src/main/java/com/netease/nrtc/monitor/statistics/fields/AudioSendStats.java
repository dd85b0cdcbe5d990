/*
 * Declares send-side entries as chained setters that each return AudioSendStats. It mixes audio
 * values with video, QoS and retransmission values, so one chain can record them together. The
 * three entries that take long use StatisticDefineLong, and every other entry takes int and uses
 * StatisticDefineInt. Most b elements are 0, and a few are -1.
 */
package com.netease.nrtc.monitor.statistics.fields;

import com.netease.nrtc.monitor.statistics.anno.StatisticDefineInt;
import com.netease.nrtc.monitor.statistics.anno.StatisticDefineLong;

public interface AudioSendStats {

    @StatisticDefineInt(a = "a_cap_volume", b = 0)
    AudioSendStats audioCaptureVolume(int volume);

    @StatisticDefineInt(a = "a_volume", b = 0)
    AudioSendStats audioVolume(int volume);

    @StatisticDefineLong(a = "real_a_kbps", b = 0)
    AudioSendStats audioEncoderRate(long rate);

    @StatisticDefineLong(a = "real_a_kbps_n", b = 0)
    AudioSendStats audioNetworkRate(long rate);


    /**
     * A video entry declared in the audio interface; it still returns AudioSendStats, so it chains
     * with the audio calls.
     */
    @StatisticDefineLong(a = "set_v_kbps", b = 0)
    AudioSendStats videoClientSetRate(long rate);


    @StatisticDefineInt(a = "a_fps", b = 0)
    AudioSendStats setTxAudioPacketsPerSecond(int packetsPerSecond);

    @StatisticDefineInt(a = "set_v_fps", b = 0)
    AudioSendStats videoClientSetFps(int fps);

    @StatisticDefineInt(a = "set_v_quality", b = 0)
    AudioSendStats videoClientSetQuality(int quality);

    // audio frame params
    @StatisticDefineInt(a = "a_lost", b = 0)
    AudioSendStats setTxAudioLostRate(int lostRate);

    @StatisticDefineInt(a = "arr", b = 0)
    AudioSendStats audioRedRate(int audioRedRate);

    // qos params
    @StatisticDefineInt(a = "rtt", b = 0)
    AudioSendStats setTxRtt(int rtt);

    @StatisticDefineInt(a = "rtt_mdev", b = 0)
    AudioSendStats setTxJitter(int jitter);

    @StatisticDefineInt(a = "v_cap_fps", b = 0)
    AudioSendStats videoCaptureFps(int videoCapFps);

    @StatisticDefineInt(a = "v_lost", b = 0)
    AudioSendStats setTxVideoLostRate(int lostRate);

    /**
     * Starts a run where b is -1 for nqmt, bwm, apd, vpd and stm, while pad_kbps, which sits
     * between them, stays at 0.
     */
    @StatisticDefineInt(a = "nqmt", b = -1)
    AudioSendStats setNewQosMintRtt(int minRtt);

    @StatisticDefineInt(a = "bwm", b = -1)
    AudioSendStats setBwMaxKbps(int maxKbps);

    @StatisticDefineInt(a = "pad_kbps", b = 0)
    AudioSendStats paddingSendBitrate(int padding_kbps);

    @StatisticDefineInt(a = "apd", b = -1)
    AudioSendStats setAudioQueueTime(int audioQueueTime);

    @StatisticDefineInt(a = "vpd", b = -1)
    AudioSendStats setVideoQueueTime(int videoQueueTime);

    @StatisticDefineInt(a = "stm", b = -1)
    AudioSendStats setSendBufferTime(int sendBufferTime);

    // audio arq params
    @StatisticDefineInt(a = "aap", b = 0)
    AudioSendStats audio_arq_pkts(int arqAudioPkts);

    /**
     * The audio retransmission group has three int entries, and the video group below mirrors it
     * with the strings vap, vmrp and vtp.
     */
    @StatisticDefineInt(a = "amrp", b = 0)
    AudioSendStats audio_max_respond_pkts(int audioMaxReSendPkts);

    @StatisticDefineInt(a = "atp", b = 0)
    AudioSendStats audio_total_ptks(int audioTotalSendPkts);

    //video arq params
    @StatisticDefineInt(a = "vap", b = 0)
    AudioSendStats video_arq_pkts(int arqVideoPkts);

    @StatisticDefineInt(a = "vmrp", b = 0)
    AudioSendStats video_max_respond_pkts(int videoMaxReSendPkts);

    @StatisticDefineInt(a = "vtp", b = 0)
    AudioSendStats video_total_ptks(int videoTotalSendPkts);

    // high resolution stop send count
    @StatisticDefineInt(a = "hresc", b = -1)
    AudioSendStats setHighResVideoStop(int stop_count);

    /**
     * SampleIntervalStats also uses the string ov for an entry with the same name and parameter
     * type.
     */
    @StatisticDefineInt(a = "ov", b = 0)
    AudioSendStats otherNetLibVersion(int version);
}
