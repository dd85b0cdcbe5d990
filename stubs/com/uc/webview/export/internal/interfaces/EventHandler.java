/* Stand-in for the UC web engine (native, not shipped): where a request's answer goes. */
package com.uc.webview.export.internal.interfaces;

public interface EventHandler {
}
