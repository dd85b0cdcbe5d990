/*
 * A password-style EditText whose input goes to a custom on-screen keyboard (CKeyBoardSet) and a
 * jniLib object instead of the system IME; its own text only ever holds mask characters.
 * initialize builds the keyboard and jniLib, then posts message 1002 to the shared handler, which
 * measures the screen and this view and computes shiftOffset. Gaining focus or a tap posts 1000
 * (push the layout or dialog up by shiftOffset) and 1001 (show the keyboard); hideCKeyBoardView
 * cancels those and reverses them. A blink thread toggles the cursor through messages 2000/2001,
 * and an optional touch listener spread over the view tree closes the keyboard on outside taps.
 */
package cn.zalreria.iprotect.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import cn.zalreria.iprotect.accessibility.AccessibilityUtils;
import cn.zalreria.iprotect.plugin.CEditTextAttrSet;
import cn.zalreria.iprotect.plugin.CKbdJniLib;
import cn.zalreria.iprotect.service.CFocusLoseCallBack;
import cn.zalreria.iprotect.service.CKeyBoardFinishCallBack;
import cn.zalreria.iprotect.service.CKeyBoardStateCallBack;

import java.util.UUID;

/**
 * 自定义键盘输入控件</br>
 * 禁止输入框进入多选模式
 */
@Deprecated
public class CEditTextView extends EditText {
    /** 界面顶部 */
    public int screenTop = 0;
    /** 界面底部 */
    public int screenBottom = 0;
    /** 输入框下面的出去软键盘的长度 */
    public int spaceBelow = 0;
    /** 界面中间 */
    public int screenMidY = 0;
    /**
     * Compared against shiftOffset: an offset of zero means the field already sits high enough and
     * push-up and pull-down both do nothing.
     */
    public static final int ZERO = 0;
    /** 上推偏移量 */
    public int shiftOffset = 0;
    /** 是否上推界面 */
    public boolean shifted = false;
    /** 闪动光标线程 */
    public Thread blinkThread;
    /** 是否已经初始化 */
    public boolean initialized = false;
    /** 软键盘 */
    public CKeyBoardSet keyBoardSet;
    /** 密码控件属性集合 */
    public CEditTextAttrSet attrSet;
    /** 输入完成或被取消后回调 */
    public CKeyBoardFinishCallBack finishCallBack;
    /** 密码控件状态变化时回调 */
    public CKeyBoardStateCallBack stateCallBack;
    /** 输入之前软键盘模式 */
    public int savedSoftInputMode;
    /** 绘图区域 */
    public Rect rootRect = null;
    /**
     * View moved by layout() when there is no dialog; it is assigned only while handling message
     * 1002, so push-up relies on that message having run.
     */
    public View layoutView;
    /**
     * Delays in milliseconds for posting messages 1001 (show) and 1000 (push-up); initContext sets
     * 120 and 180, so the keyboard shows before the layout is pushed.
     */
    public int showDelay;
    public int pushUpDelay;
    /**
     * May be a ContextWrapper rather than an Activity, which is why findActivity unwraps it before
     * window access.
     */
    public Context context;
    /** 页面对应的Activity */
    public Activity activity;
    /**
     * Returned by keyBoardSet.onInitialize; null until initialize runs, and most public methods
     * check it and return a default instead of calling it.
     */
    public CKbdJniLib jniLib;
    /** 需要上推的CEditTextView焦点失去回调函数 */
    public CFocusLoseCallBack focusLoseCallBack = null;
    /** 输入框所属的dialog:在dialog中需要上推软键盘的editText添加相关处理 */
    public Dialog dialog = null;

