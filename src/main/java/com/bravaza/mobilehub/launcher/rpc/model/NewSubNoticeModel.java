/*
 * Page of sub-notices: a string total and a list of NewSubNotice entries. Each entry carries
 * title, content, dates, link and display data, plus typed and raw extension info. Every entry
 * field is public and also exposed through plain getters and setters, so field access and
 * accessors read and write the same storage with no checks. NewSubExtendInfo and
 * NewSubTranExtendInfo hold the structured extension data.
 */
package com.bravaza.mobilehub.launcher.rpc.model;

import java.util.List;

public class NewSubNoticeModel {

    /**
     * total is text and is not derived from messageList, so the two can disagree; nothing prevents
     * an empty list with a nonzero total.
     */
    public String total;
    public List<NewSubNotice> messageList;

    /**
     * Not static: each NewSubNotice holds a hidden reference to an enclosing NewSubNoticeModel,
     * and code outside the class can only create one through an outer instance, as in outer.new
     * NewSubNotice().
     */
    public
    class NewSubNotice {

        public String newsTitle;
        public String eventMessageId;
        public String actionType;
        public String createDate;
        public String loginPermission;
        public String imageUrl;
        public String receiveDate;
        /**
         * Structured transaction extras, kept apart from the raw tranExtendInfo string; setting
         * one never fills or updates the other.
         */
        public NewSubTranExtendInfo newSubTranExtendInfo;
        public String deviceId;
        /**
         * Distinct from title and newsTitle; the class keeps all three separately and none falls
         * back to another when null.
         */
        public String title_message;
        public String noteType;
        public String subTime;
        public String onclickUrl;
        /**
         * Raw extension text, independent of newSubExtendInfo; nothing here converts between the
         * two.
         */
        public String extendInfo;
        public NewSubExtendInfo newSubExtendInfo;
        /**
         * Free text; no set of allowed status values is enforced here.
         */
        public String messageStatus;
        public String messageContent;
        public String tranExtendInfo;
        public String h5Edition;
        public String revertContent;
        public String bankSystemType;
        public String title;
        public String feedBack;
        public String noteTypeName;
        /**
         * pustEndTime and pustStartTime are plain strings, and no ordering between start and end
         * is checked.
         */
        public String pustEndTime;
        public String pustStartTime;
        public String onclickMessage;

        /**
         * Getters return the stored reference as it is, or null when the field was never set.
         */
        public String getActionType() {
            return actionType;
        }

        public String getBankSystemType() {
            return bankSystemType;
        }

        public String getCreateDate() {
            return createDate;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public String getEventMessageId() {
            return eventMessageId;
        }

        public String getExtendInfo() {
            return extendInfo;
        }

        public String getFeedBack() {
            return feedBack;
        }

        public String getH5Edition() {
            return h5Edition;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        /**
         * infoContent is declared at the end of the class; Java allows members to be used before
         * their declaration, so this getter compiles against it.
         */
        public String getInfoContent() {
            return infoContent;
        }

        public String getLoginPermission() {
            return loginPermission;
        }

        public String getMessageContent() {
            return messageContent;
        }

        public String getMessageStatus() {
            return messageStatus;
        }

        /**
         * Returns the stored NewSubExtendInfo object itself, so changes made through it alter this
         * notice too.
         */
        public NewSubExtendInfo getNewSubExtendInfo() {
            return newSubExtendInfo;
        }

        public NewSubTranExtendInfo getNewSubTranExtendInfo() {
            return newSubTranExtendInfo;
        }

        public String getNewsTitle() {
            return newsTitle;
        }

        public String getNoteType() {
            return noteType;
        }

        public String getNoteTypeName() {
            return noteTypeName;
        }

        public String getOnclickMessage() {
            return onclickMessage;
        }

        public String getOnclickUrl() {
            return onclickUrl;
        }

        public String getPustEndTime() {
            return pustEndTime;
        }

        public String getPustStartTime() {
            return pustStartTime;
        }

        public String getReceiveDate() {
            return receiveDate;
        }

        public String getRevertContent() {
            return revertContent;
        }

        public String getSubTime() {
            return subTime;
        }

        public String getTitle() {
            return title;
        }

        public String getTitle_message() {
            return title_message;
        }

        public String getTranExtendInfo() {
            return tranExtendInfo;
        }

        /**
         * Setters store the argument directly, accepting null and replacing any earlier value.
         */
        public void setActionType(String actionType) {
            this.actionType = actionType;
        }

        public void setBankSystemType(String bankSystemType) {
            this.bankSystemType = bankSystemType;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public void setEventMessageId(String eventMessageId) {
            this.eventMessageId = eventMessageId;
        }

        public void setExtendInfo(String extendInfo) {
            this.extendInfo = extendInfo;
        }

        public void setFeedBack(String feedBack) {
            this.feedBack = feedBack;
        }

        public void setH5Edition(String h5Edition) {
            this.h5Edition = h5Edition;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setInfoContent(String infoContent) {
            this.infoContent = infoContent;
        }

        public void setLoginPermission(String loginPermission) {
            this.loginPermission = loginPermission;
        }

        public void setMessageContent(String messageContent) {
            this.messageContent = messageContent;
        }

        public void setMessageStatus(String messageStatus) {
            this.messageStatus = messageStatus;
        }

        /**
         * Stores the given object by reference, so later changes made through the caller's
         * reference show up here.
         */
        public void setNewSubExtendInfo(NewSubExtendInfo newSubExtendInfo) {
            this.newSubExtendInfo = newSubExtendInfo;
        }

        public void setNewSubTranExtendInfo(NewSubTranExtendInfo newSubTranExtendInfo) {
            this.newSubTranExtendInfo = newSubTranExtendInfo;
        }

        public void setNewsTitle(String newsTitle) {
            this.newsTitle = newsTitle;
        }

        public void setNoteType(String noteType) {
            this.noteType = noteType;
        }

        public void setNoteTypeName(String noteTypeName) {
            this.noteTypeName = noteTypeName;
        }

        public void setOnclickMessage(String onclickMessage) {
            this.onclickMessage = onclickMessage;
        }

        public void setOnclickUrl(String onclickUrl) {
            this.onclickUrl = onclickUrl;
        }

        public void setPustEndTime(String pustEndTime) {
            this.pustEndTime = pustEndTime;
        }

        public void setPustStartTime(String pustStartTime) {
            this.pustStartTime = pustStartTime;
        }

        public void setReceiveDate(String receiveDate) {
            this.receiveDate = receiveDate;
        }

        public void setRevertContent(String revertContent) {
            this.revertContent = revertContent;
        }

        public void setSubTime(String subTime) {
            this.subTime = subTime;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTitle_message(String title_message) {
            this.title_message = title_message;
        }

        public void setTranExtendInfo(String tranExtendInfo) {
            this.tranExtendInfo = tranExtendInfo;
        }

        /**
         * Declared after all the accessors, which still read and write it like any other field.
         */
        public String infoContent;

    }
}
