/* Stand-in for the iFlytek AIPSDK's engine mode: 1 = the engine is initialised with the account parameters. */
package com.iflytek.aipsdk.common;

public class EngineState {

	private static int mode = 1;

	public static int getMode() {
		return mode;
	}
}
