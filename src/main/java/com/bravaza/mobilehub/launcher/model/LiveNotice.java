/*
 * Wraps a list of chat messages in chatResultArray. Each LiveMsgModel stores the time, sender
 * type, name, id, content and content type as strings.
 */
package com.bravaza.mobilehub.launcher.model;

import java.util.List;

public class LiveNotice {

    public List<LiveMsgModel> chatResultArray;

    /**
     * The fields are public and also have plain getters and setters. Mappers that use fields and
     * mappers that use bean accessors therefore see the same six properties.
     */
    public static class LiveMsgModel{
        public String chatTime;
        public String fromType;
        public String fromName;
        public String chatContent;
        public String chatContentType;
        public String fromId;

        /**
         * Accessors read and write the public fields directly with no conversion, so a write
         * through either route is seen by the other.
         */
        public String getChatContent() {
            return chatContent;
        }

        public String getChatContentType() {
            return chatContentType;
        }

        public String getChatTime() {
            return chatTime;
        }

        public String getFromId() {
            return fromId;
        }

        public String getFromName() {
            return fromName;
        }

        public String getFromType() {
            return fromType;
        }

        public void setChatContent(String chatContent) {
            this.chatContent = chatContent;
        }

        public void setChatContentType(String chatContentType) {
            this.chatContentType = chatContentType;
        }

        public void setChatTime(String chatTime) {
            this.chatTime = chatTime;
        }

        public void setFromId(String fromId) {
            this.fromId = fromId;
        }

        public void setFromName(String fromName) {
            this.fromName = fromName;
        }

        public void setFromType(String fromType) {
            this.fromType = fromType;
        }
    }
}
