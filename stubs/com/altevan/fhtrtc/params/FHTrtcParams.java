/* Stand-in for the video-teller SDK's FHTrtcParams: the TRTC user ids of the local, main, third and fourth views. */
package com.altevan.fhtrtc.params;

public class FHTrtcParams {
    private static final FHTrtcParams instance = new FHTrtcParams();
    private String localId = "";
    private String mainId = "";
    private String thirdId = "";
    private String fourthId = "";

    public static FHTrtcParams getInstance() {
        return instance;
    }

    public String getLocalId() { return localId; }

    public void setLocalId(String localId) { this.localId = localId; }

    public void setMainId(String mainId) { this.mainId = mainId; }

    public void setThirdId(String thirdId) { this.thirdId = thirdId; }

    public void setFourthId(String fourthId) { this.fourthId = fourthId; }
}
