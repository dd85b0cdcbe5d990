/* Stand-in for the iFlytek AIPSDK's session state. */
package com.iflytek.aipsdk.common;

public enum SessionState {
	idle, init, recording, waitresult, exited
}
