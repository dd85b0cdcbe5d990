/* Stand-in for the SMF SDK's out-parameter holder: the native call stores its byte[] result here. */
package com.zentafen.smf.model;

public class ReturnByteArray {

    public byte[] value;

    public byte[] getValue() {
        return value;
    }
}
