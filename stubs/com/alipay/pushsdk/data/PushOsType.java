/* Stand-in for mPaaS push SDK's push channel type; value() is the channel number handed to the app's receiver service. */
package com.alipay.pushsdk.data;

public enum PushOsType {
    ANDROID(0), HUAWEI(4), XIAOMI(5), OPPO(7), VIVO(8);

    private final int value;

    PushOsType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
