/* Stand-in for the SIP keyboard SDK's edit box delegate: the app's hooks for text length changes, the top bar's done button and keyboard show/hide. */
package com.lorvatix.mobile.sipedit;

import android.widget.EditText;

public interface SipEditTextDelegator {

    void onTextChangeListener(int lengthBefore, int lengthAfter);

    void onDefaultTopBarDoneButtonClicked(EditText editText);

    void beforeKeyboardShow(EditText editText, int keyboardHeight);

    void afterKeyboardHidden(EditText editText, int keyboardHeight);

    void afterClickDone(EditText editText);
}
