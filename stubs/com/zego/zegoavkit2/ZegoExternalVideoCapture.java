/* Stand-in for Zego LiveRoom's ZegoExternalVideoCapture: registers the custom capture source of each channel (0 main, 1 sub). */
package com.zego.zegoavkit2;

public class ZegoExternalVideoCapture {

    private static final ZegoVideoCaptureFactory[] factories = new ZegoVideoCaptureFactory[2];

    public static void setVideoCaptureFactory(ZegoVideoCaptureFactory factory, int channel) {
        if (channel >= 0 && channel < factories.length) {
            factories[channel] = factory;
        }
    }
}
