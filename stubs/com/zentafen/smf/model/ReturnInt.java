/* Stand-in for the SMF SDK's out-parameter holder: the native call stores its int result here. */
package com.zentafen.smf.model;

public class ReturnInt {

    public int value;

    public int getValue() {
        return value;
    }
}
