/* Stand-in for Zego LiveRoom's ZegoBigRoomMessage: a big-room message. */
package com.zego.zegoliveroom.entity;

public class ZegoBigRoomMessage {
}
