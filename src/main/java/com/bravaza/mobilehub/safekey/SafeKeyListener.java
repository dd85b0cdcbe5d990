/*
 * Single callback through which SafeKeyManager reports operation outcomes.
 */
package com.bravaza.mobilehub.safekey;

import java.util.Map;

public interface SafeKeyListener {
    void onReceive(int code, String message, Map<String, Object> data, Map<String, Object> paramData);
}
