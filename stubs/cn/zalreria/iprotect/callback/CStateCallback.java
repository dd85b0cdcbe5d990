/* Stand-in for the secure keyboard SDK's state callback: asked when the user finishes input; false keeps the keyboard open. */
package cn.zalreria.iprotect.callback;

public interface CStateCallback {
    boolean onFinish();
}
