/*
 * Keeps process-wide call settings, an H5 flag and four id strings, in one lazily created shared
 * instance. getInstance checks again inside a lock on the class, so concurrent first calls build
 * only one object. release drops the reference, and the next getInstance then starts a new object
 * whose ids are null and whose isH5 is false.
 */
package com.altevan.fhzrtc.params;

public class FHZrtcParams {

    private static FHZrtcParams instance = null;

    private boolean isH5 = false;
    private String localId;
    private String mainId;
    private String thirdId;
    private String fourthId;

    public String getLocalId() {
        return localId;
    }

    public String getMainId() {
        return mainId;
    }

    public String getThirdId() {
        return thirdId;
    }

    public String getFourthId() {
        return fourthId;
    }

    public static FHZrtcParams getInstance() {
        if (instance == null) {
            synchronized (FHZrtcParams.class) {
                if (instance == null) {
                    instance = new FHZrtcParams();
                }
            }
        }
        return instance;
    }

    /**
     * Callers that still hold the old instance keep using it; only later getInstance calls see the
     * new one.
     */
    public void release() {
        instance = null;
    }

    public void setLocalId(String localId) {
        this.localId = localId;
    }

    public void setMainId(String mainId) {
        this.mainId = mainId;
    }

    public void setThirdId(String thirdId) {
        this.thirdId = thirdId;
    }

    public void setFourthId(String fourthId) {
        this.fourthId = fourthId;
    }

    public boolean isH5() {
        return isH5;
    }

    public void setH5(boolean h5) {
        isH5 = h5;
    }
}
