package com.altevan.fhnrtc;

/**
 * Holds the room ids for one session; the static fields are process-wide and survive release().
 */
public class FHNrtcParams {
    private static FHNrtcParams instance;
    public static String accid;
    public static String token = "";
    public static String appkey = "";
    public static long loginTime = 0;
    // 房间id
    private String mainId;
    // 房间员工id
    private String thirdId;
    // 房间形象id
    private String fourthId;
    // 本地唯一ID
    private String localId;
    static{
        // accid starts as an empty string so the equals check in FHWYEvent.onNetworkQuality never
        // compares against null.
        accid = "";
    }
    /**
     * Double-checked lazy creation; the field is not volatile, so visibility across threads rests
     * on the lock.
     */
    public static FHNrtcParams getInstance(){
        if (instance==null) {
            synchronized (FHNrtcParams.class) {
                if (instance==null) {
                    instance = new FHNrtcParams();
                }
            }
        }
        return instance;
    }

    
    
    /**
     * @return the fourthId
     */
    public String getFourthId() {
        return fourthId;
    }

    /**
     * @return the localId
     */
    public String getLocalId() {
        return localId;
    }

    /**
     * @return the mainId
     */
    public String getMainId() {
        return mainId;
    }

    /**
     * @return the thirdId
     */
    public String getThirdId() {
        return thirdId;
    }

    /**
     * Drops only the shared reference; callers holding this object keep its ids, and the next
     * getInstance() starts with all ids null.
     */
    public void release(){
        instance = null;
    }
    

    
    /**
     * @param fourthId the fourthId to set
     */
    public void setFourthId(String fourthId) {
        this.fourthId = fourthId;
    }

    /**
     * @param localId the localId to set
     */
    public void setLocalId(String localId) {
        this.localId = localId;
    }

    /**
     * @param mainId the mainId to set
     */
    public void setMainId(String mainId) {
        this.mainId = mainId;
    }

    /**
     * @param thirdId the thirdId to set
     */
    public void setThirdId(String thirdId) {
        this.thirdId = thirdId;
    }

    
}
