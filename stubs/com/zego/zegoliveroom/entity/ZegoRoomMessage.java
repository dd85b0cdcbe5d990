/* Stand-in for Zego LiveRoom's ZegoRoomMessage: a room message. */
package com.zego.zegoliveroom.entity;

/**
 * Has no fields in this stub, unlike Zego's class, which carries the sender and content.
 */
public class ZegoRoomMessage {
}
