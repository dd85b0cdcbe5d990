/* Stand-in for the iFlytek AIPSDK's synthesis status. */
package com.iflytek.aipsdk.common;

public enum Status {
	idle, init, waitresult, exited
}
