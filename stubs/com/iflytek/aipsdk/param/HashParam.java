/* Stand-in for the iFlytek AIPSDK's HashParam: the SDK's "key=value,key=value" parameter set. */
package com.iflytek.aipsdk.param;

import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Map;

public class HashParam {

	private final LinkedHashMap<String, String> values = new LinkedHashMap<String, String>();

	/** Adds every key=value pair of a comma separated string; a value runs up to the next comma. */
	public void putMultiParam(String params) {
		if (TextUtils.isEmpty(params)) {
			return;
		}
		for (String pair : params.split(",")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				putParam(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
			}
		}
	}

	public void putParam(String key, String value) {
		if (TextUtils.isEmpty(key)) {
			return;
		}
		if (value == null) {
			values.remove(key);
		} else {
			values.put(key, value);
		}
	}

	public String getString(String key) {
		return values.get(key);
	}

	public int getInt(String key, int defValue) {
		String value = values.get(key);
		if (TextUtils.isEmpty(value)) {
			return defValue;
		}
		try {
			return Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return defValue;
		}
	}

	public boolean getBoolean(String key, boolean defValue) {
		String value = values.get(key);
		if (TextUtils.isEmpty(value)) {
			return defValue;
		}
		if ("true".equalsIgnoreCase(value) || "1".equals(value)) {
			return true;
		}
		if ("false".equalsIgnoreCase(value) || "0".equals(value)) {
			return false;
		}
		return defValue;
	}

	public boolean removeParam(String key) {
		return values.remove(key) != null;
	}

	/** Removes the key and returns the value it had, or null. */
	public String remove(String key) {
		return values.remove(key);
	}

	public HashParam copy() {
		HashParam copy = new HashParam();
		copy.values.putAll(values);
		return copy;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : values.entrySet()) {
			if (sb.length() > 0) {
				sb.append(',');
			}
			sb.append(entry.getKey()).append('=').append(entry.getValue());
		}
		return sb.toString();
	}
}
