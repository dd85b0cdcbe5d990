/* Stand-in for mPaaS's log business types. */
package com.alipay.mobile.common.logging.api;

public enum BizType {
    HOTPATCH("hotpatch"), SHARE("share"), UPGRADE("upgrade"), BUNDLE("bundle"), BIRDNEST("birdnest");

    private final String desc;

    BizType(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }
}
