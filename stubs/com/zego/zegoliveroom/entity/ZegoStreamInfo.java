/* Stand-in for Zego LiveRoom's ZegoStreamInfo: a stream in the room and its user. */
package com.zego.zegoliveroom.entity;

/**
 * Only stream and user IDs here; Zego's class also carries user name and extra info.
 */
public class ZegoStreamInfo {
    public String streamID = "";
    public String userID = "";
}
