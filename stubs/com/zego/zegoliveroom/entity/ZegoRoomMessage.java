package com.zego.zegoliveroom.entity;

/* Stand-in for Zego LiveRoom's ZegoRoomMessage: a room message. */
public class ZegoRoomMessage {
}
