/* Stand-in for the SIP keyboard SDK's decimal input rule: digits with one point, at most decimalPrecision decimals and intPartMaxLen whole digits (0 = no limit). */
package com.lorvatix.mobile.sipedit.validator;

import com.lorvatix.mobile.sipedit.editor.SipEditText;

public class DecimalValidator implements SipEditText.InputValidator {

    private int intPartMaxLen;
    private int decimalPrecision;

    public DecimalValidator(int intPartMaxLen, int decimalPrecision) {
        this.intPartMaxLen = intPartMaxLen;
        this.decimalPrecision = decimalPrecision;
    }

    @Override
    public boolean validate(SipEditText self, String currentInput) {
        if (currentInput == null) {
            return false;
        }
        String text = self.getText().toString() + currentInput;
        if (!text.matches("[0-9]*(\\.[0-9]*)?") || text.startsWith(".")) {
            return false;
        }
        int point = text.indexOf('.');
        String intPart = point < 0 ? text : text.substring(0, point);
        if (intPartMaxLen > 0 && intPart.length() > intPartMaxLen) {
            return false;
        }
        if (intPart.length() > 1 && intPart.startsWith("0")) {
            return false;
        }
        return point < 0 || text.length() - point - 1 <= decimalPrecision;
    }

    public int getIntPartMaxLen() {
        return intPartMaxLen;
    }

    public void setIntPartMaxLen(int intPartMaxLen) {
        this.intPartMaxLen = intPartMaxLen;
    }

    public int getDecimalPrecision() {
        return decimalPrecision;
    }

    public void setDecimalPrecision(int decimalPrecision) {
        this.decimalPrecision = decimalPrecision;
    }
}
