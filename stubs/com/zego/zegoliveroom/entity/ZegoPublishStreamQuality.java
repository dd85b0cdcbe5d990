/* Stand-in for Zego LiveRoom's ZegoPublishStreamQuality: a stream's quality grade. */
package com.zego.zegoliveroom.entity;

public class ZegoPublishStreamQuality {
    public int quality;
}
