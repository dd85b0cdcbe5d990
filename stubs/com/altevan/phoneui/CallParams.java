/* Stand-in for the video-teller SDK's CallParams: the call's routing fields inside LiveData's params JSON (the keys the app's live page sets). */
package com.altevan.phoneui;

public class CallParams {
    private String accoutType;
    private String aiAccountType;
    private String tellerid;
    private String linktype;
    private String skill;
    private String callType;
    private String touristType;
    private String queueRank;

    public String getAiAccountType() {
        return aiAccountType;
    }

    public void setAccoutType(String accoutType) {
        this.accoutType = accoutType;
    }

    public void setAiAccountType(String aiAccountType) {
        this.aiAccountType = aiAccountType;
    }

    public void setTellerid(String tellerid) {
        this.tellerid = tellerid;
    }

    public void setLinktype(String linktype) {
        this.linktype = linktype;
    }

    public void setCallType(String callType) {
        this.callType = callType;
    }

    public void setSkill(String skill) {
        this.skill = skill;
    }
}
