/* Stand-in for the secure keyboard SDK's insertion action mode: no paste menu on a password field. */
package cn.zalreria.iprotect.callback;

public class CActionModeCallbackInterceptor extends CActionModeCallback {
}
