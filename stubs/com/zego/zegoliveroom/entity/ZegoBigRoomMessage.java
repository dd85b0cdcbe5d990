package com.zego.zegoliveroom.entity;

/* Stand-in for Zego LiveRoom's ZegoBigRoomMessage: a big-room message. */
public class ZegoBigRoomMessage {
}
