/*
 * Message list result: a list of messages plus a total that is kept as a string, not a number.
 */
package com.bravaza.mobilehub.launcher.model;

import java.util.List;

/**
 * 消息详情
 */
public class BussMessageDetial {

    public List<BussMessage> messageList;
    public String total;

    /**
     * Non-static inner class, so each message belongs to an enclosing BussMessageDetial.
     */
    public class BussMessage {
        public String autoId;
        public String actionType;
        public String onclickUrl;
        public String userId;
        public String messageExtends;
        public String messageBody;
        public String h5Edition;
        public String highlightValue;
        public String messageStatus;
        public String createDate;
        public String onclickMessage;
        public String messageTypeId;
        public String enterpriseId;
        public String title;
    }
}
