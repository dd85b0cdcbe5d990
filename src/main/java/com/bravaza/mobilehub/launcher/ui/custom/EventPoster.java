/*
 * Static event bus that calls every registered listener in order of registration. It shares one
 * listener list across the process.
 */
package com.bravaza.mobilehub.launcher.ui.custom;

import java.util.LinkedList;
import java.util.List;

/**
 * 向已注册的监听者分发事件
 *
 */
public class EventPoster {
	
	public interface EventListener {
		void onEvent(int eventId, Object param);
	}
	private static LinkedList<EventListener>  mListeners = new LinkedList<EventPoster.EventListener>();
	public static void post(int eventId, Object param) {
		// Dispatch runs over a copy, so a listener may register or unregister during onEvent
		// without breaking the loop.
		List<EventListener> listeners = new LinkedList<EventPoster.EventListener>();
		listeners.addAll(mListeners);
		for(EventListener listener : listeners) {
			listener.onEvent(eventId,param);
		}
	}
	/** 如果EventListener本身同时是上下文，是不是会导致内存泄露呢？ */
	public static void register(EventListener listener) {
		// No duplicate check: a listener added twice gets each event twice.
		mListeners.add(listener);
	}
	public static void unregister(EventListener listener) {
		mListeners.remove(listener);
	}
	public static void post(int eventId) {
		post(eventId, null);
	}
}
