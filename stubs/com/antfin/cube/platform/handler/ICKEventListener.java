/* Stand-in for the Cube rendering engine (native, not shipped): engine events for the app. */
package com.antfin.cube.platform.handler;

import java.util.Map;

public interface ICKEventListener {

    void event(String eventType, String subType, String message, Map<String, Object> param);
}
