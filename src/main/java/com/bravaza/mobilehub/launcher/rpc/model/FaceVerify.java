/*
 * Groups a face verification request, identified by BizId and ZimId, with a response that carries
 * a result code plus a sub-code and sub-message. Both are plain holders accessed through getters
 * and setters.
 */
package com.bravaza.mobilehub.launcher.rpc.model;

public class FaceVerify {

    /**
     * Static nested, so it can be created without a FaceVerify instance.
     */
    public static class FaceVerifyRequest {
        String BizId;
        String ZimId;

        public String getBizId() {
            return BizId;
        }

        public String getZimId() {
            return ZimId;
        }

        public void setBizId(String bizId) {
            BizId = bizId;
        }

        public void setZimId(String zimId) {
            ZimId = zimId;
        }
    }

    /**
     * A non-static inner class, so an instance can only be created through an existing FaceVerify
     * object, unlike FaceVerifyRequest.
     */
    public class FaceVerifyResponse {
        private String ResultCode;
        private String resultCodeSub;
        private String resultMsgSub;

        public String getResultCode() {
            return ResultCode;
        }

        public String getResultCodeSub() {
            return resultCodeSub;
        }

        public String getResultMsgSub() {
            return resultMsgSub;
        }

        public void setResultCode(String resultCode) {
            ResultCode = resultCode;
        }

        public void setResultCodeSub(String resultCodeSub) {
            this.resultCodeSub = resultCodeSub;
        }

        public void setResultMsgSub(String resultMsgSub) {
            this.resultMsgSub = resultMsgSub;
        }
    }
}
