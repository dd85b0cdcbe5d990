/*
 * Converts between attachment JSON, with string fields "msgtype" and "content", and AttMsg
 * objects, in both directions.
 */
package com.altevan.fhnrtc.bean;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

import org.json.JSONObject;

public class AttMsgParser implements MsgAttachmentParser {

    @Override
    public MsgAttachment parse(String s) {
        // Invalid JSON, a missing key or a non-string value is swallowed, and parse then returns
        // null.
        BaseAttMsg attMsg = null;
        try {
            JSONObject json = new JSONObject(s);
            String type = json.getString("msgtype");
            String data = json.getString("content");
            attMsg = new AttMsg(type);
            attMsg.fromJson(data);
        } catch (Exception e) {
        }
        return attMsg;
    }
    
    public static String packData(String type, String data){
        JSONObject json = new JSONObject();
        try {
            // With null data neither key is written, so the result is "{}" and the type is lost
            // too.
            if (data != null) {
                json.put("msgtype", type);
                json.put("content", data);
            }
        } catch (Exception e) {
        }
        return json.toString();
    }
    
}
