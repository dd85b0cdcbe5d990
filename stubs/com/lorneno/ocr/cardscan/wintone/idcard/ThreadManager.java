/* Stand-in for the ID-card SDK's background thread pool. */
package com.lorneno.ocr.cardscan.wintone.idcard;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadManager {

	private static ExecutorService pool;

	public static synchronized ExecutorService getThreadPool() {
		if (pool == null) {
			pool = Executors.newFixedThreadPool(2);
		}
		return pool;
	}
}