    // 锁屏时隐藏软键盘的广播接收器(创建后未注册)
    {
        new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                String action = intent.getAction();

                if (Intent.ACTION_SCREEN_OFF.equals(action))
                {
                    if (!hasFocus())
                    {
                        return;
                    }
                    hideCKeyBoardView();
                }
            }
        };
    }

    /**
     * 上推界面,使输入框不被软键盘遮挡
     */
    public final synchronized void pushUpView()
    {
        // Moves content up by shiftOffset at most once: the shifted flag makes repeated calls
        // (from message 1000 and from showCKeyBoardView) do nothing until pullCEditTextView clears
        // it. Example: rootRect top 0, bottom 1920, offset 300 gives layout(left, -300, right,
        // 1620).
        int offset = shiftOffset;
        if (offset != ZERO && !shifted)
        {
            shifted = true;
            if (dialog != null)
            {
                WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                // Decreasing the window's y raises the dialog; pullCEditTextView adds the same
                // amount back, so the two must stay paired.
                params.y -= shiftOffset;
                dialog.getWindow().setAttributes(params);
            }
            else
            {
                layoutView.layout(rootRect.left, rootRect.top - offset, rootRect.right, rootRect.bottom - offset);
            }
        }
    }

    /**
     * Every constructor ends in initContext, so the context, activity, delays and selection
     * blocking are set however the view is inflated.
     */
    public CEditTextView(Context context)
    {
        super(context);
        initContext(context);
    }

    public CEditTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initContext(context);
    }

    public CEditTextView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initContext(context);
    }

    /**
     * Follows getBaseContext through ContextWrapper layers until an Activity is found; returns
     * null if the chain ends at a context that is neither. Callers such as onFocusChanged use the
     * result without a null check.
     */
    public final Activity findActivity(Context context){
        Context currentContext = context;
        while (!(currentContext instanceof Activity) && currentContext instanceof ContextWrapper) {
            currentContext = ((ContextWrapper) currentContext).getBaseContext();
        }
        return currentContext instanceof Activity ? (Activity) currentContext : null;
    }

    public final void initContext(Context context)
    {
        this.context = context;
        activity = findActivity(context);

        // Push-up is scheduled 60 ms after the show, so the keyboard is already visible when the
        // content moves.
        pushUpDelay = 180;
        showDelay = 120;

        // 禁止进入多选模式
        setCustomSelectionActionModeCallback(new SelectionCallback());
        // Together with SelectionCallback, which returns false from onCreateActionMode, this keeps
        // any selection, cut or paste menu from opening on the password field.
        setLongClickable(false);
    }

    /**
     * Returning false from onCreateActionMode cancels the action mode before any menu appears; the
     * other callbacks never get a menu to act on.
     */
    public class SelectionCallback implements ActionMode.Callback
    {

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item)
        {
            return false;
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu)
        {
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode)
        {

        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu)
        {
            return false;
        }

    }

    /**
     * 清除密码控件内容
     */
    public void clear()
    {
        // Does nothing before initialize; clears the plaintext held by jniLib first, then empties
        // the mask text and puts the cursor at 0 so the view and jniLib agree.
        if (jniLib == null)
        {
            return;
        }
        jniLib.clearPlaintext();
        setText("");
        setSelection(0);
    }

    /**
     * 获取密码控件的名字
     */
    public String getCEditTextName()
    {
        String ret = null;
        if (jniLib != null)
        {
            ret = jniLib.kbd_name;
        }
        return ret;
    }

    /**
     * 获取密码复杂度
     * 
     * @return 返回密码复杂度,未初始化时返回W
     */
    public char getComplexDegree()
    {
        // 'W' is the value reported when no jniLib exists yet.
        return jniLib == null ? 'W' : jniLib.getComplexDegree();
    }

    /**
     * 获取当前密码控件略码(加密信封)
     * 
     * @return 密码控件略码(加密信封)
     */
    public byte[] getEncryptedPinCode()
    {
        return jniLib == null ? null : jniLib.getEncryptedPinCode();
    }

    /**
     * 获取当前密码控件内容的长度
     */
	public short getLength() {
		return (jniLib == null ? 0 : jniLib.getPlaitextLen());
	}

    /**
     * 获取测量值
     *
     * @return 测量值
     */
    public String getMeasureValue()
    {
        return jniLib == null ? null : jniLib.getMeasureValue();
    }

    /**
     * 获取密码控件小尾密密文
     * 
     * @param tailNumber 小尾号
     * @return 返回加密的密码小尾密文
     * @throws Exception 获取小尾密文的时候出错
     */
    public String getPinValue(String tailNumber) throws Exception
    {
        // Checks in a fixed order: the initialized flag throws first, a missing jniLib gives null,
        // and a null ciphertext from jniLib becomes an Exception carrying lastError(). After
        // onDestroy the flag is false, so this throws even though jniLib still exists.
        if (!initialized)
        {
            throw new Exception("uninitialized");
        }
        if (jniLib == null)
        {
            return null;
        }
        String pinCiphertext = jniLib.getPinCiphertext(tailNumber);
        if (pinCiphertext == null)
        {
            // String concatenation turns a null lastError into the message text "null" rather than
            // failing.
            throw new Exception("" + lastError());
        }
        return pinCiphertext;
    }

    /**
     * 获取密码控件密文
     * 
     * @return 密码控件密文
     * @throws Exception 获取出错
     */
    public String getValue(String randomNumber) throws Exception
    {
        // Same check order as getPinValue: the initialized flag throws first, then a null jniLib
        // returns null, then a null result throws with lastError().
        if (!initialized)
        {
            throw new Exception("uninitialized");
        }
        if (jniLib == null)
        {
            return null;
        }
        String ciphertext = jniLib.getCiphertext(randomNumber);
        if (ciphertext == null)
        {
            throw new Exception("" + lastError());
        }
        return ciphertext;
    }

    /**
     * 获取版本号
     * 
     * @return 返回版本号
     */
    public long getVersion()
    {
        return jniLib == null ? 0 : jniLib.getVersion();
    }

    /**
     * 隐藏软键盘
     */
    public void hideCKeyBoardView()
    {
        // Removing pending 1000 and 1001 messages keeps a delayed show or push-up from a recent
        // focus or tap from reopening the keyboard right after it is hidden.
        handler.removeMessages(1000);
        handler.removeMessages(1001);

        if (blinkThread != null && blinkThread.isAlive())
        {
            // Interrupting the sleeping blink thread sends it to its catch block, which posts
            // 2000, so the cursor is left visible.
            blinkThread.interrupt();
        }

        // The layout is restored before the keyboard is dismissed; it uses the same shiftOffset as
        // the push.
        pullCEditTextView();

        keyBoardSet.dismiss();

        // In a dialog, or with accessibility on, focus is also dropped, so the next tap goes
        // through onFocusChanged(true) again; otherwise focus stays and the touch listener reopens
        // the keyboard on a tap.
        if (dialog != null)
        {
            clearFocus();
        }
        
        if (AccessibilityUtils.isAccessibilityEnabled(context))
        {
            clearFocus();
        }
    }

    /**
     * 初始化密码控件</br>
     * 使用之前必须先调用
     * 
     * @param attrSet 属性集合
     * @param finishCallBack 输入完成或被取消后的回调
     * @see #initialize(CEditTextAttrSet)
     */
    public void initialize(CEditTextAttrSet attrSet, CKeyBoardFinishCallBack finishCallBack)
    {
        // Delegates to the three-argument form with no state callback.
        initialize(attrSet, finishCallBack, null);
    }

    /**
     * 初始化密码控件</br>
     * 使用之前必须先调用
     * 
     * @param attrSet 属性集合
     */
    public void initialize(CEditTextAttrSet attrSet)
    {
        // Delegates with no finish or state callback.
        initialize(attrSet, null, null);
    }

    /**
     * 初始化密码控件</br>
     * 使用之前必须先调用
     * 
     * @param attrSet 属性集合
     * @param finishCallBack 输入完成或被取消后的回调
     * @param stateCallBack 密码控件内容改变的回调
     * @see #initialize(CEditTextAttrSet)
     */
    public void initialize(CEditTextAttrSet attrSet, CKeyBoardFinishCallBack finishCallBack, CKeyBoardStateCallBack stateCallBack)
    {
    	// A name equal to this default string is replaced by a random UUID on the caller's object
    	// before copying, so each control gets a distinct name.
    	if (attrSet.name.equals("CC-iProtect plugin")) {
    		attrSet.name = UUID.randomUUID().toString();
    	}    		
        // Working on a copy means later setters change only this control's attrSet, not the
        // caller's object.
        this.attrSet = new CEditTextAttrSet(attrSet);// 拷贝
        setSingleLine();
        setTextColor(this.attrSet.textColor);

        // With switchMode 1, keyboard type 1 is turned into type 2 before the keyboard is built.
        if (this.attrSet.switchMode == 1 && this.attrSet.softkbdType == 1)
        {
            this.attrSet.softkbdType = 2;
        }

        // The keyboard and jniLib are created only on the first call; a repeat call replaces
        // attrSet and finishCallBack but keeps the existing keyBoardSet and jniLib. The
        // stateCallBack argument goes only to the keyboard; the field is set by
        // setKeyBoardStateCallBack.
        if (!initialized)
        {
            keyBoardSet = new CKeyBoardSet(context);
            jniLib = keyBoardSet.onInitialize(this, this.attrSet, finishCallBack, stateCallBack);
        }
        this.finishCallBack = finishCallBack;

        initialized = true;
        // Message 1002 runs 240 ms later, after layout, to measure positions; it does its work
        // only while screenTop is still 0.
        handler.sendEmptyMessageDelayed(1002, 240);
    }

    /**
     * 获取最后一次的错误信息
     * 
     * @return 错误信息,未初始化时返回null
     */
    public String lastError()
    {
        return jniLib == null ? null : jniLib.lastError();
    }

    /**
     * 销毁密码控件</br>
     * 在所有地方都不使用此控件的时候，才可调用
     */
    public void onDestroy()
    {
        // Clearing the flag makes getValue and getPinValue throw, and a later initialize builds a
        // fresh keyboard and jniLib.
        initialized = false;
        if (keyBoardSet != null && keyBoardSet.isShowing())
        {
            keyBoardSet.dismiss();
        }
    }

    /**
     * Ends input the same way as any other hide: cancel pending shows, stop blinking, pull the
     * layout down, dismiss.
     */
    public void onFinishInput()
    {
        hideCKeyBoardView();
    }

    @Override
    public boolean isSuggestionsEnabled()
    {
        // Returning false keeps the EditText from offering text suggestions for the masked
        // content.
        return false;
    }

    @Override
    public void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect)
    {
        // With no jniLib or attrSet, focus is refused at once. Otherwise it saves the window's
        // soft input mode for restoring on focus loss, hides the system IME, shows the custom
        // keyboard now and posts a delayed show and push-up; the shifted flag keeps the repeated
        // push-up from moving twice.
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (focused)
        {
            if (jniLib == null || attrSet == null)
            {
                clearFocus();
                return;
            }

            // The input type is set to TYPE_NULL and then back to its previous value, leaving the
            // type unchanged after the call.
            int inputType = getInputType();
            setInputType(InputType.TYPE_NULL);
            setInputType(inputType);
            this.setCursorVisible(true);
            // Read through findActivity and restored on focus loss through the activity field;
            // both resolve from the same context.
            savedSoftInputMode = findActivity(context).getWindow().getAttributes().softInputMode;
            InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(this.getWindowToken(), 0);
            if (jniLib != null && attrSet != null)
            {
                // With clearWhenOpenKbd the plaintext and mask text are cleared here and again in
                // each showCKeyBoardView call.
                if (attrSet.clearWhenOpenKbd)
                {
                    jniLib.clearPlaintext();
                    updateContent(0);
                }
                // These delayed messages are the ones hideCKeyBoardView removes.
                handler.sendEmptyMessageDelayed(1000, pushUpDelay);
                handler.sendEmptyMessageDelayed(1001, showDelay);
            }
            showCKeyBoardView();
        }
        else
        {
            // On focus loss the system IME is hidden, the cursor hidden, the saved soft input mode
            // restored and the focus-lose callback notified, in that order.
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(this.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            this.setCursorVisible(false);
            activity.getWindow().setSoftInputMode(savedSoftInputMode);
            if (focusLoseCallBack != null)
            {
                focusLoseCallBack.onFocusLost();
            }
        }
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility)
    {
        // Only INVISIBLE is handled: a focused field that becomes invisible sets STATE_UNCHANGED
        // on the window and hides the keyboard; GONE is passed straight to super.
        if (visibility == View.INVISIBLE)
        {
            if (hasFocus())
            {
                // Resolves the Activity from the stored context, unwrapping any context wrappers.
                Activity context = findActivity(this.context);
                context.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
                hideCKeyBoardView();
            }
        }
        super.onVisibilityChanged(changedView, visibility);
    }

    @Override
    public boolean onTextContextMenuItem(int id)
    {
        // Returning false for every menu item id means cut, copy, paste and select-all do nothing
        // on this field.
        return false;
    }

    /**
     * 处理RSA公钥,解析出来为DER
     * 
     * @param keyAtm base64编码的RSA公钥ATM密文
     * @return true:处理成功;false:处理失败
     */
    public boolean publicKeyAppBlob(String keyAtm)
    {
        // Short-circuit: false when uninitialized, otherwise jniLib's own result. The other
        // publicKey methods follow the same pattern.
        return jniLib != null && jniLib.publicKeyAppBlob(keyAtm);
    }

    /**
     * 处理RSA公钥,解析出来为DER
     * 
     * @param keyDer base64编码的RSA公钥DER密文
     * @return true:处理成功;false:处理失败
     */
    public boolean publicKeyAppDER(String keyDer)
    {
        return jniLib != null && jniLib.publicKeyAppDER(keyDer);
    }

    /**
     * 处理RSA公钥,解析出来为DER
     * 
     * @param strModulus 公钥模
     * @return true:处理成功;false:处理失败
     */
    public boolean publicKeyAppModulus(String strModulus)
    {
        return jniLib != null && jniLib.publicKeyAppModulus(strModulus);
    }

    /**
     * 处理RSA公钥,解析出来为模
     * 
     * @param keyAtm base64编码的RSA公钥ATM密文
     * @return true:处理成功;false:处理失败
     */
    public boolean publicKeyBlob(String keyAtm)
    {
        return jniLib != null && jniLib.publicKeyBlob(keyAtm);
    }

    /**
     * 处理RSA公钥,解析出来为模
     *
     * @param keyDer base64编码的RSA公钥DER密文
     * @return true:处理成功;false:处理失败
     */
    public boolean publicKeyDER(String keyDer)
    {
        return jniLib != null && jniLib.publicKeyDER(keyDer);
    }

    /**
     * 处理ECC公钥
     *
     * @param strX       ECC公钥X Hex编码加密串
     * @param strY       ECC公钥Y Hex编码加密串
     * @return true:处理成功;false:处理失败
     */
    public boolean publicKeyECC(String strX, String strY)
    {
        return jniLib != null && jniLib.publicKeyECC(strX, strY);
    }

    /**
     * 处理RSA公钥,解析出来为DER
     * 
     * @param strModulus 公钥模
     * @return true:处理成功;false:处理失败
     */
    public boolean publicKeyModulus(String strModulus)
    {
        return jniLib != null && jniLib.publicKeyModulus(strModulus);
    }

    /**
     * 将被上推的界面恢复到原来的位置
     */
    public synchronized void pullCEditTextView()
    {
        // Reverses pushUpView only while shifted is true, adding back the current shiftOffset; the
        // dialog returns to its old y only if shiftOffset has not changed since the push.
        if (shiftOffset != ZERO)
        {
            if (shifted == true)
            {
                shifted = false;
                if (dialog != null)
                {
                    WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                    params.y += shiftOffset;
                    dialog.getWindow().setAttributes(params);
                }
                else
                {
                    layoutView.layout(rootRect.left, rootRect.top, rootRect.right, rootRect.bottom);
                }
            }
        }
    }

    /**
     * 设置可输入控件的字符集</br>
     * 
     * @param acceptList 可输入的字符集
     */
    public void setAccepts(String acceptList)
    {
        // Writes attrSet before checking jniLib; attrSet is null until initialize, so setters that
        // store into it need initialize first. The value is then forwarded to jniLib when one
        // exists.
        attrSet.accepts = acceptList;
        if (jniLib == null)
        {
            return;
        }
        jniLib.setAccepts(acceptList);
    }

    /**
     * 设置密码控件无障碍模式
     * 
     * @param flag true:开启无障碍模式;false:不开启无障碍模式
     */
    public void setAccessibility(boolean flag)
    {
        // Forward-only setter: nothing is stored locally, and the call is dropped before
        // initialize.
        if (jniLib == null)
        {
            return;
        }
        jniLib.setAccessibility(flag);
    }

    /**
     * app侧算法
     * 
     * @param algoCode 使用的算法
     */
    public void setAlgorithmCode(String algoCode)
    {
        if (jniLib == null)
        {
            return;
        }
        jniLib.setAlgorithmCode(algoCode);
    }

    /**
     * 设置输入显示格式
     * 
     * @param leftSpace 左侧间隔
     * @param rightSpace 右侧间隔
     * @return true:设置成功;false:设置失败
     */
    public boolean setBEEBStyle(short leftSpace, short rightSpace)
    {
        // Returns false before initialize, otherwise whatever jniLib reports.
        return jniLib != null && jniLib.setBEEBStyle(leftSpace, rightSpace);
    }

    /**
     * 设置挑战码运算因子
     * 
     * @param calckey 用于运算的key
     */
    public void setCalcFactor(String calckey)
    {
        if (jniLib == null)
        {
            return;
        }
        jniLib.setCalcFactor(calckey);
    }

    /**
     * 设置挑战码
     * 
     * @param CChallengecode 挑战码
     */
    public void setChallengeCode(byte[] CChallengecode)
    {
        if (jniLib == null)
        {
            return;
        }
        jniLib.setChallengeCode(CChallengecode);
    }

    /**
     * 设置确认方式
     * 
     * @param confirmStyle 确认方式
     */
    public void setConfirmStyle(short confirmStyle)
    {
        if (jniLib == null)
        {
            return;
        }
        jniLib.setConfirmStyle(confirmStyle);
    }

    /**
     * 设置可输入控件的内容类型
     * 
     * @param contentType 内容类型
     */
    public void setContentType(short contentType)
    {
        attrSet.contentType = contentType;
        if (jniLib == null)
        {
            return;
        }
        jniLib.setContentType(contentType);
    }

    /**
     * 设置密码控件黑暗模式
     */
    public void setDarkMode(boolean flag)
    {
        if (jniLib == null)
        {
            return;
        }
        jniLib.setDarkMode(flag);
    }

    /**
     * 控制输入框所属的dialog
     * 
     * @param dialog 输入框所属的dialog
     */
    public void setDialogObject(Dialog dialog)
    {
        // keyBoardSet is created by initialize, so this must be called after it; the stored dialog
        // switches push-up and pull-down to moving the dialog window.
        this.dialog = dialog;
        keyBoardSet.setDialogObject(dialog);
    }

    /**
     * 设置过滤字符
     * 
     * @param filterlist 过滤字符
     */
    public void setDictionaryFilter(String filterlist)
    {
        if (jniLib == null)
        {
            return;
        }
        jniLib.setDictionaryFilter(filterlist);
    }

    /**
     * 设置软键盘按键的样式
     * 
     * @param finishMode 软键盘样式
     */
    public void setFinishMode(short finishMode)
    {
        attrSet.finishMode = finishMode;
        if (jniLib == null)
        {
            return;
        }
        jniLib.setFinishMode(finishMode);
    }

    /**
     * 设置CEditTextView失去焦点回调
     * 
     * @param callback 失去焦点回调CFocusLoseCallBack类
     */
    public void setFocusLoseCallBack(CFocusLoseCallBack callback)
    {
        focusLoseCallBack = callback;
    }

    /**
     * 设置HASH算法
     * 
     * @param strValue HASH算法
     * @return true: 输入成功;false:输入失败
     */
    public boolean setHashAlgorithm(String strValue)
    {
        return jniLib != null && jniLib.setHashAlgorithm(strValue);
    }

    /**
     * 设置HASH的随机数(盐值)
     * 
     * @param saltValue 随机数(盐值)
     */
    public void setHashRandom(String saltValue)
    {
        if (jniLib == null)
        {
            return;
        }
        jniLib.setHashRandom(saltValue);
    }

    /**
     * 设置密码控件字典的随机顺序
     * 
     * @param blOpen 是否重新组织字典
     */
    public void setKbdRandom(boolean blOpen)
    {
        attrSet.kbdRandom = blOpen;
        if (jniLib == null)
        {
            return;
        }
        jniLib.setKbdRandom(blOpen);
    }

    /**
     * 在密码控件内容变化时回调
     * 
     * @param stateCallBack 密码控件CKeyBoardStateCallBack类
     */
    public void setKeyBoardStateCallBack(CKeyBoardStateCallBack stateCallBack)
    {
        this.stateCallBack = stateCallBack;
    }

    /**
     * 设置允许输入的最大长度
     * 
     * @param maxLen 允许输入的最大长度
     */
    public void setMaxLength(short maxLen)
    {
        attrSet.maxLength = maxLen;
        if (jniLib == null)
        {
            return;
        }
        jniLib.setMaxLength(maxLen);
    }

    /**
     * 设置最小输入位数
     * 
     * @param minLength 允许输入的最小长度
     */
    public void setMinLength(short minLength)
    {
        attrSet.minLength = minLength;
        if (jniLib == null)
        {
            return;
        }
        jniLib.setMinLength(minLength);
    }

    /**
     * 设置密码控件模式
     * 
     * @param flag 控件模式
     */
    public void setMode(short flag)
    {
        if (jniLib == null)
        {
            return;
        }
        jniLib.setMode(flag);
    }

    /**
     * 设置软键盘密码类型
     * 
     * @param softkbdMode 密码类型
     */
    public void setSoftkbdMode(short softkbdMode)
    {
        attrSet.softkbdMode = softkbdMode;
        if (jniLib == null)
        {
            return;
        }
        jniLib.setKbdMode(softkbdMode);
    }

    /**
     * 设置软键盘样式
     * 
     * @param softkbdStype 软键盘样式
     */
    public void setSoftkbdStype(short softkbdStype)
    {
        attrSet.softkbdStype = softkbdStype;
        if (jniLib == null)
        {
            return;
        }
        jniLib.setKbdStyle(softkbdStype);
    }

    /**
     * 设置软键盘类型
     * 
     * @param softkbdType 软键盘类型
     */
    public void setSoftkbdType(short softkbdType)
    {
        attrSet.softkbdType = softkbdType;
        if (jniLib == null)
        {
            return;
        }
        jniLib.setKbdType(softkbdType);
    }

    public void setZoomOut(float scaleX, float scaleY)
    {
        // Only attrSet is updated; nothing is forwarded to jniLib, so the effect depends on when
        // the keyboard reads these fields.
        attrSet.isZoomOut = true;
        attrSet.zoomOutScaleX = scaleX;
        attrSet.zoomOutScaleY = scaleY;
    }

    /**
     * 切换密码控件图标
     * 
     * @param mode 图标类型
     */
    public void switchLogo(short mode)
    {
        if (jniLib == null)
        {
            return;
        }
        jniLib.switchLogo(mode);
    }

    /**
     * 密码控件点击后根据现有输入长度更新输入框值
     * 
     * @param length 输入长度
     */
    public void updateContent(int length)
    {
        // Builds one maskChar per typed character, e.g. length 3 with maskChar '*' gives "***";
        // length 0 gives an empty string. The cursor then goes to the end.
        String sText = "";
        /* 如果长度大于0，说明已经输入了密码 */
        for (int iCount = 0; iCount < length; iCount++)
        {
            sText = sText + attrSet.maskChar;
        }
        setText(sText);
        setSelection(length());
    }

    /**
     * 返回校验值
     * 
     * @return 校验值,未初始化时返回-1
     */
    public short verify()
    {
        // -1 signals that no jniLib exists yet.
        return jniLib == null ? -1 : jniLib.verify();
    }

    /**
     * 设置过滤字符
     * 
     * @param filterlist 过滤字符
     * @param mode 过滤方式
     */
    public void setDictionaryFilter(String filterlist, int mode)
    {
        // Same forwarding as the one-argument overload, with a filter mode passed through.
        if (jniLib == null)
        {
            return;
        }
        jniLib.setDictionaryFilter(filterlist, mode);
    }

    /**
     * Needs initialize first, since attrSet, jniLib and keyBoardSet are used without null checks.
     * Order: optional clear, push-up, show, attach outside-tap listeners, start blinking if not
     * running, capture rootRect.
     */
    public synchronized void showCKeyBoardView()
    {
        if (attrSet.clearWhenOpenKbd)
        {
            jniLib.clearPlaintext();
            updateContent(0);
        }

        pushUpView();
        keyBoardSet.show();
        
        if (attrSet.outsideClose)
        {
            // With an Activity context the listener goes on the whole decor view; otherwise on
            // this view's root.
            if (context instanceof Activity)
            {
                setTouchListenerRecursive((ViewGroup) activity.getWindow().getDecorView());
            }
            else
            {
                setTouchListenerRecursive((ViewGroup)this.getRootView());
            }
        }

        // start blink thread
        if (blinkThread == null || !blinkThread.isAlive())
        {
            // Cursor cycle of one second: hidden for 500 ms (2001), then visible for 500 ms
            // (2000). The loop ends only when hideCKeyBoardView interrupts it; starting it only
            // when no live thread exists keeps repeated shows from stacking threads.
            blinkThread = new Thread(new Runnable() {
                public void run()
                {
                    try
                    {
                        for (;;)
                        {
                            Thread.sleep(500);
                            handler.sendEmptyMessage(2001);
                            Thread.sleep(500);
                            handler.sendEmptyMessage(2000);
                        }
                    }
                    catch (InterruptedException e)
                    {
						handler.sendEmptyMessage(2000);
                    }
                }
            });
            blinkThread.start();
        }
        // rootRect is captured again on every show, after pushUpView has run.
        rootRect = new Rect();
        getRootView().getGlobalVisibleRect(rootRect);
    }

    /**
     * Created without a Looper argument, so it posts to the looper of the thread that constructs
     * the view. Codes: 1000 push-up, 1001 show, 1002 measure, 1003 toggle system IME, 2000/2001
     * cursor on/off.
     */
    public Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 1000:
                    pushUpView();
                    break;
                case 1001:
                    showCKeyBoardView();
                    break;
                case 1002:
                	// Measurement happens only while screenTop is 0; once a nonzero top is stored,
                	// later 1002 messages do nothing.
                	if(screenTop == 0)
                	{
                		if (context instanceof Activity) {
                            // For an Activity, the first child of the content frame is the view
                            // that push-up relays out.
                            layoutView = ((ViewGroup) ((Activity)context).findViewById(android.R.id.content)).getChildAt(0);
                    	} else {
                            layoutView = getRootView();
                    	}
	                    rootRect = new Rect();
	                    getRootView().getGlobalVisibleRect(rootRect);	
	                    
	                    Activity activity = findActivity(context);
	                    Rect rect = new Rect();
	                    // The visible display frame gives the usable window area, whose top and
	                    // bottom become screenTop and screenBottom.
	                    activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
	                    screenTop = rect.top;
	                    screenBottom = rect.bottom;
	                    // Half of screenBottom, not the midpoint between screenTop and
	                    // screenBottom.
	                    screenMidY = screenBottom / 2;

	                    Rect r = new Rect();
	                    getGlobalVisibleRect(r); // 获得view的可见区域坐标。
	                    int[] location = new int[2];
	                    getLocationOnScreen(location);
	                    
	                    if (context instanceof Activity) {
		                    // For an Activity, spaceBelow runs from the view's top to the screen
		                    // bottom; otherwise the view's visible height is also subtracted,
		                    // measuring from its bottom. Example: bottom 1920, midY 960, view top
		                    // 1400 gives spaceBelow 520 and shiftOffset 440, moving the top to
		                    // 960.
		                    spaceBelow = screenBottom - location[1];
	                    } else {
		                    spaceBelow = screenBottom - location[1] - (r.bottom - r.top);
	                    }
	
	                    // When spaceBelow is at least screenMidY, shiftOffset keeps its earlier
	                    // value (zero at first), so no push-up happens.
	                    if (spaceBelow < screenMidY)
	                    {
	                        shiftOffset = screenMidY - spaceBelow;
	                    }
	                    
	                    // 短时间内多次点击输入框，指定延时后仅发起一次上推 
	                    if (keyBoardSet.isShowing() && !shifted) {
	                    	// Covers a keyboard opened before measuring finished: a single push-up
	                    	// is scheduled once shiftOffset is known.
	                    	handler.sendEmptyMessageDelayed(1000, pushUpDelay);
	                    }
                   	}
                	break;
                case 1003:
                    // Posted 360 ms after a tap on another ordinary EditText closes the custom
                    // keyboard, so the system keyboard is toggled for that field.
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    break;
                case 2000:
                    setCursorVisible(true);
                    break;
                case 2001:
                    setCursorVisible(false);
                    break;
            }
        }

    };

    /**
     * Sets touchListener on every descendant but not on the group passed in, recursing
     * depth-first; any OnTouchListener those views already had is replaced. This field itself is
     * reached too, which the listener treats specially.
     */
    public final void setTouchListenerRecursive(ViewGroup viewGroup)
    {
        if (viewGroup == null)
        {
            return;
        }
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++)
        {
            View child = viewGroup.getChildAt(i);
            child.setOnTouchListener(touchListener);

            if (child instanceof ViewGroup)
            {
                setTouchListenerRecursive((ViewGroup) child);
            }
        }
    }

    /**
     * Acts only on ACTION_UP and mostly returns false so normal touch handling continues.
     */
    public View.OnTouchListener touchListener = new View.OnTouchListener() {
        public boolean onTouch(View view, MotionEvent event)
        {
            if (event.getAction() != MotionEvent.ACTION_UP)
            {
                return false;
            }

            if (keyBoardSet.isShowing())
            {
                // A tap on this field while its keyboard is showing is ignored, so the keyboard
                // stays open.
                if (view == CEditTextView.this)
                    /*
                     * 当前正在显示软键盘，防止获焦之后手动点击输入框导致软键盘消失
                     */
                    return false;

                // Any other tap while the keyboard shows closes it.
                hideCKeyBoardView();

                if (!(view instanceof CEditTextView) && view instanceof EditText
                        && event.getAction() == MotionEvent.ACTION_UP)
                {
                    handler.sendEmptyMessageDelayed(1003, 360);
                }
            }
            else
            {
                // With the keyboard hidden, a tap on this field requests focus, schedules show and
                // push-up, and consumes the event.
                if (view == CEditTextView.this)
                {
                    /* 当前没有显示键盘，手动点击输入框调出软键盘 */
                    view.requestFocus();
                    handler.sendEmptyMessageDelayed(1000, pushUpDelay);
                    handler.sendEmptyMessageDelayed(1001, showDelay);
                    return true;
                }
            }
            return false;
        }
    };

}
