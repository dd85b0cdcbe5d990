/*
 * Base for NetEase message attachments that carry a msgtype and a content string. toJson wraps the
 * subclass's packData output together with the type through AttMsgParser.packData. fromJson passes
 * non-null data to the subclass's parseData.
 */
package com.altevan.fhnrtc.bean;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

public abstract class BaseAttMsg implements MsgAttachment{

    protected String content;
    protected String msgtype;
    
    /**
     * Package-private, so subclasses can only be created within this package.
     */
    BaseAttMsg(String type){
        msgtype = type;
    }
    @Override
    public String toJson(boolean send) {
        // The send flag is ignored. If packData returns null, the JSON is "{}".
        return AttMsgParser.packData(msgtype, packData());
    }
    public void fromJson(String data){
        // Null data leaves the current content unchanged.
        if (data != null) {
            parseData(data);
        }
    }
    /**
     * @return the content
     */
    public String getContent() {
        return content;
    }
    /**
     * @return the msgtype
     */
    public String getMsgtype() {
        return msgtype;
    }
    protected abstract String packData();
    /**
     * @param content the content to set
     */
    public void setContent(String content) {
        this.content = content;
    }
    /**
     * @param msgtype the msgtype to set
     */
    public void setMsgtype(String msgtype) {
        this.msgtype = msgtype;
    }
    protected abstract void parseData(String data);
}
