/* Stand-in for the UC web engine (native, not shipped): the engine's client callbacks (no engine here, so none come). */
package com.uc.webview.export.extension;

public class UCClient {
}
