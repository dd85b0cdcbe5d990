/* Stand-in for the NetEase IM SDK's SignallingServiceObserver: the observer interface whose name tags signalling events. */
package com.netease.nimlib.sdk.avsignalling;

public interface SignallingServiceObserver {
}
