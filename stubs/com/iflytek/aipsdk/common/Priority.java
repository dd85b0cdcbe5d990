/* Stand-in for the iFlytek AIPSDK's message priority: max goes to the front of the session queue. */
package com.iflytek.aipsdk.common;

public enum Priority {
	normal, max
}
