/* Stand-in for Zego LiveRoom's ZegoUserState: a room user's state. */
package com.zego.zegoliveroom.entity;

/**
 * Has no fields in this stub, unlike Zego's class, which carries the user's ID and name.
 */
public class ZegoUserState {
}
