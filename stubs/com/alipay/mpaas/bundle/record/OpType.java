/* Stand-in for mPaaS's bundle-record patch operation (a Wire 1.x proto enum). */
package com.alipay.mpaas.bundle.record;

import com.squareup.wire.ProtoEnum;

public enum OpType implements ProtoEnum {
    NOCHANGE(0),
    CHANGE(1),
    ADD(2),
    REMOVE(3);

    private final int value;

    OpType(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
