/* Stand-in for the secure keyboard SDK's web callback: reports a keyboard's state (show, input, ...) to the page's named function. */
package cn.zalreria.iprotect.callback;

public interface CWebStateCallback {
    void state(String callbackName, String name, String value, int state);
}
