/* Stand-in for the NetEase signalling SDK's SignallingEvent: what every signalling event carries. */
package com.netease.nimlib.sdk.avsignalling.event;

import com.netease.nimlib.sdk.avsignalling.constant.SignallingEventType;
import com.netease.nimlib.sdk.avsignalling.model.ChannelBaseInfo;

import java.io.Serializable;

public interface SignallingEvent extends Serializable {
    ChannelBaseInfo getChannelBaseInfo();

    String getCustomInfo();

    SignallingEventType getEventType();

    String getFromAccountId();

    long getTime();
}
