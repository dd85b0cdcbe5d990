/* Stand-in for the SIP keyboard SDK's number input rule: digits only. */
package com.lorvatix.mobile.sipedit.validator;

import com.lorvatix.mobile.sipedit.editor.SipEditText;

public class NumberValidator implements SipEditText.InputValidator {

    @Override
    public boolean validate(SipEditText self, String currentInput) {
        return currentInput != null && currentInput.matches("[0-9]+");
    }
}
