/*
 * Maps an error code to display text.
 */
package com.lorvatix.mobile.sipkeyboard;

import com.lorvatix.mobile.sipcryptor.SipCryptor;

public class SipErrorMessages {

    public static String getErrorMessage(final int errCode, final int inputCount) {

        String errorMsg = null;

         // Here the second argument picks the language, 1 English, else Chinese; other codes pass
         // both to SipCryptor reversed.
         if (errCode == 537071617) {
             errorMsg = inputCount==1
                  ? "password length is out of range"
                  : "密码长度不在有效范围内";
          } else {
              errorMsg = SipCryptor.getErrorMessage(inputCount, errCode);
          }
         return errorMsg;
    }

}
