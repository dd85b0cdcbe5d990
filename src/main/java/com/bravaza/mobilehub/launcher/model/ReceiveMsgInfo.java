/*
 * Holds one received message and its nested parameters. The outer fields are plain strings read
 * and written through getters and setters, and MsgParamsInfo carries the action details. Only
 * getOnclickUrl does any work: it appends the converted businessParams to onclickUrl with "?" or
 * "&", building a new string on each call and leaving the fields as set.
 */
package com.bravaza.mobilehub.launcher.model;

import com.bravaza.mobilehub.launcher.utils.Utils;

import java.io.Serializable;

/**
 * 消息，公告，活动信息通知消息接收.
 */

public class ReceiveMsgInfo implements Serializable {

    /**
     * action and silent are kept as text, not numbers or booleans; callers parse or compare them.
     */
    private String action;
    private String content;
    //dateTime 有可能为空字符串
    private String createDate;
    private String id;
    /**
     * Instances of the inner MsgParamsInfo class belong to an enclosing ReceiveMsgInfo, since the
     * class is not static.
     */
    private MsgParamsInfo params;
    private String silent;
    private String title;
    private String url;

    /**
     * Getters and setters below pass values through unchanged; no outer field has a default, so
     * absent values stay null.
     */
    public String getAction() {
        return action;
    }

    public String getContent() {
        return content;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getId() {
        return id;
    }

    public MsgParamsInfo getParams() {
        return params;
    }

    public String getSilent() {
        return silent;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setParams(MsgParamsInfo params) {
        this.params = params;
    }

    public void setSilent(String silent) {
        this.silent = silent;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Leaves out createDate; params is printed through MsgParamsInfo's inherited Object.toString,
     * which shows its class and hash code rather than its fields.
     */
    @Override
    public String toString() {
        return "ReceiveMsgInfo{" +
                "silent='" + silent + '\'' +
                ", action='" + action + '\'' +
                ", id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", params='" + params + '\'' +
                ", content='" + content + '\'' +
                ", url='" + url + '\'' +
                '}';
    }

    /**
     * Parameters of a message; only onclickUrl has a default, the empty string, and every other
     * field starts null.
     */
    public class MsgParamsInfo {

        /**
         * actionType
         * 扫码跳转页面类型
         * 1.跳转APP页面或H5页面
         * 5.跳转到网银的H5页面
         * 7.跳转联系人转账页面
         * 9.跳转H5转账流程
         * 10.动态二维码支付交易
         */
        private String actionType;
        /**
         * A JSON text that getOnclickUrl converts with Utils.transferJsonStringToMap and appends
         * to onclickUrl as a query part; null or empty means nothing is appended.
         */
        private String businessParams;
        //9-转账页面有两种模式，1：是转账至我的卡，2：是转账至联系人，3：跳转中生投流程
        private String clickArea;
        //7-管理1：可找TA转账 2：不可找TA转账 3：profile取值
        private String clientIdentity;

        private String code;
        //9-根据跳转到模块-功能的入口id，跳转到相应功能
        //10.消息唯一id
        private String eventMessageId;
        //9-跳转H5转账流程取此字段
        private String h5Id;

        private String isTwo;
        //10.标记是否需要登录 0是未登录也可使用功能，1是需要登录
        private String loginPermission;

        private String messageDisplay;

        //10.标记此消息唯一id
        private String messageId;

        private String msg;
        //10.大统一公告中的弹屏广告ID
        private String msgImageUrl;
        /**
         * 1.选传，当actionType=5时使用，其它类型暂不使用此字段
         * 2.跳转h5页面,跳转到网银/二维码购买
         * <p>
         * H51-业务查询（人民币活期账户，现金管理类账户、账户信息、凭证打印、企业账户查询）2-人民币账户转账 3-现金管理9-归集明细查询
         */
        private String onclickUrl = "";

        //H53-跳转二维码参数
        private String tranExtendInfo;

        /**
         * Plain getters from here on return the stored values; only getOnclickUrl builds its
         * result.
         */
        public String getActionType() {
            return actionType;
        }

        public String getBusinessParams() {
            return businessParams;
        }

        public String getClickArea() {
            return clickArea;
        }

        public String getClientIdentity() {
            return clientIdentity;
        }

        public String getCode() {
            return code;
        }

        public String getEventMessageId() {
            return eventMessageId;
        }

        public String getH5Id() {
            return h5Id;
        }

        public String getIsTwo() {
            return isTwo;
        }

        public String getLoginPermission() {
            return loginPermission;
        }

        public String getMessageDisplay() {
            return messageDisplay;
        }

        public String getMessageId() {
            return messageId;
        }

        public String getMsg() {
            return msg;
        }

        public String getMsgImageUrl() {
            return msgImageUrl;
        }

        /**
         * 将businessParams转换后的参数拼接到onclickUrl后并返回.
         */
        public String getOnclickUrl() {
            // The field stays as received, so every call gives the same URL: "a?x=1" with
            // parameters p gives "a?x=1&p".
            if (businessParams != null && !businessParams.equals("")) {
                // The separator depends only on whether the stored URL already contains "?"
                // anywhere; the Utils result is joined in as its string form.
                if (onclickUrl.contains("?")) {
                    return onclickUrl + "&" + Utils.transferJsonStringToMap(businessParams);
                } else {
                    // Example: "page" with converted parameters p gives "page?p"; an empty
                    // onclickUrl gives "?p".
                    return onclickUrl + "?" + Utils.transferJsonStringToMap(businessParams);
                }
            }
            // With null or empty businessParams the stored URL is returned as is, which may be
            // null after setOnclickUrl(null).
            return onclickUrl;
        }

        public String getTranExtendInfo() {
            return tranExtendInfo;
        }

        /**
         * Setters store values as given, with no trimming or checks.
         */
        public void setActionType(String actionType) {
            this.actionType = actionType;
        }

        public void setBusinessParams(String businessParams) {
            this.businessParams = businessParams;
        }

        public void setClickArea(String clickArea) {
            this.clickArea = clickArea;
        }

        public void setClientIdentity(String clientIdentity) {
            this.clientIdentity = clientIdentity;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setEventMessageId(String eventMessageId) {
            this.eventMessageId = eventMessageId;
        }

        public void setH5Id(String h5Id) {
            this.h5Id = h5Id;
        }

        public void setIsTwo(String isTwo) {
            this.isTwo = isTwo;
        }

        public void setLoginPermission(String loginPermission) {
            this.loginPermission = loginPermission;
        }

        public void setMessageDisplay(String messageDisplay) {
            this.messageDisplay = messageDisplay;
        }

        public void setMessageId(String messageId) {
            this.messageId = messageId;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public void setMsgImageUrl(String msgImageUrl) {
            this.msgImageUrl = msgImageUrl;
        }

        /**
         * Storing null replaces the "" default: getOnclickUrl then returns null without
         * businessParams and throws NullPointerException at contains with them.
         */
        public void setOnclickUrl(String onclickUrl) {
            this.onclickUrl = onclickUrl;
        }

        public void setTranExtendInfo(String tranExtendInfo) {
            this.tranExtendInfo = tranExtendInfo;
        }


    }
}
