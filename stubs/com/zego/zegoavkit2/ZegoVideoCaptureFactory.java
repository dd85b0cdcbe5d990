package com.zego.zegoavkit2;

/* Stand-in for Zego LiveRoom's external video capture factory: the source the engine pulls custom frames from. */
public abstract class ZegoVideoCaptureFactory {
}
