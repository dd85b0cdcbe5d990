/* Stand-in for the SIP keyboard SDK's keyboard listener: what the keyboard controller tells its edit box. */
package com.lorvatix.mobile.sipkeyboard;

public interface SipKeyboardListener {

    boolean shouldAcceptInput(String nextInput);

    void onDone();

    void onClearInput();

    int[] getEditTextBounds();

    void onKeyInput(String input);

    void onDelete();

    void onKeyboardHidden();

    void onBeforeKeyboardShow();
}
