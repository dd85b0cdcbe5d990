/*
 * Deprecated Java-side controller for one native keyboard session, built on CKbdJniLib. The
 * constructor creates the session and initCSoftKeyBoard copies a CEditTextAttrSet into it and sets
 * initialized. Most getters and setters do nothing, or return a fixed value, until then. openCKbd
 * starts CKbdActivity with a Bundle from createKbdAttrSet and registers a local broadcast
 * receiver. That receiver matches broadcasts by action name and handle, unregisters itself on a
 * close message, and reports every state message to the listener. Both the state and command
 * action names end in "_" plus the native handle, so broadcasts for several keyboards do not mix.
 */
package cn.zalreria.iprotect.plugin;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

@Deprecated
public class CKeyBoard {
    /**
     * Base for incoming state broadcasts; the actual action is this plus "_" and the native
     * handle, as built in getReceiverAction and registerReceiver2.
     */
    public String receiverAction = "CET.ACTION_EDIT.HANDLE";
    /**
     * Base for outgoing commands; closeCKbd appends "_" and the handle in the same way.
     */
    public String kbdAction = "CKBD.ACTION_EDIT.HANDLE";

    /**
     * Assigned in the constructor, so every method here can call it without a null check.
     */
    public CKbdJniLib jniLib = null;

    /**
     * Non-null exactly while a receiver is registered; registerReceiver2, closeCKbd and the close
     * branch of the receiver keep that pairing.
     */
    public CKeyBoardReceiver receiver = null;

    public String keyboardName = null;
    public boolean initialized = false;

    public Context context;

    public CKeyBoardStateInterface stateListener = null;
    public String webViewCallback = null;

    public CEditTextAttrSet editTextAttrs;
    /**
     * Defaults to true and only setPopMode changes it; the mode-2 path of initCSoftKeyBoard and
     * setSoftkbdMode changes the native pop mode but not this field, which is what
     * createKbdAttrSet sends.
     */
    public boolean popMode = true;

