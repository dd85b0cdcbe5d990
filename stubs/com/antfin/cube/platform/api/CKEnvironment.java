/* Stand-in for the Cube rendering engine (native, not shipped): the engine's part of the user agent; no engine, so none. */
package com.antfin.cube.platform.api;

public class CKEnvironment {

    public static String getCubeUaInfo() {
        return "";
    }
}
