/*
 * Hands out one shared BasicAlgorithmClient, created on first use under a class lock with a second
 * null check so concurrent first calls build only one.
 */
package com.zentafen.smf.client;

import com.zentafen.smf.api.algorithm.BasicAlgorithmClient;

public class BasicAlgorithmClientFactory {

	/**
	 * Volatile so a thread that sees a non-null value sees a fully constructed client.
	 */
	private static volatile BasicAlgorithmClient client;

	public static BasicAlgorithmClient getInstance() {
		if (client == null) {
			synchronized (BasicAlgorithmClientFactory.class) {
				if (client == null) {
					client = new BasicAlgorithmClient();
				}
			}
		}
		return client;
	}


}
