/*
 * Holds one process-wide, mutable record of IM channel settings, created when InstanceHolder is
 * loaded. getInstance, Config.getInstance and InstanceHolder.getInstance all return that same
 * object.
 */
package com.altevan.core;

public final class ImChannelState {

    public boolean enabled = false;
    public boolean timEnabled;
    public boolean nimEnabled;
    public int channelType;
    public String defaultChannel = "";
    public boolean checked = false;
    public int state;
    public int userState;
    public boolean pending;
    public boolean multiChannel;
    public String token = "";

    /**
     * The private constructor leaves the holder's static instance as the only one that can be
     * created.
     */
    private ImChannelState() {
    }

    public static ImChannelState getInstance() {
        return InstanceHolder.getInstance();
    }

    /** The same shared instance, as the managers name it. */
    public static final class Config {

        public static ImChannelState getInstance() {
            return InstanceHolder.getInstance();
        }
    }

    public static final class InstanceHolder {

        private static final ImChannelState instance = new ImChannelState();

        public static ImChannelState getInstance() {
            return instance;
        }

    }
}
