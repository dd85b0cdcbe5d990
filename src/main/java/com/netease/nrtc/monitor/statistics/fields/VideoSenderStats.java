/*
 * Declares sender-side video entries as chained setters returning VideoSenderStats. The rates and
 * the two P-frame values take long with StatisticDefineLong, the resolution takes a String, and
 * the rest take int.
 */
package com.netease.nrtc.monitor.statistics.fields;

import com.netease.nrtc.monitor.statistics.anno.StatisticDefineInt;
import com.netease.nrtc.monitor.statistics.anno.StatisticDefineLong;
import com.netease.nrtc.monitor.statistics.anno.StatisticDefineString;

public interface VideoSenderStats {
    /**
     * The only entry here whose b is a string; avg_qp below is the only one whose b is -1.
     */
    @StatisticDefineString(a = "real_v_res", b = "")
    VideoSenderStats videoSenderResolution(String res);

    // video_frame params
    @StatisticDefineInt(a = "avg_qp", b = -1)
    VideoSenderStats setAvgQP(int qp);

    @StatisticDefineLong(a = "real_v_kbps", b = 0)
    VideoSenderStats videoEncoderRate(long rate);

    @StatisticDefineLong(a = "real_v_kbps_n", b = 0)
    VideoSenderStats videoNetworkRate(long rate);

    @StatisticDefineLong(a = "qos_v_kbps", b = 0)
    VideoSenderStats videoQosSetRate(long rate);

    @StatisticDefineInt(a = "qos_v_fps", b = 0)
    VideoSenderStats videoQosSetFps(int fps);

    @StatisticDefineInt(a = "stream_level", b = 0)
    VideoSenderStats setStreamLevel(int level);

    @StatisticDefineInt(a = "v_fps", b = 0)
    VideoSenderStats setTxVideoPacketsPerSecond(int packetsPerSecond);

    @StatisticDefineInt(a = "vdfn", b = 0)
    VideoSenderStats videoDropFrameNum(int dropNum);

    @StatisticDefineInt(a = "vljf", b = 0)
    VideoSenderStats longJumpFrameFlag(int flag);

    @StatisticDefineInt(a = "vfkm", b = 0)
    VideoSenderStats videoFrameKMin(int km);

    @StatisticDefineInt(a = "vin", b = 0)
    VideoSenderStats videoIframeNum(int iNum);

    /**
     * Shares the string vrr with VideoReceiveStats, which is a separate interface.
     */
    @StatisticDefineInt(a = "vrr", b = 0)
    VideoSenderStats videoRedundancyRate(int redundancyRate);

    /**
     * This and videoPFrameN are the only long entries here besides the three kbps entries.
     */
    @StatisticDefineLong(a = "v_p_k", b = 0)
    VideoSenderStats videoPFrameK(long pFrameK);

    @StatisticDefineLong(a = "v_p_n", b = 0)
    VideoSenderStats videoPFrameN(long pFrameN);
}
