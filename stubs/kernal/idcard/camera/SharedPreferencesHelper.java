/* Stand-in for the ID-card SDK's settings store. */
package kernal.idcard.camera;

import android.content.Context;

public class SharedPreferencesHelper {

	private static final String NAME = "idcard_recog";

	public static int getInt(Context context, String key, int defValue) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getInt(key, defValue);
	}

	public static void putInt(Context context, String key, int value) {
		context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
	}
}
