/*
 * Holds the fields of one login report as plain getters and setters, with two conversions: the QoS
 * algorithm index becomes a name on read, and the raw result code is folded into 0, -1 or -2 on
 * write.
 */
package com.netease.nrtc.reporter.login;

public class LoginInfo {
    private String uid;
    private String cid;
    private boolean meetingMode;
    private boolean aRecord;
    private boolean vRecord;
    private int recordType;
    private boolean hostSpeaker;
    private String serverIp;
    private int qosAlgorithmIndex;
    private int resultCode;

    public String getUid() {
        return uid;
    }

    public String getCid() {
        return cid;
    }

    public boolean isMeetingMode() {
        return meetingMode;
    }

    public boolean isARecord() {
        return aRecord;
    }

    public boolean isVRecord() {
        return vRecord;
    }

    public int getRecordType() {
        return recordType;
    }

    public boolean isHostSpeaker() {
        return hostSpeaker;
    }

    public String getServerIp() {
        return serverIp;
    }


    public String getQosAlgorithm() {
        // Index 0 reads as "GCC" and every other index, negative ones included, as "BBR"; an unset
        // index is 0 and so reads as "GCC".
        if (qosAlgorithmIndex == 0) {
            return "GCC";
        } else {
            return "BBR";
        }
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }


    public void setVRecord(boolean vRecord) {
        this.vRecord = vRecord;
    }

    public void setHostSpeaker(boolean hostSpeaker) {
        this.hostSpeaker = hostSpeaker;
    }

    /**
     * @param meetingMode true:会议，false单聊
     */
    public void setMeetingMode(boolean meetingMode) {
        this.meetingMode = meetingMode;
    }

    public void setARecord(boolean ARecord) {
        aRecord = ARecord;
    }

    public void setServerIp(String serverIp) {
        this.serverIp = serverIp;
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    public void setQosAlgorithmIndex(int qosAlgorithmIndex) {
        this.qosAlgorithmIndex = qosAlgorithmIndex;
    }


    /**
     * 200 -> 0，101 -> -1，其他 -> -2.
     */
    public void setResultCode(int type) {
        // For example 200 stores 0, 101 stores -1, and 404 or 0 store -2. The raw code is not
        // kept, and before any call the field is 0, the same as for 200.
        if (type == 200) {
            resultCode = 0;
        } else if (type == 101) {
            resultCode = -1;
        }else {
            resultCode=-2;
        }

    }
}
