/*
 * Exposes a set of password-entry keyboards to page JavaScript through a WebView bridge,
 * registered under the name CWebBridge. Keyboard sessions live in one shared map keyed by the name
 * the page chooses. Almost every bridged method looks up a session by that name and forwards the
 * call to its native library or its keyboard view. Lookups of an unknown name do nothing, or
 * return a fixed default. initialBridge must run before the page calls in, and before any state
 * callback fires, because the callback path writes JavaScript back into the stored WebView.
 */
package cn.zalreria.iprotect;

import android.app.Activity;
import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import cn.zalreria.iprotect.callback.CWebStateCallback;
import cn.zalreria.iprotect.utils.ActivityUtils;
import cn.zalreria.iprotect.utils.AlgUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class CWebBridge {

    /** 最多同时存在的键盘数 **/
    private static final int keyboardCountMax = 8;

    // 按名称保存已创建的键盘
    public HashMap<String, KeyboardSession> keyboards = new HashMap<>();

    /**
     * Given at construction; state callbacks use it to resolve the current activity for posting
     * work to the UI thread.
     */
    public Context context;
    /**
     * Stays null until initialBridge runs, and the state callbacks built in setStateCallback read
     * it later when they fire.
     */
    public WebView webView;

    public CWebBridge(Context context) {
        this.context = context;
    }

    public void initialBridge(WebView webView) {
        this.webView = webView;
        try {
            // The method is looked up by reflection with its name assembled from pieces; it takes
            // the injected object and the JavaScript-side name.
            Method addJavascriptInterface = WebView.class.getMethod("add"+"Javascript"+"Interface", Object.class, String.class);
            addJavascriptInterface.invoke(webView, this,"CWebBridge");

        } catch (NoSuchMethodException e) {
            // All three reflection failures are only printed, so a failed registration leaves
            // webView set but the bridge absent from the page.
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * Wipes the entered plaintext of the named keyboard; the scan has no break, but keys are
     * unique, so at most one session matches.
     */
    @JavascriptInterface
    public void clear(final String keyName) {
        for (Iterator<String> iter = keyboards.keySet().iterator(); iter.hasNext();) {
            String key = iter.next();
            if (key.equals(keyName)) {
                KeyboardSession objKeyboard = keyboards.get(key);
                objKeyboard.jniLib.clearPlaintext();
            }
        }
    }

    /**
     * Returns false only for a null or empty name; otherwise it always ends with a fresh session
     * stored under that name and returns true.
     */
    @JavascriptInterface
    public boolean createKeyboard(final String name) {
        // Rejecting null here keeps null keys out of the map, so the key.equals calls in every
        // lookup loop never see a null receiver.
        if (name == null || name.length() == 0)
            return false;
        // Re-creating an existing name first destroys the old session's native state and removes
        // it, so the new session replaces it instead of leaking it. The break is required because
        // removing from the map while its iterator is still live would fail on the next step.
        Set<String> keys = keyboards.keySet();
        Iterator<String> iterator = keys.iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            if (key.equals(name)) {
                keyboards.get(key).jniLib.destroy();
                keyboards.remove(key);
                break;
            }
        }
        // Holds the cap of eight. With eight sessions and a new name, one entry is removed (8 to
        // 7), then the put brings it back to 8. A replaced name already dropped the count to 7, so
        // no eviction happens in that case.
        if (keyboards.size() >= keyboardCountMax) {
            Set<Map.Entry<String, KeyboardSession>> entrySet = keyboards.entrySet();
            Iterator<Map.Entry<String, KeyboardSession>> itrMap = entrySet.iterator();
            while (itrMap.hasNext()) {
                Map.Entry<String, KeyboardSession> entry = itrMap.next();
                String key = entry.getKey();
                KeyboardSession value = entry.getValue();
                    // The entry removed is simply the first one in HashMap iteration order, which
                    // is unspecified, not the oldest. The break stops iteration right after this
                    // structural change.
                    keyboards.remove(key);
                break;
            }
        }
        // Each session gets the shared context and its own name; later bridged calls find it by
        // that same string.
        KeyboardSession objKeyboard = new KeyboardSession(context, name);
        keyboards.put(name, objKeyboard);
        return true;
    }

    /**
     * Releases the native state before dropping the map entry, so the session cannot be reached
     * again afterwards; unknown names are ignored.
     */
    @JavascriptInterface
    public void destroyKeyboard(final String keyName) {
        for (Iterator<String> iter = keyboards.keySet().iterator(); iter.hasNext();) {
            String key = iter.next();
            if (key.equals(keyName)) {
                KeyboardSession objKeyboard = keyboards.get(key);
                objKeyboard.jniLib.destroy();
                keyboards.remove(key);
                break;
            }
        }
    }

    /**
     * Needs no keyboard session; it passes all arguments and the output buffer straight to
     * AlgUtils and returns its status code unchanged.
     */
    @JavascriptInterface
    public int getCipherText(String algEntity,String firstParam,String secondParam,String thirdParam,String
            fourthParam,StringBuffer outBuffer) {
        return AlgUtils.getCipherText(algEntity,firstParam,secondParam,thirdParam,fourthParam,outBuffer);
    }

    /**
     * Returns the native complexity grade of the named keyboard's input.
     */
    @JavascriptInterface
    public char getComplexDegree(final String sName) {
        for (Iterator<String> iter = keyboards.keySet().iterator(); iter.hasNext();) {
            String key = iter.next();
            if (key.equals(sName)) {
                KeyboardSession objKeyboard = keyboards.get(key);
                return objKeyboard.jniLib.getComplexDegree();
            }
        }
        // 'W' is the fixed answer when no session has this name.
        return 'W';
    }

    /**
     * Returns the length of the plaintext entered so far, or 0 both for an unknown name and for an
     * empty entry, which callers cannot tell apart.
     */
    @JavascriptInterface
    public short getLength( final String keyName) {
        for (Iterator<String> iter = keyboards.keySet().iterator(); iter.hasNext();) {
            String key = iter.next();
            if (key.equals(keyName)) {
                KeyboardSession objKeyboard = keyboards.get(key);
                return objKeyboard.jniLib.getPlaitextLen();
            }
        }
        return 0;
    }

    @JavascriptInterface
    public String  getMeasureValue(String keyName) {
        for (Iterator<String> iter = keyboards.keySet().iterator(); iter.hasNext();) {
            String key = iter.next();
            if (key.equals(keyName)) {
                KeyboardSession objKeyboard = keyboards.get(key);
                return objKeyboard.jniLib.getMeasureValue();
            }
        }
        return null;
    }

    /**
     * Returns the PIN-format ciphertext produced natively with the given algorithm, or null when
     * the name is unknown.
     */
    @JavascriptInterface
    public String  getPinValue(final String keyName, final String pAlgorithm) {
        for (Iterator<String> iter = keyboards.keySet().iterator(); iter.hasNext();) {
            String key = iter.next();
            if (key.equals(keyName)) {
                KeyboardSession objKeyboard = keyboards.get(key);
                return objKeyboard.jniLib.getPinCiphertext(pAlgorithm);
            }
        }
        return null;
    }

    /**
     * Like getPinValue but asks the native library for its general ciphertext of the input; null
     * means no such keyboard.
     */
    @JavascriptInterface
    public String getValue(final String keyName, final String alg) {
        for (Iterator<String> iter = keyboards.keySet().iterator(); iter.hasNext();) {
            String key = iter.next();
            if (key.equals(keyName)) {
                KeyboardSession objKeyboard = keyboards.get(key);
                return objKeyboard.jniLib.getCiphertext(alg);
            }
        }
        return null;
    }

    @JavascriptInterface
    public long  getVersion(final String sName) {
        for (Iterator<String> iter = keyboards.keySet().iterator(); iter.hasNext();) {
            String key = iter.next();
            if (key.equals(sName)) {
                KeyboardSession objKeyboard = keyboards.get(key);
                return objKeyboard.jniLib.getVersion();
            }
        }
        return 0;
    }

    /**
     * Dismisses the named keyboard's view; page code reopens it with showCKeyboardView.
     */
    @JavascriptInterface
    public void hideCKeyboardView(final String keyName) {
        for (Iterator<String> iter = keyboards.keySet().iterator(); iter.hasNext();) {
            String key = iter.next();
            if (key.equals(keyName)) {
                KeyboardSession objKeyboard = keyboards.get(key);
                objKeyboard.keyboard.dismiss();
            }
        }
    }

    /**
     * Returns the native library's last error text for the named session, or null when the name is
     * unknown.
     */
    @JavascriptInterface
    public String lastError(final String keyName) {
        for (Iterator<String> iter = keyboards.keySet().iterator(); iter.hasNext();) {
            String key = iter.next();
            if (key.equals(keyName)) {
                KeyboardSession objKeyboard = keyboards.get(key);
                return objKeyboard.jniLib.lastError();
            }
        }
        return null;
    }

    /**
     * Each public-key setter hands the key material to the named session's native library and
     * returns its result, or false if the name is unknown.
     */
    @JavascriptInterface
    public boolean  publicKeyAppModulus(final String keyName, final String sModulus) {
        for (Iterator<String> iter = keyboards.keySet().iterator(); iter.hasNext();) {
            String key = iter.next();
            if (key.equals(keyName)) {
                KeyboardSession objKeyboard = keyboards.get(key);
                return objKeyboard.jniLib.publicKeyAppModulus(sModulus);
            }
        }
        return false;
    }

    @JavascriptInterface
    public boolean  publicKeyECC(final String sName, final String P1, final String P2) {
        for (Iterator<String> iter = keyboards.keySet().iterator(); iter.hasNext();) {
            String key = iter.next();
            if (key.equals(sName)) {
                KeyboardSession objKeyboard = keyboards.get(key);
                return objKeyboard.jniLib.publicKeyECC(P1, P2);
            }
        }
        return false;
    }

    @JavascriptInterface
    public boolean  publicKeyModulus(final String keyName, final String sModulus) {
        for (Iterator<String> iter = keyboards.keySet().iterator(); iter.hasNext();) {
            String key = iter.next();
            if (key.equals(keyName)) {
                KeyboardSession objKeyboard = keyboards.get(key);
                return objKeyboard.jniLib.publicKeyModulus(sModulus);
            }
        }
        return false;
    }

    /**
     * The setters from here on share one shape: for a matching name they forward the value to the
     * session, and for an unknown name they silently do nothing.
     */
    @JavascriptInterface
    public void setAccepts(final String sName, final String accepts) {
        for (Iterator<String> iter = keyboards.keySet().iterator(); iter.hasNext();) {
            String key = iter.next();
            if (key.equals(sName)) {
                KeyboardSession objKeyboard = keyboards.get(key);
                objKeyboard.jniLib.setAccepts(accepts);
            }
        }
    }

    @JavascriptInterface
    public void setAlgorithmCode(final String sName,final String alg) {
        for (Iterator<String> iter = keyboards.keySet().iterator(); iter.hasNext();) {
            String key = iter.next();
            if (key.equals(sName)) {
                KeyboardSession objKeyboard = keyboards.get(key);
                objKeyboard.jniLib.setAlgorithmCode(alg);
            }
        }
    }

    @JavascriptInterface
    public void setContentType(final String sName,final int contentType) {
        for (Iterator<String> iter = keyboards.keySet().iterator(); iter.hasNext();) {
            String key = iter.next();
            if (key.equals(sName)) {
                KeyboardSession objKeyboard = keyboards.get(key);
                objKeyboard.jniLib.setContentType(contentType);
            }
        }
    }

    @JavascriptInterface
    public void setDictionaryFilter(final String keyName, final String cName) {
        for (Iterator<String> iter = keyboards.keySet().iterator(); iter.hasNext();) {
            String key = iter.next();
            if (key.equals(keyName)) {
                KeyboardSession objKeyboard = keyboards.get(key);
                objKeyboard.jniLib.setDictionaryFilter(cName);
            }
        }
    }

    @JavascriptInterface
    public void setFinishMode(final String keyName, final short mode) {
        for (Iterator<String> iter = keyboards.keySet().iterator(); iter.hasNext();) {
            String key = iter.next();
            if (key.equals(keyName)) {
                KeyboardSession objKeyboard = keyboards.get(key);
                objKeyboard.jniLib.setFinishMode(mode);
            }
        }
    }

    /**
     * Two overloads share this name. This one takes the flag directly, and the next one maps a
     * numeric state onto it.
     */
    @JavascriptInterface
    public void setKeyboardRandom(final String sName, final boolean kbdRandom) {
        for (Iterator<String> iter = keyboards.keySet().iterator(); iter.hasNext();) {
            String key = iter.next();
            if (key.equals(sName)) {
                KeyboardSession objKeyboard = keyboards.get(key);
                objKeyboard.jniLib.setKbdRandom(kbdRandom);
            }
        }
    }

    @JavascriptInterface
    public void setKeyboardRandom(final String sName, final short state) {
        for (Iterator<String> iter = keyboards.keySet().iterator(); iter.hasNext();) {
            String key = iter.next();
            if (key.equals(sName)) {
                KeyboardSession objKeyboard = keyboards.get(key);
                // Only 0 disables random layout; any other value, for example 2 or -1, enables it.
                if (state == 0) {
                    objKeyboard.jniLib.setKbdRandom(false);
                } else {
                    objKeyboard.jniLib.setKbdRandom(true);
                }
            }
        }
    }

    @JavascriptInterface
    public void setKeyboardStyle(final String sName, final short keyboardStyle) {
        for (Iterator<String> iter = keyboards.keySet().iterator(); iter.hasNext();) {
            String key = iter.next();
            if (key.equals(sName)) {
                KeyboardSession objKeyboard = keyboards.get(key);
                objKeyboard.jniLib.setKbdStyle(keyboardStyle);
            }
        }
    }

    /**
     * Type 1 also turns pop mode on, but other types never turn it off, so pop mode stays set
     * after switching away from type 1.
     */
    @JavascriptInterface
    public void setKeyboardType(final String keyName, final short kType) {
        for (Iterator<String> iter = keyboards.keySet().iterator(); iter.hasNext();) {
            String key = iter.next();
            if (key.equals(keyName)) {
                KeyboardSession objKeyboard = keyboards.get(key);
                objKeyboard.jniLib.setKbdType(kType);
                if (kType == 1)
                    objKeyboard.jniLib.setPopMode(true);
            }
        }
    }

    @JavascriptInterface
    public void setKeyboardView(final String keyName, final short keyboardVIewIndex) {
        for (Iterator<String> iter = keyboards.keySet().iterator(); iter.hasNext();) {
            String key = iter.next();
            if (key.equals(keyName)) {
                KeyboardSession objKeyboard = keyboards.get(key);
            }
        }
    }

    @JavascriptInterface
    public void setMaxLength(final String keyName, final short maxLength) {
        for (Iterator<String> iter = keyboards.keySet().iterator(); iter.hasNext();) {
            String key = iter.next();
            if (key.equals(keyName)) {
                KeyboardSession objKeyboard = keyboards.get(key);
                objKeyboard.jniLib.setMaxLength(maxLength);
            }
        }

    }

    @JavascriptInterface
    public void setMinLength(final String keyName, final short minLength) {
        for (Iterator<String> iter = keyboards.keySet().iterator(); iter.hasNext();) {
            String key = iter.next();
            if (key.equals(keyName)) {
                KeyboardSession objKeyboard = keyboards.get(key);
                objKeyboard.jniLib.setMinLength(minLength);
            }
        }
    }

    @JavascriptInterface
    public void setSoftkbdMode(final String keyName, final short softkbdMode) {
        for (Iterator<String> iter = keyboards.keySet().iterator(); iter.hasNext();) {
            String key = iter.next();
            if (key.equals(keyName)) {
                KeyboardSession objKeyboard = keyboards.get(key);
                objKeyboard.jniLib.setKbdMode(softkbdMode);
            }
        }
    }

    /**
     * Installs a callback that reports keyboard state changes to the page by calling the
     * JavaScript function named in callback.
     */
    @JavascriptInterface
    public void setStateCallback(final String keyName, final String callback) {
        for (Iterator<String> iter = keyboards.keySet().iterator(); iter.hasNext();) {
            String key = iter.next();
            if (key.equals(keyName)) {
                KeyboardSession objKeyboard = keyboards.get(key);
                // The keyboard invokes this with the function name it was given plus a name, a
                // value and an int state.
                CWebStateCallback cWebStateCallback = new CWebStateCallback() {
                    @Override
                    public void state(final String callbackName, final String name, final String value, final int state) {
                    // Bridge callbacks arrive off the UI thread, so the WebView call is posted to
                    // the UI thread of the activity that ActivityUtils returns.
                    Activity activity = ActivityUtils.getCurrentActivity(context);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Builds a call such as fn('k1','ab',3). The function name goes in
                            // verbatim, name and value are quoted by toJsString, and state is
                            // written as a decimal number.
                            webView.loadUrl("javascript:" + callbackName + "("  + toJsString(name) + ","
                                    + toJsString(value) + ","+  String.valueOf(state)+  ")");
                        }
                    });
                    }

                };

                // Passes the callback object together with the page's function name; the keyboard
                // later hands that name back as callbackName.
                objKeyboard.keyboard.setCWebCallback(cWebStateCallback,callback);
            }
        }
    }

    private static String toJsString(String text) {
        // String.valueOf turns null into the four letters null, so a null argument arrives in
        // JavaScript as the string 'null', not as null.
        String s = String.valueOf(text);
        // Initial capacity fits the plain case; each escape adds five extra characters, so the
        // builder grows as needed.
        StringBuilder sb = new StringBuilder(s.length() + 2);
        sb.append('\'');
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                sb.append(c);
            } else {
                sb.append(String.format(Locale.ROOT, "\\u%04x", (int) c));
            }
        }
        sb.append('\'');
        return sb.toString();
    }

    /**
     * Stores the flag both in the session's attribute set and in the native library, so the two
     * copies stay in agreement.
     */
    @JavascriptInterface
    public void setVibrator(final String keyName, final boolean enable) {
        for (Iterator<String> iter = keyboards.keySet().iterator(); iter.hasNext();) {
            String key = iter.next();
            if (key.equals(keyName)) {
                KeyboardSession objKeyboard = keyboards.get(key);
                objKeyboard.attrSet.kbdVibrator = enable;
                objKeyboard.jniLib.setKbdVibrator(enable);
            }
        }
    }

    @JavascriptInterface
    public void setZoomOut(final String keyName, final float x, final float y) {
        for (Iterator<String> iter = keyboards.keySet().iterator(); iter.hasNext();) {
            String key = iter.next();
            if (key.equals(keyName)) {
                KeyboardSession objKeyboard = keyboards.get(key);
            }
        }
    }

    /**
     * Shows the named keyboard's view; an unknown name leaves everything unchanged.
     */
    @JavascriptInterface
    public void showCKeyboardView(final String keyName) {
        for (Iterator<String> iter = keyboards.keySet().iterator(); iter.hasNext();) {
            String key = iter.next();
            if (key.equals(keyName)) {
                KeyboardSession objKeyboard = keyboards.get(key);
                objKeyboard.keyboard.show();
            }
        }
    }

    /**
     * Returns the native verification result for the named keyboard's input.
     */
    @JavascriptInterface
    public short verify(final String keyName) {
        for (Iterator<String> iter = keyboards.keySet().iterator(); iter.hasNext();) {
            String key = iter.next();
            if (key.equals(keyName)) {
                KeyboardSession objKeyboard = keyboards.get(key);
                return  objKeyboard.jniLib.verify();
            }
        }
        // -1 is returned only when no session has this name.
        return -1;
    }
}
