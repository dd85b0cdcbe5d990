/* Stand-in for the iFlytek AIPSDK's NetworkUtil: the check made before a cloud session starts. */
package com.iflytek.aipsdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

	/** Throws 20001 (no network) when the device has no connected network. */
	public static void checkNetwork(Context context) throws SpeechError {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			throw new SpeechError(20001);
		}
	}
}
