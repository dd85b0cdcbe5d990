/* Stand-in for the UC web engine (native, not shipped): one page request of the engine. */
package com.uc.webview.export.internal.interfaces;

public interface IRequest {
}
