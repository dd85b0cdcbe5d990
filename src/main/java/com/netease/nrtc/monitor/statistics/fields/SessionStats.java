/*
 * Declares session entries as chained setters that return SessionStats, covering identifiers, mode
 * flags, audio processing settings, addresses and grayscale settings. Only this interface uses the
 * Boolean and Float annotation kinds, each paired with a parameter of the matching type. Unlike
 * the receive and recorder interfaces, it uses the string uid rather than u for its uid entry.
 */
package com.netease.nrtc.monitor.statistics.fields;

import com.netease.nrtc.monitor.statistics.anno.StatisticDefineBoolean;
import com.netease.nrtc.monitor.statistics.anno.StatisticDefineFloat;
import com.netease.nrtc.monitor.statistics.anno.StatisticDefineInt;
import com.netease.nrtc.monitor.statistics.anno.StatisticDefineLong;
import com.netease.nrtc.monitor.statistics.anno.StatisticDefineString;

public interface SessionStats {

    @StatisticDefineInt(a = "smm", b = 0)
    SessionStats setLocalSimulcastModel(int smm);

    @StatisticDefineLong(a = "uid", b = 0)
    SessionStats setUid(long uid);

    @StatisticDefineLong(a = "cid", b = 0)
    SessionStats setChannelId(long cid);

    @StatisticDefineBoolean(a = "meeting", b = false)
    SessionStats setMeeting(boolean meeting);

    @StatisticDefineBoolean(a = "live", b = false)
    SessionStats setLive(boolean live);

    @StatisticDefineBoolean(a = "p2p", b = false)
    SessionStats setPeerToPeer(boolean p2p);
    /**
     * The int entries do not share one b value: connect_state has 200, the four grayscale entries
     * have 1, 2, 1 and 3, and several apm entries have -1.
     */
    @StatisticDefineInt(a ="connect_state",b = 200)
    SessionStats setConnectState(int state);

    @StatisticDefineInt(a = "apm_aec_type", b = 0)
    SessionStats setApmAecType(int type);

    @StatisticDefineInt(a = "apm_aec_delay", b = 0)
    SessionStats setApmAecDelay(int delay);

    @StatisticDefineInt(a = "apm_ns_type", b = -1)
    SessionStats setApmNsType(int type);

    @StatisticDefineInt(a = "apm_ns_level", b = -1)
    SessionStats setApmNsLevel(int level);

    @StatisticDefineInt(a = "apm_agc_type", b = -1)
    SessionStats setApmAgcType(int type);

    @StatisticDefineInt(a = "apm_aec_compress_level", b = -1)
    SessionStats setApmAecCompressLevel(int level);

    @StatisticDefineFloat(a = "apm_aec_nonlinear", b = 0)
    SessionStats setApmAecNonlinear(float nonlinear);

    /**
     * The three String entries each give b as a string, and turn_ip is the only one with a
     * non-empty b. apm_aec_nonlinear, just above, is the only float entry in these interfaces.
     */
    @StatisticDefineString(a = "proxy_ip", b = "")
    SessionStats setProxyIp(String proxy);

    @StatisticDefineString(a = "turn_ip", b = "0.0.0.0")
    SessionStats setTurnIp(String turnIp);

    @StatisticDefineString(a = "push_url", b = "")
    SessionStats setPushUrl(String pushUrl);

    @StatisticDefineInt(a = "qos_grayscale_type1", b = 1)
    SessionStats setQosGrayScaleType1(int type);

    @StatisticDefineInt(a = "qos_grayscale_type2", b = 2)
    SessionStats setQosGrayScaleType2(int type);

    @StatisticDefineInt(a = "qos_grayscale_type3", b = 1)
    SessionStats setQosGrayScaleType3(int type);

    @StatisticDefineInt(a = "qos_grayscale_type4", b = 3)
    SessionStats setQosGrayScaleType4(int type);

    @StatisticDefineInt(a = "audio_JB_strategy", b = 0)
    SessionStats setAudioJBStrategy(int strategy);

}
