package com.zego.zegoliveroom.entity;

/* Stand-in for Zego LiveRoom's ZegoPlayStreamQuality: a stream's quality grade. */
public class ZegoPlayStreamQuality {
    public int quality;
}
