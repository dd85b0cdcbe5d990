/* Stand-in for Zego LiveRoom's ZegoPlayStreamQuality: a stream's quality grade. */
package com.zego.zegoliveroom.entity;

public class ZegoPlayStreamQuality {
    public int quality;
}
