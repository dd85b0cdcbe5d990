/*
 * Extends FHTellerLoginKey with int encryption settings (asymmetricEncryption,
 * symmetricEncryption), a custJoinTimeout, a PrivateParam, and two lists of ChannelInfo for RTC
 * and IM channels. Each ChannelInfo carries a channel id, a display name and two int flags. All
 * fields go through plain accessors, and the lists are stored by reference, so changes the caller
 * makes after setting them stay visible.
 */
package com.altevan.adviser.bean;

import com.altevan.fhcommon.bean.FHTellerLoginKey;
import com.altevan.fhcommon.bean.PrivateParam;

import java.util.List;

public class FHGetKeyInfo extends FHTellerLoginKey {

    private int asymmetricEncryption;
    private int symmetricEncryption;
    /**
     * custJoinTimeout is an int with no range check here; a new instance holds 0 until
     * setCustJoinTimeout is called.
     */
    private int custJoinTimeout;
    private PrivateParam privateParam;                  //自定义参数
    private List<ChannelInfo> enableRTCChannelList;
    private List<ChannelInfo> enableIMChannelList;


    public int getAsymmetricEncryption() {
        return asymmetricEncryption;
    }

    public int getCustJoinTimeout() {
        return custJoinTimeout;
    }

    public List<ChannelInfo> getEnableIMChannelList() {
        return enableIMChannelList;
    }

    public List<ChannelInfo> getEnableRTCChannelList() {
        return enableRTCChannelList;
    }

    public PrivateParam getPrivateParam() {
        return privateParam;
    }

    public int getSymmetricEncryption() {
        return symmetricEncryption;
    }

    public void setAsymmetricEncryption(int asymmetricEncryption) {
        this.asymmetricEncryption = asymmetricEncryption;
    }

    public void setCustJoinTimeout(int custJoinTimeout) {
        this.custJoinTimeout = custJoinTimeout;
    }

    public void setEnableIMChannelList(List<ChannelInfo> enableIMChannelList) {
        this.enableIMChannelList = enableIMChannelList;
    }

    public void setEnableRTCChannelList(List<ChannelInfo> enableRTCChannelList) {
        this.enableRTCChannelList = enableRTCChannelList;
    }

    public void setPrivateParam(PrivateParam privateParam) {
        this.privateParam = privateParam;
    }

    public void setSymmetricEncryption(int symmetricEncryption) {
        this.symmetricEncryption = symmetricEncryption;
    }

    /**
     * Declared as a non-static inner class, so each ChannelInfo holds a reference to an enclosing
     * FHGetKeyInfo, and ordinary code must create one as outer.new ChannelInfo().
     */
    public class ChannelInfo {
        private String channel;
        /**
         * isDefault and isEnable are int flags rather than booleans; this class does not define
         * which values mean yes.
         */
        private int isDefault;
        private int isEnable;
        private String channelName;

        public String getChannel() {
            return channel;
        }

        public int getIsDefault() {
            return isDefault;
        }

        public int getIsEnable() {
            return isEnable;
        }

        public String getChannelName() {
            return channelName;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public void setIsDefault(int isDefault) {
            this.isDefault = isDefault;
        }

        public void setIsEnable(int isEnable) {
            this.isEnable = isEnable;
        }

        public void setChannelName(String channelName) {
            this.channelName = channelName;
        }
    }
}
