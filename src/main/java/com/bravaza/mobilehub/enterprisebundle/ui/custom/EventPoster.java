/*
 * A process-wide event bus: listeners join a static list, and post calls each one synchronously on
 * the posting thread with an int id and optional payload.
 */
package com.bravaza.mobilehub.enterprisebundle.ui.custom;

import java.util.LinkedList;
import java.util.List;

public class EventPoster {
    public interface EventListener {
        void onEvent(int nId, Object object);
    }

    /**
     * Has no locking, so register, unregister and post need one thread. Registering a listener
     * twice adds it twice and delivers each event twice.
     */
    private static LinkedList<EventListener> mListeners = new LinkedList<EventListener>();

    public static void post(int nId) {
        post(nId, null);
    }

    public static void post(int nId, Object object) {
        // iterate over a copy so listeners may register or unregister during dispatch
        List<EventListener> listeners = new LinkedList<EventListener>();
        listeners.addAll(mListeners);

        for (EventListener listener : listeners) {
            listener.onEvent(nId, object);
        }
    }

    public static void register(EventListener listener) {
        mListeners.add(listener);
    }

    public static void unregister(EventListener listener) {
        mListeners.remove(listener);
    }
}
