/* Stand-in for the Cube rendering engine (native, not shipped): engine errors for the app. */
package com.antfin.cube.platform.handler;

public interface ICKExceptionHandler {

    void error(CKException exception);
}
