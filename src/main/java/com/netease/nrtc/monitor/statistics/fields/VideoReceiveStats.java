/*
 * Declares video receive entries as chained setters returning VideoReceiveStats, starting with a
 * long uid under the string u, which the audio receive and recorder interfaces also use. The two
 * bitrates take long, the resolution takes a String and every other entry takes int, each paired
 * with the annotation kind that matches its parameter type. The vsync group holds one timestamp
 * difference, a decode-only value and six accelerate or decelerate counts split into fast, medium
 * and slow.
 */
package com.netease.nrtc.monitor.statistics.fields;

import com.netease.nrtc.monitor.statistics.anno.StatisticDefineInt;
import com.netease.nrtc.monitor.statistics.anno.StatisticDefineLong;
import com.netease.nrtc.monitor.statistics.anno.StatisticDefineString;

public interface VideoReceiveStats {
    @StatisticDefineLong(a = "u", b = 0)
    VideoReceiveStats setUid(long uid);

    @StatisticDefineInt(a = "f", b = 0)
    VideoReceiveStats videoFps(int fps);

    @StatisticDefineInt(a = "i", b = 0)
    VideoReceiveStats videoFrameInterval(int videoFrameInterval);

    @StatisticDefineInt(a = "vfrr", b = 0)
    VideoReceiveStats videoFrameRecoverRatio(int videoFrameRecoverRatio);

    @StatisticDefineInt(a = "vlr", b = 0)
    VideoReceiveStats videoLostRate(int videoLostRate);

    /**
     * VideoSenderStats also uses the string vrr, for its own redundancy entry.
     */
    @StatisticDefineInt(a = "vrr", b = 0)
    VideoReceiveStats videoRedundancyRate(int videoRedundancyRate);

    @StatisticDefineInt(a = "vstuck", b = 0)
    VideoReceiveStats video_stuck(int video_stuck);

    //video bitrate
    @StatisticDefineLong(a = "bn", b = 0)
    VideoReceiveStats videoBitrate(long bn);

    //video decoder bitrate
    @StatisticDefineLong(a = "bc", b = 0)
    VideoReceiveStats videoDecoderBitrate(long bc);

    @StatisticDefineString(a = "r", b = "")
    VideoReceiveStats videoResolution(String r);

    //video arq recovery
    @StatisticDefineInt(a = "vad", b = 0)
    VideoReceiveStats video_arq_delay(int videoArqDelay);

    // video decoder stuck time
    @StatisticDefineInt(a = "vst", b = -1)
    VideoReceiveStats videoDecodeStuckTime(int decodeStuckTime);

    // video buildFream time
    @StatisticDefineInt(a = "vframed", b = -1)
    VideoReceiveStats videoBuildFreamTime(int freamBuildTime);

    // JB jitterBufferWaitTime
    @StatisticDefineInt(a = "vjbd", b = -1)
    VideoReceiveStats videoJitterBufferWaitTime(int jitterbufferWaitTime);

    // jb buffer latency statics
    @StatisticDefineInt(a = "vJBbdmax", b = 0)
    VideoReceiveStats videoJBBufferDelayMax(int jb_buffer_delay_max);

    /**
     * Pairs with vJBbdmax above; both take int with b of 0, while the three entries before the
     * pair set b to -1.
     */
    @StatisticDefineInt(a = "vJBbdmin", b = 0)
    VideoReceiveStats videoJBBufferDelayMin(int jb_buffer_delay_min);

    // video render bad diftime ratio
    @StatisticDefineInt(a = "vrdohr", b = 0)
    VideoReceiveStats videoRenderDiftimeOverHighlevelRatio(int diftime_oh_ratio);

    /**
     * The low-level counterpart of vrdohr above; both are int entries with b of 0.
     */
    @StatisticDefineInt(a = "vrdolr", b = 0)
    VideoReceiveStats videoRenderDiftimeOverLowlevelRatio(int diftime_ol_ratio);

    // vsync
    @StatisticDefineInt(a = "vsyncmtd", b = 0)
    VideoReceiveStats vsyncMaxVideoAudioTimestampDiff(int vsync_max_diff);

    @StatisticDefineInt(a = "vsyncdon", b = 0)
    VideoReceiveStats vsyncDecodeOnlyFrame(int vsync_decode_only_frame);

    /**
     * The six accelerate and decelerate entries from here down follow one pattern, direction then
     * speed (fast, medium, slow), each under its own string.
     */
    @StatisticDefineInt(a = "vsyncafn", b = 0)
    VideoReceiveStats vsyncVideoAccelerateFastNum(int vsync_af_num);

    @StatisticDefineInt(a = "vsyncamn", b = 0)
    VideoReceiveStats vsyncVideoAccelerateMediumNum(int vsync_am_num);

    @StatisticDefineInt(a = "vsyncasn", b = 0)
    VideoReceiveStats vsyncVideoAccelerateSlowNum(int vsync_as_num);

    @StatisticDefineInt(a = "vsyncdfn", b = 0)
    VideoReceiveStats vsyncVideoDecelerateFastNum(int vsync_df_num);

    @StatisticDefineInt(a = "vsyncdmn", b = 0)
    VideoReceiveStats vsyncVideoDecelerateMediumNum(int vsync_dm_num);

    @StatisticDefineInt(a = "vsyncdsn", b = 0)
    VideoReceiveStats vsyncVideoDecelerateSlowNum(int vsync_ds_num);

    /**
     * Ends with a retransmit-failure count under vrfc, which mirrors arfc in AudioReceiveStats.
     */
    @StatisticDefineInt(a = "vrfc", b = 0)
    VideoReceiveStats video_retransmit_failed_count(int pkt_retransmmit_failed_count);
}
