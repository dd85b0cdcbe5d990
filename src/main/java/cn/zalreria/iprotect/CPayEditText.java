package cn.zalreria.iprotect;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.zalreria.iprotect.callback.CStateCallback;
import cn.zalreria.iprotect.plugin.CEditTextAttrSet;

/**
 * Shows a row of per-character boxes over a hidden CEditText; initialize must be called before any
 * other method, since editText and cells start as null.
 */
public class CPayEditText extends RelativeLayout {

    public CEditText editText;

    public int maxLength = 6;

    public LinearLayout cellRow;

    public DigitBox[] cells;

    public Context context;

    public CPayEditText(Context context) {
        super(context);
        this.context = context;
    }

    public CPayEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }
    public CPayEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public CPayEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
    }

    /**
     * Rounds dp to the nearest pixel: 1.5dp at density 3.0 gives 4.5 + 0.5 = 5px.
     */
    public static int dip2px(Context context, float dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int)((dpValue * density) + 0.5f);
    }

    public void clear() {
        editText.clear();
    }

    public void destroy() {
        editText.destroy();
    }

    /**
     * Use this method if you want to hide keyboard manually.<br/>
     * This method will close and the remove the view from the root of the window.<br/>
     *
     * This method will be executed by the system automatically when keyboard should be closed by some other api invocations. For example, when
     * switching between two EditText views. <br/>
     */
    public void hideCKeyboardView() {
        editText.hideCKeyboardView();
    }

    /**
     * Shows one box per entered character, up to maxLength; cells must already have been built by
     * initialize.
     */
    public void initDatas(Editable editable) {
        if (editable.length() == 0) {
            for (int i = 0; i < maxLength; ++i) {
                cells[i].setVisibility(INVISIBLE);
            }
            return;
        }
        int len = editable.length();
        for (int i = 0; i < maxLength; ++i) {
            if (i < len) {
                cells[i].setVisibility(VISIBLE);
            } else {
                cells[i].setVisibility(INVISIBLE);
            }
        }

    }

    /**
     * cellCount overrides attrSet.maxLength, so the box count and the native length limit always
     * agree.
     */
    public boolean initialize(final CEditTextAttrSet attrSet, final CStateCallback stateCallback,
                              int bkRes, int cellCount, int cellRes, int cellSpace, float lineSpace, int lineColor) {
        if (attrSet.maxLength != cellCount) {
            attrSet.maxLength = (short) cellCount;
        }
        maxLength = cellCount;

        editText = new CEditText(context);
        editText.setPayCursorVisiable(false);
        editText.initialize(attrSet, stateCallback);
        editText.setMaxLength((short) maxLength);
        editText.setBackgroundResource(bkRes);
        // Text size 0 keeps the edit field's own text invisible, so only the boxes appear.
        editText.setTextSize(0);
        // The watcher is attached before the cells array exists; an early text change would find
        // cells null.
        editText.addTextChangedListener(new PayTextWatcher(this));


        //初始化CEditText配置
        LayoutParams aparms = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        aparms.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);//居中
        this.addView(editText,aparms);

        maxLength = cellCount;


        //设置支付输入框UI组件
        cellRow = new LinearLayout(context);
        cellRow.setBackgroundResource(bkRes);
        LayoutParams rowParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        cellRow.setLayoutParams(rowParams);
        cellRow.setOrientation(LinearLayout.HORIZONTAL);
        // The row is added after the edit text, so it draws on top of it.
        this.addView(cellRow);
        LinearLayout.LayoutParams viewParams = null;
        LinearLayout.LayoutParams lineParams = null;

        cells = new DigitBox[maxLength];

        viewParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
        viewParams.weight = 1;
        viewParams.gravity = Gravity.CENTER;

        lineParams = new LinearLayout.LayoutParams(dip2px(context, lineSpace), LayoutParams.MATCH_PARENT);
        int spacing = dip2px(context, cellSpace);

        // Inside the loop editText is a local DigitBox that shadows the field; the divider is
        // added between boxes, never after the last one.
        for (int i = 0; i < cells.length; ++i) {
            LinearLayout container = new LinearLayout(context);
            container.setLayoutParams(rowParams);
            DigitBox editText = new DigitBox(context);
            editText.cellSpace = spacing;

            editText.cellRes = cellRes;
            editText.setVisibility(INVISIBLE);
            cells[i] = editText;

            cellRow.addView(editText, viewParams);
            if (i < cells.length - 1) {
                View line = new View(context);
                line.setBackgroundColor(lineColor);
                cellRow.addView(line, lineParams);
            }
        }

        // Matches the boxes to text already present, for example after the native side was reused;
        // this uses the field editText, not the loop variable.
        for (int i = 0; i < editText.getLength(); ++i) {
            cells[i].setVisibility(VISIBLE);
        }

        return true;
    }

    /**
     * Get the last error occurred in library or null if there is no error.<br/>
     *
     * This method returns the error information as a String.<br/>
     * You might want to check this value when an exception occurred in library or
     * if you know one of the invocations returning boolean failed when calling
     * those methods.<br/>
     *
     * @return The last error occurred in library. Null if there is no error.
     */
    public String lastError() {
        return editText.lastError();
    }

    /**
     * 导入面向应用系统的RSA BLOB格式公钥.
     * 此方法只能在设置了.ccls文件后调用，每次应用会话期间只调用一次即可.
     *
     * @param publicKey   BLOB格式的RSA密钥.
     * @return 调用是否成功. 如果管理界面未授权或是当前解密密钥类型并非RSA,则返回否.
     */
    public boolean publicKeyAppBlob(String publicKey) {
        return editText.publicKeyAppBlob(publicKey);
    }

    /**
     * 导入面向应用系统的RSA DER格式公钥.
     * 此方法只能在设置了.ccls文件后调用，每次应用会话期间只调用一次即可.
     *
     * @param publicKey   DER格式的RSA密钥.
     * @return 调用是否成功. 如果管理界面未授权或是当前解密密钥类型并非RSA,则返回否.
     */
    public boolean publicKeyAppDER(String publicKey) {
        return editText.publicKeyAppDER(publicKey);
    }

    /**
     * 导入面向应用系统的RSA Modulus格式公钥.
     * 此方法只能在设置了.ccls文件后调用，每次应用会话期间只调用一次即可.
     *
     * @param modulus   Modulus格式的RSA密钥.
     * @return 调用是否成功. 如果管理界面未授权或是当前解密密钥类型并非RSA,则返回否.
     */
    public boolean publicKeyAppModulus(String modulus) {
        return editText.publicKeyAppModulus(modulus);
    }


    /**
     * 导入面向服务器的RSA BLOB格式公钥.
     * 此方法只能在设置了.ccls文件后调用，每次应用会话期间只调用一次即可.
     *
     * @param publicKey   BLOB格式的RSA密钥.
     * @return 调用是否成功. 如果管理界面未授权或是当前解密密钥类型并非RSA,则返回否.
     */
    public boolean publicKeyBlob(String publicKey) {
        return editText.publicKeyBlob(publicKey);
    }

    /**
     * 导入面向服务器的RSA DER格式公钥.
     * 此方法只能在设置了.ccls文件后调用，每次应用会话期间只调用一次即可.
     *
     * @param publicKey   DER格式的RSA密钥.
     * @return 调用是否成功. 如果管理界面未授权或是当前解密密钥类型并非RSA,则返回否.
     */
    public boolean publicKeyDER(String publicKey) {
        return editText.publicKeyDER(publicKey);
    }

    /**
     * 导入面向服务器的ECC公钥.
     * 此方法只能在设置了.ccls文件后调用，每次应用会话期间只调用一次即可.
     *
     * @param publicKeyX   X分量密钥值(HEXSTRING格式)
     * @param publicKeyY   Y分量密钥值(HEXSTRING格式)
     * @return 调用是否成功. 如果管理界面未授权或是当前解密密钥类型并非ECC,则返回否.
     */
    public boolean publicKeyECC(String publicKeyX, String publicKeyY) {
        return editText.publicKeyECC(publicKeyX, publicKeyY);
    }


    /**
     * 导入面向服务器的RSA MODULUS(N)格式公钥.
     * 此方法只能在设置了.ccls文件后调用，每次应用会话期间只调用一次即可.
     *
     * @param modulus   模数N值，DER格式
     * @return 调用是否成功. 如果管理界面未授权或是当前解密密钥类型并非RSA,则返回否.
     */
    public boolean publicKeyModulus(String modulus) {
        return editText.publicKeyModulus(modulus);
    }

    /**
     * Set the accepts that filter some characters from softkeyboard.<br/>
     *
     * The filter can be defined in three types: r(raw), s(short) and l(long). "r" and "s" can be used together.<br/>
     *
     *                    +------------------------+----------+-----------+
     *                    |                        | r 与 s   |  s 与 l   |
     *                    +------------------------+----------+-----------+
     *                    | 0123456789             |  + + + + | + - - - + |
     *                    +------------------------+-----------------------+
     *                    | abcdefghijklmnopqrstuvwxyz+----------+-----------+
     *                    | !@#$%^&*()-+=:;"'?/><_\[]{}^~`|  + + + + | + - + - +|
     *                    +------------------------+----------+-----------+
     *
     *        z应用示范:
     *        1. setAccepts("0123456789") 取交"r"
     *        2. setAccepts("abc")        取交"r"
     *        3. setAccepts("s0123456789") 取交"s"
     *        4. setAccepts("cr")          取交"r"
     *        5. setAccepts("cs")          取交"s"
     *        6. setAccepts("rs")          取交"r"
     *        7. setAccepts("lz")          取交"l"
     *        8. setAccepts("ls")          取交"l"
     *        无效:
     *        1. setAccepts("rl")
     *        2. setAccepts("slr")
     *
     * @param accepts The raw accepts that can be input to the keyboard.
     */
    public void setAccepts(final String accepts) {
        editText.setAccepts(accepts);
    }

    /**
     * 打开会话时需要指定密码模块规范化算法代号，此方法设置的值需要同管理端的设置值保持一致.
     * 当前密码模块规范化算法代号有下列值：
     *
     * #define ALG_CODE_SDT_NONE         0
     * #define ALG_CODE_SDT_RANDOM_POOL  1
     * #define ALG_CODE_SDT_VERSION_1    2
     * #define ALG_CODE_SDT_VERSION_2    3
     * #define ALG_CODE_SDT_VERSION_3    4
     *
     * @param algorithmCode   sdt算法代号.
     */
    public void setAlgorithmCode(final String algorithmCode) {
        editText.setAlgorithmCode(algorithmCode);
    }

    /**
     * Set the changeable factor for shuffing one keyboard static layout into kinds of layouts.<br/>
     *
     * This changeable factor should not be modified in a period of time for keyboard changes all the time.<br/>
     *
     * @param calcFactor
     */
    public void setCalcFactor(final String calcFactor) {
        editText.setCalcFactor(calcFactor);
    }

    /**
     * 设置挑战码，挑战码将用于产生SM3的secrect.
     * 使用此方法时，将增强原有的HashMode计算流程，将限制每一次SM3计算都需要携带secrect.
     *
     * @param code   8字节长度的密钥串,不足8字节，系统会自动填充.
     */
    public void setChallengeCode(byte[] code) {
        editText.setChallengeCode(code);
    }

    /**
     * Set the type of content which will be enforced to the registered information by administrator.<br/>
     *
     *
     * @param contentType The content type.<br/>
     *                      telephone     - 5<br/>
     *                      idCard        - 6<br/>
     *                      bankCard      - 7<br/>
     */
    public void setContentType(final short contentType) {
        editText.setContentType(contentType);
    }


    /**
     * Set the custom dictionary file that will be passed to application library for computing the hash value.
     *
     * @param customDic The string value that indicates one customer defined file under directory </code>assets</code>.<br/>
     */
    public void setDictionaryFilter(final String customDic) {
        editText.setDictionaryFilter(customDic);
    }


    /**
     * Set the condition that indicates whether the keyboard should be finished or some specified operations should be made when automatically finished.<br/>
     *
     *
     * @param finish If the keyboard layout should be switched back to letter mode when the count of characters entered is equal to the maximum length set.<br/>
     */
    public void setFinishMode(final short finish) {
        editText.setFinishMode(finish);
    }

    /**
     * 使用SM3哈希模式时，设置其随机串.
     * 此方法只能在设置了.ccls文件后调用，每次应用会话期间只调用一次即可.
     *
     * @param hashRandom   随机串
     */
    public void setHashRandom(final String hashRandom) {
        editText.setHashRandom(hashRandom);
    }

    /**
     * Set the maximum length that can be allowed to input from the keyboard.
     *
     * @param maxLength The maximum length.
     */
    public void setMaxLength(final short maxLength) {
        editText.setMaxLength(maxLength);
    }

    /**
     * Set the minimum length that can be allowed to input from the keyboard.
     *
     * @param minLength The minimum length.
     */
    public void setMinLength(final short minLength) {
        editText.setMinLength(minLength);
    }

    /**
     * Set if the keyboard is a 'plaintext-plaintext' keyboard.<br/>
     *
     * If set this flag, you will get plaintext from it.
     *
     * @param isCPlaintext To set the keyboard to type 'plaintext-plaintext'.
     */
    public void setMode(final short isCPlaintext) {
        editText.setMode(isCPlaintext);
    }

    /**
     * Set the mode of keyboard.<br/>
     *
     * System provides three keyboard modes and they are normal keyboard mode, F2F keyboard mode and memory Pin mode.<br/>
     *              <code>
     *                  CKBD_MODE_NORMAL = 0,   //正常键盘模式
     *                  CKBD_MODE_F2F = 1,      //F2F键盘模式
     *                  CKBD_MODE_MEMPIN = 2    //记忆口令模式
     *              </code>
     *
     * @param softkbdMode The mode.
     */
    public void setSoftkbdMode(final short softkbdMode) {
        editText.setSoftkbdMode(softkbdMode);
    }

    /**
     * Set the style of keyboard.<br/>
     *
     * There are many keyboard styles for system to choose.<br/>
     *          <code>
     *              CKBD_PIC_NORMAL = 0,     //原素全字符键盘（3*10排列）
     *              CKBD_PIC_CONCISE = 1,	 //原素简洁键盘  (4*9排列）
     *              CKBD_PIC_KEY = 2,		 //原素按键（3*10排列）
     *              CKBD_PIC_LETTER =3,	     //原素字符键盘（3*10排列）
     *              CKBD_PIG = 4,        //麒麟类键盘
     *              CKBD_MENGJIA = 5,    //蒙嘉系列键盘
     *              CKBD_LOVELY = 6,    //小浣熊
     *              CKBD_SIMPLE_RED = 10,    //极简红
     *              CKBD_SIMPLE_RED_PIC = 11,//极简红-原素
     *              CKBD_HANDSOME = 12         //安通
     *          </code>
     *
     * @param softkbdStype The style of keyboard.
     */
    public void setSoftkbdStype(final short softkbdStype) {
        editText.setSoftkbdStype(softkbdStype);
    }

    /**
     * Set the type of keyboard.<br/>
     *
     * Three types are available: CKBD_PIC, CKBD_CHARS and CKBD_DIGITAL.
     *
     * @param softkbdType The keyboard type: CKBD_PIC, CKBD_CHARS and CKBD_DIGITAL.
     */
    public void setSoftkbdType(final short softkbdType) {
        editText.setSoftkbdType(softkbdType);
    }

    /**
     * Calling this method, softkeyboard will show on the screen and then user can input something from keyboard.<br/>
     *
     * When showing the keyboard, our system will find that appropriate activity to bind it or some specified view
     * within the activity. As a result, we can extract all keys values and pass them to the keyboard layout. In
     * addition, we also need some animations which make the keyboards more beautiful.<br/>
     *
     */
    public void showCKeyboardView() {
        editText.showCKeyboardView();
    }


    /**
     * The only interface to check if your input is valid or not and get the encrypted value of your inputs.<br/>
     *
     * This method will check if are there invalid characters in your inputs and check if the length of text is
     * between the minimum length and maximum length. Only if you pass both, you can get the encrypt value for your inputs.<br/>
     *
     */
    public short verify() {
        return editText.verify();
    }

    /**
     * Get the COMPLEXITY DEGREE of the input in a significance.<br/>
     *
     * Should be used when #{@see setMode} was set to 0. If #{@see setMode} was set to 1, the returned value should be 0.<br/>
     *
     * @return The value of complexity degree. It is a value between 'A' and 'E'.<br/>
     *         Here is one type of relation between secure leval and the return of the value.<br/>
     *             |-------------------|------------------|
     *             | Secure Level Type |     Above value  |
     *             |-------------------+------------------|
     *             |         0         |         E        |
     *             |         1         |         C        |
     *             |         2         |         A        |
     *             |-------------------|------------------|
     */
    public char getComplexDegree() {
        return editText.getComplexDegree();
    }

    /**
     * Get the ciphertext encrypted by the the public key that got by #{@see publicKeyDER}.<br/>
     *
     * To invoke this method successfully, #{@see setChallengeCode} should be called.<br/>
     *
     * This method only available for RSA algorithm keys, if current algorithm corresponding to a SM2 key, it returns null.
     * While, if it corresponds to a RSA key, calling this method needs a challenge code size between 8 bytes and 245 bytes. If not,
     * this method will return null.
     *
     * @return The ciphertext.
     */
    public byte[] getEncryptedPinCode() {
        return editText.getEncryptedPinCode();
    }

    /**
     * Get the length of characters that had been entered in current keyboard.<br/>
     *
     * @return The length of characters entered.
     */
    public short getLength() {
        return editText.getLength();
    }

    /**
     * Get the measure value of encrypted plain text in a constant string. Once the current hash mode is set,
     * the measure value may be changed.<br/>
     *
     * In each of library, there is a measure value returned. Without hash, the returning value will be
     * always 1.<br/>
     *
     * Below there is a table that gives the measure value in particular hash modes:<br/>
     * <code>
     *               +----------------+-------------------+--------+-----------+--------------------+
     *               |value | +-----------+------+--------+-----------+--------------------+
     *               |algorithm         |        |  Code  |Mast Length|Cipher Text Length  |
     *               +------------------+--------+--------+-----------+--------------------+
     *               |      DES         |   0x03 |    8   |       8   |         8          |
     *               +------------------+--------+--------+-----------+--------------------+
     *               |      3DES        |   0x03 |    8   |       8   |         8          |
     *               +------------------+--------+--------+-----------+--------------------+
     *               |      AES         |   0x03 |   16   |      16   |        16          |
     *               +------------------+--------+--------+-----------+--------------------+
     *               |      RSA         |   0x10 |    0   |          V                    |
     *               +------------------+--------+--------+-----------+--------------------+
     *               |      ECC         |   0x10 |    0   |          V                    |
     *               +------------------+--------+--------+-----------+--------------------+
     *               |       SM1        |   0x03 |   16   |      16   |        16          |
     *               +------------------+--------+--------+-----------+--------------------+
     *               |      SM2         |   0x10 |    0   |          V                    |
     *               +------------------+--------+--------+-----------+--------------------+
     *               |      RSA2048     |   0x10 |    0   |          V                    |
     *               +------------------+--------+--------+-----------+--------------------+
     * </code>
     *
     * As is shown as the table above, if current algorithm is symmetric, the returned value will be an
     * algorithm measure value and it will be a number between <code> 0 </code> and <code> F </code> in HEXSTRING base.
     * Otherwise, if asymmetric algorithm is set, the value will be a hash and algorithm type code. For example, if SM3-SM2
     * algorithm is set, the returned value will be "<code> 0x11 </code>". <br/>
     *
     *
     * @return The measure value.
     */
    public String getMeasureValue() {
        return editText.getMeasureValue();
    }

    /**
     * Get the encrypted value of the text entered from softkeyboard.<br/>
     *
     * Get the encrypted value of text and encode it by Base64.<br/>
     *
     * This is a second way of getting encrypted value except #{@see getValue}.<br/>
     *
     * Check the API you are using to see if it is suitable for some of your requirements.<br/>
     *
     * @param signCode An additional sign code such as client id used in this API.
     * @return The encrypted value. Note, it will return null if there were any error occurred.
     */
    public String getPinValue(final String signCode) throws Exception {
        return editText.getPinValue(signCode);
    }

    /**
     * Get the encrypted value of the text entered from softkeyboard.<br/>
     *
     * Check the API you are using to see if it is suitable for some of your requirements.<br/>
     *
     * @param signCode An additional sign code such as client id used in this API.
     * @return The encrypted value. Note, it will return null if there were any error occurred.
     */
    public String getValue(final String signCode) throws Exception {
        return editText.getValue(signCode);
    }

    /**
     * Get the version of current library.<br/>
     *
     * @return The version code of the library. Return 0 when there was any failure occurred.
     */
    public long getVersion() {
        return editText.getVersion();
    }
}
