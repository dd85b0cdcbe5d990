package com.zego.zegoliveroom.entity;

/* Stand-in for Zego LiveRoom's ZegoPublishStreamQuality: a stream's quality grade. */
public class ZegoPublishStreamQuality {
    public int quality;
}
