/* Stand-in for the SMF SDK's out-parameter holder: the native call stores its double result here. */
package com.zentafen.smf.model;

public class ReturnDouble {

    public double value;

    public double getValue() {
        return value;
    }
}
