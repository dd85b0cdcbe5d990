/* Stand-in for the NetEase RTC SDK's EngineConfig: the media engine's start-up settings, built by Builder. */
package com.netease.nrtc.engine.rawapi;

public class EngineConfig {

    private EngineConfig() {
    }

    public static class Builder {
        public EngineConfig build() {
            return new EngineConfig();
        }
    }
}
