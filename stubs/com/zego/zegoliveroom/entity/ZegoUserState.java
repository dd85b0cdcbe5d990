package com.zego.zegoliveroom.entity;

/* Stand-in for Zego LiveRoom's ZegoUserState: a room user's state. */
public class ZegoUserState {
}
