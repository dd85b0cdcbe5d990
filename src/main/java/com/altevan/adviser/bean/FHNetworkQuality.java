/*
 * Holds one user's network quality as an int code from the QUALITY_ constants, set through the
 * constructor and exposed both as public fields and through accessors.
 */
package com.altevan.adviser.bean;

public class FHNetworkQuality {
    public static final int QUALITY_Good = 1;                       //  Good quality

    public static final int QUALITY_Poor = 2;                       //  Slightly impaired communication

    public static final int QUALITY_Bad = 3;                       //  Unable to communicate fluently
    public static final int QUALITY_Vbad = 4;
    public String userId;
    public int quality;
    /**
     * Does not check quality against the constants, so values outside 1 to 4 are stored as given;
     * for example, a quality of 3 compares equal to QUALITY_Bad.
     */
    public FHNetworkQuality(String userId, int quality) {
        this.userId = userId;
        this.quality = quality;
    }

    public int getQuality() {
        return quality;
    }

    public String getUserId() {
        return userId;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
