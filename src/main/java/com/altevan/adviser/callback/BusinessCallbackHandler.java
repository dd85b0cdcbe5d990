/*
 * Interface with two operations, stop and setCallback taking an FHBusiCallBack; implementations
 * decide what each does.
 */
package com.altevan.adviser.callback;

import com.altevan.fhcommon.FHBusiCallBack;

public interface BusinessCallbackHandler {

    public void stop();

    public void setCallback(FHBusiCallBack busiCallBack);
}