    public class CKeyBoardReceiver extends BroadcastReceiver {
        /**
         * Built when the receiver is constructed, from the same handle that registerReceiver2 puts
         * in the filter, so the two strings match.
         */
        public String actionName = receiverAction + "_" + jniLib.getNativeHandle();
        public String lastInfo;
        public String updateInfo = CKeyBoardStateInterface.STATE_UPDATE;
        public String closeInfo = CKeyBoardStateInterface.STATE_CLOSE;
        public String openInfo = CKeyBoardStateInterface.STATE_OPEN;
        public int handle;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(actionName)) {
                // A broadcast with no handle extra yields -1; any handle other than this session's
                // is ignored before the info is read.
                handle = intent.getIntExtra("CKbdHandle", -1);
                if (handle != jniLib.getNativeHandle())
                    return;

                // Messages with no info string end here and the listener is not called.
                lastInfo = intent.getStringExtra("CKbdInfo");
                if (lastInfo == null) {
                    return;
                }

                // update notifications need no handling here
                lastInfo.toLowerCase().compareTo(updateInfo.toLowerCase());

                // Compared ignoring case, so "closeinfo" also counts as the close message.
                // Unregistering and clearing the field lets a later open register a fresh
                // receiver. The listener is still notified of the close below.
                if (lastInfo.toLowerCase().compareTo(closeInfo.toLowerCase()) == 0) {
                    if (receiver != null) {
                        LocalBroadcastManager.getInstance(CKeyBoard.this.context)
                                .unregisterReceiver(receiver);
                        receiver = null;
                    }
                }

                // registerReceiver2 returns at once while a receiver is registered, so this only
                // registers when the field was null.
                if (lastInfo.toLowerCase().compareTo(openInfo.toLowerCase()) == 0) {
                    registerReceiver2();
                }

                if (stateListener != null) {
                    // The webViewCallback name goes in the first argument, and the plaintext
                    // length is read from the session at the moment the message arrives.
                    stateListener.receive(webViewCallback, keyboardName, lastInfo,
                            jniLib.getPlaitextLen());
                }
            }
        }
    }

    // constructor
    // <p> prepares for keyboard so that we can operate virtual keyboard through
    // <b>kname</b>,create a object of {@link CKbdJniLib}
    public CKeyBoard(Context context, String kname) {
        this.context = context;
        this.keyboardName = kname;
        // The native session is created right away, before initCSoftKeyBoard, and its handle is
        // fixed for the life of this object.
        this.jniLib = new CKbdJniLib(kname);
    }

    // init
    // <p> init the soft keyboard
    public boolean initCSoftKeyBoard(CEditTextAttrSet attrs) {
        // A null attribute set leaves initialized false, so the guarded methods stay inert.
        if (attrs == null)
            return false;
        this.editTextAttrs = attrs;
        // Overwrites the caller's name field with the keyboard name, so the Bundle's cEditTextName
        // always equals keyboardName.
        attrs.name = keyboardName;
        jniLib.setKbdType(editTextAttrs.softkbdType);
        jniLib.setKbdStyle(editTextAttrs.softkbdStype);
        jniLib.setAccepts(editTextAttrs.accepts);
        jniLib.setMaxLength(editTextAttrs.maxLength);
        jniLib.setMinLength(editTextAttrs.minLength);
        jniLib.setKbdRandom(editTextAttrs.kbdRandom);
        jniLib.setKbdRandomType(editTextAttrs.kbdRandomType);
        jniLib.setContentType(editTextAttrs.contentType);
        jniLib.setSwitchMode(editTextAttrs.switchMode);
        // Mode 2 is mapped onto the native side as pop mode off plus keyboard mode 0, while any
        // other value is passed through; for example 2 gives setPopMode(false) and setKbdMode(0),
        // and 1 gives setKbdMode(1).
        if (editTextAttrs.softkbdMode == 2) {
            jniLib.setPopMode(false);
            jniLib.setKbdMode((short) 0);
        } else {
            jniLib.setKbdMode(editTextAttrs.softkbdMode);
        }
        // Set only after every native setter has run, so an exception part way through leaves the
        // object uninitialized.
        initialized = true;
        return true;
    }

    // clear
    // <p> clears the entered plaintext
    public void clear() {
        if (!initialized)
            return;

        jniLib.clearPlaintext();
    }

    // closeCKbd
    // <p> close this keyboard if <b>initialized</b> is true
    // <p> send a broadcast
    public void closeCKbd() {
        if (!initialized)
            return;

        // The command goes out on kbdAction plus "_" and the handle, carrying the handle and the
        // word "close"; the receiver is then unregistered, so later state broadcasts for this
        // session no longer reach the listener.
        Intent intent = new Intent();
        intent.setAction(kbdAction + "_" + jniLib.getNativeHandle());
        intent.putExtra("CKbdHandle", jniLib.getNativeHandle());
        intent.putExtra("CKbdCommand", "close");
        LocalBroadcastManager.getInstance(this.context).sendBroadcast(intent);
        if (receiver != null) {
            LocalBroadcastManager.getInstance(this.context).unregisterReceiver(receiver);
            receiver = null;
        }
    }

    // pack keyboard parameter
    // <p> pack keyboard parameter into a Bundle
    public Bundle createKbdAttrSet() {
        // Reads editTextAttrs, which only initCSoftKeyBoard sets. The mask char becomes a
        // one-character string through string concatenation.
        Bundle attrs = new Bundle();
        attrs.putString("cEditTextName", editTextAttrs.name);
        attrs.putBoolean("kbdVibrator", editTextAttrs.kbdVibrator);
        attrs.putString("maskStr", editTextAttrs.maskChar + "");
        attrs.putInt("textColor", editTextAttrs.textColor);
        attrs.putShort("softkbdView", editTextAttrs.softkbdView);
        attrs.putShort("softkbdType", editTextAttrs.softkbdType);
        attrs.putBoolean("popMode", popMode);
        attrs.putBoolean("isZoomOut", editTextAttrs.isZoomOut);
        attrs.putFloat("zoomOutScaleX", editTextAttrs.zoomOutScaleX);
        attrs.putFloat("zoomOutScaleY", editTextAttrs.zoomOutScaleY);
        return attrs;
    }

    // open soft keyboard
    // <p> open the keyboard if <b>initialized</b> is true
    // <p> pack the keyboard parameters using createKbdAttrSet() into a Bundle
    // storing into Intent and start the
    // keyboard activity <b>CKbdActivity</b> after that starting the keyboard
    // activity will call <b>registerReceiver2</b>
    public void openCKbd() {
        if (!initialized)
            return;

        // The activity gets the attributes as extras, and the state receiver is registered in the
        // same call right after the launch request.
        Intent intent = new Intent(context, CKbdActivity.class);
        Bundle attrs = createKbdAttrSet();
        intent.putExtras(attrs);
        context.startActivity(intent);
        registerReceiver2();
    }

    // openCkbdForPay
    //<p> 打開一個電子密碼鍵盤用於支付。
    //<p> 使用createKbdAttrSet()包所有鍵盤參數進入一個包中
    //<p> 為<b>CkbdForPayActivity</b>設置意圖類類和屬性屬性，開始CKbdForPayActivity。
    public void openCkbdForPay(Activity activity, int requestCode) {
        // Unlike openCKbd this neither checks initialized nor registers a receiver; the result
        // comes back through the activity's onActivityResult with requestCode.
        Intent intent = new Intent();
        intent.setClass(activity, CKbdForPayActivity.class);
        Bundle attrs = createKbdAttrSet();
        intent.putExtras(attrs);
        activity.startActivityForResult(intent, requestCode);
    }

    // destroy
    public void destroy() {
        // Releases the native session only; initialized and any registered receiver are left as
        // they are.
        jniLib.destroy();
    }

    // getComplexDegree
    public char getComplexDegree() {
        if (!initialized)
            return 0;
        return jniLib.getComplexDegree();
    }

    // getEncryptedPinCode
    public byte[] getEncryptedPinCode() {
        if (!initialized)
            return null;
        return jniLib.getEncryptedPinCode();
    }

    // getLength
    public short getLength() {
        if (!initialized)
            return 0;
        return jniLib.getPlaitextLen();
    }

    // getMaskChar
    public char getMaskChar() {
        // Reads the attribute set with no initialized check.
        return editTextAttrs.maskChar;
    }

    // getMeasureValue
    public String getMeasureValue() {
        return jniLib.getMeasureValue();
    }

    // getPinValue
    public String getPinValue(String app) {
        if (!initialized)
            return null;
        return jniLib.getPinCiphertext(app);
    }

    // getReceiverAction
    public String getReceiverAction() {
        // Produces the same action string that registerReceiver2 puts in its filter.
        return receiverAction + "_" + jniLib.getNativeHandle();
    }

    // getValue
    public String getValue(String app) {
        if (!initialized)
            return null;
        return jniLib.getCiphertext(app);
    }

    // getVersion
    public long getVersion() {
        if (!initialized)
            return 0;
        return jniLib.getVersion();
    }

    // lastError
    public String lastError() {
        if (!initialized)
            return null;
        return jniLib.lastError();
    }

    // publicKeyAppBlob
    public boolean publicKeyAppBlob(String blob) {
        if (!initialized)
            return false;
        return jniLib.publicKeyAppBlob(blob);
    }

    // publicKeyAppDER
    public boolean publicKeyAppDER(String der) {
        if (!initialized)
            return false;
        return jniLib.publicKeyAppDER(der);
    }

    // publicKeyAppModulus
    public boolean publicKeyAppModulus(String modulus) {
        if (!initialized)
            return false;
        return jniLib.publicKeyAppModulus(modulus);
    }

    // publicKeyBlob
    public boolean publicKeyBlob(String blob) {
        if (!initialized)
            return false;
        return jniLib.publicKeyBlob(blob);
    }

    // publicKeyDER
    public boolean publicKeyDER(String der) {
        if (!initialized)
            return false;
        return jniLib.publicKeyDER(der);
    }

    // publicKeyECC
    public boolean publicKeyECC(String x, String y) {
        // The only public key setter here without the initialized check.
        return jniLib.publicKeyECC(x, y);
    }

    // publicKeyModulus
    public boolean publicKeyModulus(String modulus) {
        if (!initialized)
            return false;
        return jniLib.publicKeyModulus(modulus);
    }

    // register for receiver
    //<p> creates a receiver for this keyboard's state broadcasts and registers it
    public final void registerReceiver2() {
        // Idempotent: a second call while registered does nothing, which makes the calls from
        // openCKbd and the receiver's open branch harmless.
        if (receiver != null)
            return;

        String action = receiverAction + "_" + jniLib.getNativeHandle();
        // The new receiver computes its actionName from the same handle, so it matches this
        // filter.
        receiver = new CKeyBoardReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(action);
        LocalBroadcastManager.getInstance(this.context).registerReceiver(receiver, filter);
    }

    // setAccepts
    public void setAccepts(String accepts) {
        if (!initialized)
            return;
        jniLib.setAccepts(accepts);
    }

    // setAlgorithmCode
    public void setAlgorithmCode(String algorithmCodesString) {
        jniLib.setAlgorithmCode(algorithmCodesString);
    }

    // setBEEBStyle
    public boolean setBEEBStyle(short  darkkbd,short darktext) {
        if (!initialized)
            return false;
        return jniLib.setBEEBStyle(darkkbd, darktext);
    }

    // setCalcFactor
    public void setCalcFactor(String calcFactorStrings) {
        if (!initialized)
            return;
        jniLib.setCalcFactor(calcFactorStrings);
    }

    // setChallengeCode
    public void setChallengeCode(byte[] data) {
        if (!initialized)
            return;
        jniLib.setChallengeCode(data);
    }

    // setConfirmStyle
    public void setConfirmStyle(short type) {
        jniLib.setConfirmStyle(type);
    }

    // setContentType
    public void setContentType(int type) {
        if (!initialized)
            return;
        jniLib.setContentType(type);
    }

    // setDictionaryFilter
    public void setDictionaryFilter(String filterString) {
        jniLib.setDictionaryFilter(filterString, 0);
    }

    // setDictionaryFilter
    public void setDictionaryFilter(String filterString, int lang) {
        jniLib.setDictionaryFilter(filterString, lang);
    }

    // setFinishMode
    public void setFinishMode(short mode) {
        jniLib.setFinishMode(mode);
    }

    // setHashAlgorithm
    public boolean setHashAlgorithm(String sAlgo) {
        if (!initialized)
            return false;
        return jniLib.setHashAlgorithm(sAlgo);
    }

    // setHashRandom
    public void setHashRandom(String random) {
        jniLib.setHashRandom(random);
    }

    // setMaskChar
    public void setMaskChar(char mask) {
        // Changes only the stored attributes; the new mask reaches the keyboard activity at the
        // next open through createKbdAttrSet.
        this.editTextAttrs.maskChar = mask;
    }

    // setMaxLength
    public void setMaxLength(short length) {
        if (!initialized)
            return;
        jniLib.setMaxLength(length);
    }

    // setMinLength
    public void setMinLength(short length) {
        if (!initialized)
            return;
        jniLib.setMinLength(length);
    }

    // setMode
    public void setMode(short mode) {
        if (!initialized)
            return;
        jniLib.setMode(mode);
    }

    // setPopMode
    public void setPopMode(boolean popUp) {
        // Not guarded by initialized; it updates both the field sent in the Bundle and the native
        // session.
        this.popMode = popUp;
        jniLib.setPopMode(popUp);
    }

    // setSoftkbdMode
    public void setSoftkbdMode(short softkbdMode) {
        if (!initialized)
            return;
        // Same mapping as initCSoftKeyBoard: 2 turns pop mode off and sets keyboard mode 0, and
        // any other value is passed on unchanged.
        if (softkbdMode == 2) {
            jniLib.setPopMode(false);
            jniLib.setKbdMode((short) 0);
        } else {
            jniLib.setKbdMode(softkbdMode);
        }
    }

    // setSoftkbdRandom
    public void setSoftkbdRandom(boolean random) {
        jniLib.setKbdRandom(random);
    }

    // setSoftkbdStyle
    public void setSoftkbdStyle(short style) {
        if (!initialized)
            return;
        jniLib.setKbdStyle(style);
    }

    // setSoftkbdType
    public void setSoftkbdType(short type) {
        if (!initialized)
            return;
        jniLib.setKbdType(type);
    }

    // setSoftkbdView
    public void setSoftkbdView(short view) {
        if (!initialized)
            return;
        // Stored only in the attributes and sent as softkbdView at the next open; no native call
        // is made.
        this.editTextAttrs.softkbdView = view;
    }

    // setStateInterface
    public void setStateInterface(CKeyBoardStateInterface listener) {
        this.stateListener = listener;
    }

    // setSwitchMode
    public void setSwitchMode(short switchMode) {
        jniLib.setSwitchMode(switchMode);
    }

    // setVibrator
    public void setVibrator(boolean isVibrator) {
        // Kept in both places: the Bundle reads the attribute and the native session gets the flag
        // directly.
        this.editTextAttrs.kbdVibrator = isVibrator;
        jniLib.setKbdVibrator(isVibrator);
    }

    // setWebViewStateFuncName
    public void setWebViewStateFuncName(String callback) {
        this.webViewCallback = callback;
    }

    // setZoomOut
    public void setZoomOut(float sx, float sy) {
        // Sets the zoom flag and both scales together; they take effect at the next open through
        // createKbdAttrSet.
        this.editTextAttrs.isZoomOut = true;
        this.editTextAttrs.zoomOutScaleX = sx;
        this.editTextAttrs.zoomOutScaleY = sy;
    }

    // verify
    public short verify() {
        // Returns -1 without reaching the native side when the keyboard is not initialized.
        if (!initialized)
            return -1;
        return jniLib.verify();
    }

}
