/*
 * FHSafe subclass adding call fields (imChannel, rtcChannel, callid, chatmode, innerData, extData,
 * params), all as Strings with plain accessors. The explicit no-argument constructor adds nothing
 * beyond what FHSafe's own constructor does.
 */
package com.altevan.adviser.bean;

import com.altevan.fhcommon.bean.FHSafe;

public class FHBankSafe extends FHSafe{
        private String imChannel;
        private String rtcChannel;
        private String callid;
        /**
         * Both chatmode and innerData are Strings, whereas CallData has an int chatMode and CallIn
         * an FHInnerData object. Filling this bean from those needs the number turned into text
         * and the FHInnerData rendered to a string first.
         */
        private String chatmode;
        private String innerData;
        private String extData;
        private String params;

        public FHBankSafe() {
        }


        public String getImChannel() {
                return imChannel;
        }

        public void setImChannel(String imChannel) {
                this.imChannel = imChannel;
        }

        public String getRtcChannel() {
                return rtcChannel;
        }

        public void setRtcChannel(String rtcChannel) {
                this.rtcChannel = rtcChannel;
        }

        public String getCallid() {
                return callid;
        }

        public void setCallid(String callid) {
                this.callid = callid;
        }

        public String getChatmode() {
                return chatmode;
        }

        public void setChatmode(String chatmode) {
                this.chatmode = chatmode;
        }

        public String getInnerData() {
                return innerData;
        }

        public void setInnerData(String innerData) {
                this.innerData = innerData;
        }

        public String getExtData() {
                return extData;
        }

        public void setExtData(String extData) {
                this.extData = extData;
        }

        public String getParams() {
                return params;
        }

        public void setParams(String params) {
                this.params = params;
        }
}
