/* Stand-in for the Cube rendering engine (native, not shipped): kinds of engine errors. */
package com.antfin.cube.platform.handler;

public enum CKErrorType {
    JS_EXCEPTION,
    COMMON_EXCEPTION,
    ASSERT_EXCEPTION
}
