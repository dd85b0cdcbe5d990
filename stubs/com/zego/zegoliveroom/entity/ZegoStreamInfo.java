package com.zego.zegoliveroom.entity;

/* Stand-in for Zego LiveRoom's ZegoStreamInfo: a stream in the room and its user. */
public class ZegoStreamInfo {
    public String streamID = "";
    public String userID = "";
}
