/* Stand-in for the NetEase RTC SDK's common VideoFrame: a raw frame handed to the app's frame filter: bytes (and a mirror copy), size, rotation and format. */
package com.netease.nrtc.sdk.common;

public class VideoFrame {
    public byte[] data;
    public byte[] dataMirror;
    public boolean dualInput;
    public int width;
    public int height;
    public int dataLen;
    public int rotation;
    public int format;
}
