/*
 * Creates a keyboard for a named field; the name is stored in the attribute set before
 * onInitialize receives it, and the returned native library is kept.
 */
package cn.zalreria.iprotect;

import android.content.Context;

import cn.zalreria.iprotect.plugin.CEditTextAttrSet;
import cn.zalreria.iprotect.plugin.CKbdJniLib;

public class KeyboardSession {

    public CKbdJniLib jniLib = null;

    public CEditTextAttrSet attrSet;

    public CKeyboard keyboard;

    public KeyboardSession(Context context, final String name) {
        this.attrSet = new CEditTextAttrSet();
        this.attrSet.name = name;

        this.keyboard = new CKeyboard(context);
        this.jniLib = this.keyboard.onInitialize(this.attrSet);
    }
}
