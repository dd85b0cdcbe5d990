/* Stand-in for the NetEase IM SDK's ResponseSpec: which service and command codes a response class reads. */
package com.netease.nimlib.biz.response;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ResponseSpec {
    int serviceType();

    String[] codes();
}
