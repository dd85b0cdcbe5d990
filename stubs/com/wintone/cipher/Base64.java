/* Stand-in for the card SDK's Base64 helper. */
package com.wintone.cipher;

import java.io.IOException;

public class Base64 {

	public String decodeStrFromStr(String str) throws IOException {
		try {
			return new String(android.util.Base64.decode(str, android.util.Base64.DEFAULT), "UTF-8");
		} catch (IllegalArgumentException e) {
			throw new IOException(e);
		}
	}
}
