/* Stand-in for the SIP keyboard SDK's identity-number input rule: 17 digits, then a digit or X. */
package com.lorvatix.mobile.sipedit.validator;

import com.lorvatix.mobile.sipedit.editor.SipEditText;

public class IdentityValidator implements SipEditText.InputValidator {

    @Override
    public boolean validate(SipEditText self, String currentInput) {
        if (currentInput == null) {
            return false;
        }
        String text = self.getText().toString() + currentInput;
        return text.matches("[0-9]{0,17}|[0-9]{17}[0-9Xx]");
    }
}
