/*
 * Hands out the Handler held by the NrtcRuntime singleton. The method is synchronized on the
 * class, so concurrent callers take turns.
 */
package com.netease.nrtc.utility.net.util;

import android.os.Handler;

import com.netease.nrtc.utility.NrtcRuntime;

/**
 * 获取SDK的Handler
 */
public final class HandlerProvider {
    public synchronized static Handler getHandler() {
        return NrtcRuntime.getInstance().getHandler();
    }
}
