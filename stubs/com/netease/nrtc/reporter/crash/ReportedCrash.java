/* Stand-in for the NetEase RTC SDK's ReportedCrash: one crash already sent: its file's md5 and the SDK version it came from. */
package com.netease.nrtc.reporter.crash;

final class ReportedCrash {
    private final String md5;
    private final int version;

    ReportedCrash(String md5, int version) {
        this.md5 = md5;
        this.version = version;
    }

    String getMd5() {
        return md5;
    }

    int getVersion() {
        return version;
    }
}
