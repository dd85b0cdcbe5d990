/* Stand-in for the iFlytek AIPSDK's feature switch for location use; off. */
package com.iflytek.aipsdk.common;

public class FeatureGate {

	private static boolean enabled = false;

	public static boolean isEnabled() {
		return enabled;
	}
}
