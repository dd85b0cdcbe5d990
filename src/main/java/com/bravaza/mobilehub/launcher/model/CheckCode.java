/*
 * Bean for a service response whose only content is a header. CheckCode wraps one HeadBean that
 * carries transaction and sequence identifiers, a status string and a list of RetBean code and
 * message pairs. Every member is a plain getter and setter pair, so no method checks, copies or
 * fills in a value, and a missing header or ret list stays null.
 */
package com.bravaza.mobilehub.launcher.model;

import java.util.List;

public class CheckCode {

    /**
     * Stays null until setHead is called, and getHead returns it as it is.
     */
    private HeadBean head;

    public HeadBean getHead() {
        return head;
    }

    public void setHead(HeadBean head) {
        this.head = head;
    }

    /**
     * Static nested class, so a HeadBean can exist without a CheckCode instance.
     */
    public static class HeadBean {

        private String bussSeqNo;
        private String consumerId;
        private String consumerSeqNo;
        private String orgSysId;
        private String retStatus;
        private String servSeqNo;
        private String serviceCode;
        private String serviceScene;
        private String tranDate;
        private String tranTimestamp;
        /**
         * Ordered list of return entries, each with one code and one message; it may be null or
         * empty, and nothing here reduces it to a single result.
         */
        private List<RetBean> ret;

        public String getBussSeqNo() {
            return bussSeqNo;
        }

        public void setBussSeqNo(String bussSeqNo) {
            this.bussSeqNo = bussSeqNo;
        }

        public String getConsumerId() {
            return consumerId;
        }

        public void setConsumerId(String consumerId) {
            this.consumerId = consumerId;
        }

        public String getConsumerSeqNo() {
            return consumerSeqNo;
        }

        public void setConsumerSeqNo(String consumerSeqNo) {
            this.consumerSeqNo = consumerSeqNo;
        }

        public String getOrgSysId() {
            return orgSysId;
        }

        public void setOrgSysId(String orgSysId) {
            this.orgSysId = orgSysId;
        }

        /**
         * Kept as a raw string apart from the codes in ret; no method relates the two.
         */
        public String getRetStatus() {
            return retStatus;
        }

        public void setRetStatus(String retStatus) {
            this.retStatus = retStatus;
        }

        public String getServSeqNo() {
            return servSeqNo;
        }

        public void setServSeqNo(String servSeqNo) {
            this.servSeqNo = servSeqNo;
        }

        public String getServiceCode() {
            return serviceCode;
        }

        public void setServiceCode(String serviceCode) {
            this.serviceCode = serviceCode;
        }

        public String getServiceScene() {
            return serviceScene;
        }

        public void setServiceScene(String serviceScene) {
            this.serviceScene = serviceScene;
        }

        public String getTranDate() {
            return tranDate;
        }

        public void setTranDate(String tranDate) {
            this.tranDate = tranDate;
        }

        public String getTranTimestamp() {
            return tranTimestamp;
        }

        public void setTranTimestamp(String tranTimestamp) {
            this.tranTimestamp = tranTimestamp;
        }

        /**
         * Returns the stored list reference, so changes made through it alter this header.
         */
        public List<RetBean> getRet() {
            return ret;
        }

        public void setRet(List<RetBean> ret) {
            this.ret = ret;
        }

        /**
         * One code and message pair from the ret list; static, so it can be built on its own.
         */
        public static class RetBean {

            private String retCode;
            private String retMsg;

            public String getRetCode() {
                return retCode;
            }

            public void setRetCode(String retCode) {
                this.retCode = retCode;
            }

            public String getRetMsg() {
                return retMsg;
            }

            public void setRetMsg(String retMsg) {
                this.retMsg = retMsg;
            }
        }
    }
}
