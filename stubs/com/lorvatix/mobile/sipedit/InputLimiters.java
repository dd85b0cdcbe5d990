/* Stand-in for the SIP keyboard SDK's input limiters: the amount limiter is the decimal rule with settable limits. */
package com.lorvatix.mobile.sipedit;

import com.lorvatix.mobile.sipedit.validator.DecimalValidator;

public class InputLimiters {

    public static class AmountLimiter extends DecimalValidator {

        public AmountLimiter(int intPartMaxLen, int decimalPrecision) {
            super(intPartMaxLen, decimalPrecision);
        }
    }
}
