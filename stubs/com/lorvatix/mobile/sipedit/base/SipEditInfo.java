/* Stand-in for the SIP keyboard SDK's version info: the edit box's version string. */
package com.lorvatix.mobile.sipedit.base;

import com.lorvatix.mobile.sipedit.editor.SipEditText;

public class SipEditInfo {

    public static String getVersion() {
        return SipEditText.VERSION;
    }
}
