/*
 * Callback contract for room events: entering the room, remote users joining, leaving, sharing a
 * sub-stream or toggling audio, first video frames, network quality, errors and warnings.
 */
package com.altevan.bank.operator;

/**
 * RoomLisenter
 */
@Deprecated
public interface AlteVanRoomLisenter {

    void onEnterRoom();


    void onUserJoinSuccess(String userId);


    void onFirstVideoFrame(String userId);

    void onUserJoin(String userId);

    void onUserSubStream(String userId, boolean show);

    void onUserLeave(String userId);

    void onError(String msg);

    void onNetworkQuality(String userId, int status);
    void onLocalQuality(int status);

    void onUserAudioAvailable(String userID, boolean available);

    void onWaring(String msg);
}
