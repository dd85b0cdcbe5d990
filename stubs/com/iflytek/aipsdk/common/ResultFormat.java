/* Stand-in for the iFlytek AIPSDK's result format switch: 1 = results come as JSON text. */
package com.iflytek.aipsdk.common;

public class ResultFormat {

	private static int type = 1;

	public static int getType() {
		return type;
	}
}
