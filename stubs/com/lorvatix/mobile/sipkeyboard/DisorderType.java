/* Stand-in for the SIP keyboard SDK's key-shuffle setting: none, digits only, or all keys. */
package com.lorvatix.mobile.sipkeyboard;

public enum DisorderType {
    NONE,
    ONLY_DIGITAL,
    ALL
}
