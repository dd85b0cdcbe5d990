/* Stand-in for Zego LiveRoom's external video capture factory: the source the engine pulls custom frames from. */
package com.zego.zegoavkit2;

public abstract class ZegoVideoCaptureFactory {
}
