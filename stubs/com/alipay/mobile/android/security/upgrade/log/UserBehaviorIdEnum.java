/* Stand-in for mPaaS upgrade's behaviour log kinds. */
package com.alipay.mobile.android.security.upgrade.log;

public enum UserBehaviorIdEnum {
    CLICKED("clicked"), OPENPAGE("openPage"), EVENT("event");

    private final String des;

    UserBehaviorIdEnum(String des) {
        this.des = des;
    }

    public String getDes() {
        return des;
    }
}
