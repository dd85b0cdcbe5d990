package com.altevan.core;

/**
 * Process-wide mutable IM channel flags, shared through the holder and written without
 * synchronisation.
 */
public final class ImChannelState {

    public boolean enabled = false;
    public boolean timEnabled;
    public boolean nimEnabled;
    public int channelType;
    public String defaultChannel = "";
    public boolean checked = false;

    private ImChannelState() {
    }

    /**
     * Holder idiom: the instance is created eagerly when the class loads, with no locking needed.
     */
    public static final class InstanceHolder {

        private static final ImChannelState instance = new ImChannelState();

        public static ImChannelState getInstance() {
            return instance;
        }

    }
}
