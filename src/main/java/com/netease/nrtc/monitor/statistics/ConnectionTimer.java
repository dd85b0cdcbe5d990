/*
 * Records monotonic timestamps for signalling start and for connection, and reports their
 * differences from a caller-supplied base time in milliseconds, clamped at zero. appendTo writes
 * the signalling and connect times once per markConnected.
 */
package com.netease.nrtc.monitor.statistics;

import android.os.SystemClock;

import org.json.JSONException;
import org.json.JSONObject;

public class ConnectionTimer implements JsonAppendable {

  private long baseTime;
  private long signallingAt;

  private long connectedAt;

  private boolean pending = false;

  public void setBaseTime(long baseTime) {
    this.baseTime = baseTime;
  }

  public void markConnected() {
    connectedAt = SystemClock.elapsedRealtime();
    pending = true;
  }

  /**
   * With base 1000, signalling 1300 and connected 1800, the three getters give 300, 500 and 800;
   * if markSignalling was never called, signallingAt is 0 and this result clamps to 0.
   */
  public int getSignallingTime() {
    int signallingTime = (int) (signallingAt - baseTime);
    return Math.max(signallingTime, 0);
  }

  public int getConnectTime() {
    int connectTime = (int) (connectedAt - signallingAt);
    return Math.max(connectTime, 0);
  }

  public int getTotalTime() {
    int totalTime = (int) (connectedAt - baseTime);
    return Math.max(totalTime, 0);
  }

  public void markSignalling() {
    signallingAt = SystemClock.elapsedRealtime();
  }

  @Override
  public void appendTo(JSONObject peerConnection) throws JSONException {
    if (peerConnection == null) {
      return;
    }
    // Clearing pending first means later calls add nothing until the next markConnected.
    if (pending) {
      pending = false;
      peerConnection.put("signalling_time", getSignallingTime());
      peerConnection.put("connect_time", getConnectTime());
    }
  }
}
