/*
 * A Serializable bean for a heartbeat reply. It holds an error code and message and two lists of
 * channel entries, one labelled IM and one labelled RTC. Each ChannelInfo entry carries a channel
 * key, a display name, and int flags for default and enabled. The class has only getters and
 * setters and no logic.
 */
package com.altevan.adviser.impl.bean;

import java.io.Serializable;
import java.util.List;

public class FHChannelInfoInHeartBeat implements Serializable {

    private String errMsg;
    private String errcode;
    /**
     * Both lists stay null until set. The getters return the stored list itself, so changes made
     * through a returned list change this bean.
     */
    private List<ChannelInfo> imChannelList;
    private List<ChannelInfo> rtcChannelList;

    /**
     * A non-static inner class: every ChannelInfo is tied to an enclosing
     * FHChannelInfoInHeartBeat, and serializing one also serializes that outer instance.
     */
    public class ChannelInfo implements Serializable {

        private String channel;
        private String channelName;
        /**
         * Kept as ints rather than booleans; nothing here checks or limits their values.
         */
        private int isDefault;
        private int isEnable;

        public String getChannel() {
            return channel;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public String getChannelName() {
            return channelName;
        }

        public void setChannelName(String channelName) {
            this.channelName = channelName;
        }

        public int getIsDefault() {
            return isDefault;
        }

        public void setIsDefault(int isDefault) {
            this.isDefault = isDefault;
        }

        public int getIsEnable() {
            return isEnable;
        }

        public void setIsEnable(int isEnable) {
            this.isEnable = isEnable;
        }
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public String getErrcode() {
        return errcode;
    }

    public void setErrcode(String errcode) {
        this.errcode = errcode;
    }

    public List<ChannelInfo> getImChannelList() {
        return imChannelList;
    }

    public void setImChannelList(List<ChannelInfo> imChannelList) {
        this.imChannelList = imChannelList;
    }

    public List<ChannelInfo> getRtcChannelList() {
        return rtcChannelList;
    }

    public void setRtcChannelList(List<ChannelInfo> rtcChannelList) {
        this.rtcChannelList = rtcChannelList;
    }
}
