/*
 * Declares two chained recorder entries, a long uid and an int array. The array is the only use of
 * StatisticDefineInts, and its b is 1.
 */
package com.netease.nrtc.monitor.statistics.fields;

import com.netease.nrtc.monitor.statistics.anno.StatisticDefineInts;
import com.netease.nrtc.monitor.statistics.anno.StatisticDefineLong;

public interface RecorderStats {

    @StatisticDefineLong(a = "u", b = 0)
    RecorderStats setUid(long uid);

    @StatisticDefineInts(a = "rd", b = 1)
    RecorderStats recorderDistribution(int[] rds);
}
