/* Stand-in for the SIP keyboard SDK's default input rule: every key is accepted. */
package com.lorvatix.mobile.sipedit.validator;

import com.lorvatix.mobile.sipedit.editor.SipEditText;

public class DefaultValidator implements SipEditText.InputValidator {

    @Override
    public boolean validate(SipEditText self, String currentInput) {
        return true;
    }
}
