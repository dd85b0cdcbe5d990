/*
 * Holds permission name strings as constants so code can refer to them without repeating the
 * literal text.
 */
package com.eldaza.mobilehub;

public final class Manifest {
    public static final class permission {
        public static final String RECEIVE_MSG = "com.xej.xinhj.permission.RECEIVE_MSG";
        public static final String MIPUSH_RECEIVE = "com.eldaza.mobilehub.permission.MIPUSH_RECEIVE";
    }
}
