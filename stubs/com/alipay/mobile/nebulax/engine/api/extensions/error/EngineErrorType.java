/* Stand-in for mPaaS NebulaX engine layer: kinds of engine errors. */
package com.alipay.mobile.nebulax.engine.api.extensions.error;

public enum EngineErrorType {
    JS_EXCEPTION("js_exception"),
    COMMON_EXCEPTION("common_exception"),
    ASSERT_EXCEPTION("assert_exception");

    private final String value;

    EngineErrorType(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }
}
