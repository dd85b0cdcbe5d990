package com.lorvatix.mobile.sipedit.hke;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.AttributeSet;

import com.lorvatix.mobile.log.CodeException;
import com.lorvatix.mobile.sipedit.editor.GridSipEditBase;
import com.lorvatix.mobile.sipedit.base.SipEditInfo;
import com.lorvatix.mobile.sipkeyboard.SipErrorMessages;
import com.lorvatix.mobile.sipkeyboard.SipResult;

/**
 * 安全键盘输入控件，调用该控件默认自动加密，调用{@link #getEncryptData()}
 * 获取返回加密数据
 */
public class HKELocalSipEditText extends GridSipEditBase{

    /**
     * Class constructor taking only a context. Use this constructor to create
     * a new view in your own code.
     *
     * @param context The Context the view is running in, through which it can
     *                access the current theme, resources, etc.
     */
    public HKELocalSipEditText(Context context) {
        super(context);
        // Every constructor ends with initSecurity, so the key and grid settings apply however the
        // view is created, including XML inflation.
        initSecurity();
    }


    /**
     * Class constructor taking a context and an attribute set. This
     * constructor is used by the layout engine to construct a View
     * from a set of XML attributes.
     *
     * @param context The Context the view is running in, through which it can
     *                access the current theme, resources, etc.
     * @param attrs   An attribute set which can contain attributes from this
     *                <code>View</code>'s namespace. These attributes override any
     *                related native values.
     */
    public HKELocalSipEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSecurity();
    }


    /**
     * Perform inflation from XML and apply a class-specific base style. This
     * constructor is typically used by framework classes extending a view for
     * consistent class-specific initialization. It is also used when
     * inflating views from XML.
     *
     * @param context  The Context the view is running in, through which it can
     *                 access the current theme, resources, etc.
     * @param attrs    An attribute set which can contain attributes from this
     *                 <code>View</code>'s namespace. These attributes override any
     *                 related native values.
     * @param defStyle A style resource id of the default style values for this view. Can be
     *                 supplied by a subclass.
     */
    public HKELocalSipEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initSecurity();
    }


    /**
     * Loads the public key from the manifest meta-data entry "pub_key" and then forces rows 0,
     * input limit 0 and one grid column.
     */
    private void initSecurity() {
        try {
            // Uses the host package's own ApplicationInfo; without GET_META_DATA the metaData
            // bundle would be null.
            ApplicationInfo info = hostContext.getPackageManager().getApplicationInfo(
                    hostContext.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                String pubKey = info.metaData.getString("pub_key");
                // A missing or empty pub_key reaches setEncryptPublicKey, which then returns false
                // and leaves no key set; the result is not checked here.
                setEncryptPublicKey(pubKey);
            }
        } catch (PackageManager.NameNotFoundException x) {
            // ignored
        }

        // Column count 1 set here is what buildPayload reads to leave out the "hash" field.
        keyboard.getSettings().setGridRows(0);
        keyboard.setInputLimit(0);
        keyboard.getSettings().setGridColumns(1);
    }


    /**
     * Wraps the encrypted input in a JSON text; null passes through as null so a missing result is
     * not turned into a JSON string.
     */
    private String buildPayload(String pwd) {
        if (pwd == null) {
            return pwd;
        }

        StringBuilder payload = new StringBuilder();

        // pwd is appended without escaping, so it must not contain quote or backslash characters
        // for the output to stay valid JSON.
        payload.append("{\"pwd\":\"")
                .append(pwd)
                .append("\",\"ver\":\"")
                .append(SipEditInfo.getVersion())
                .append("\"");

        // With one column the result is {"pwd":"...","ver":"..."}; with any other value
        // ,"hash":false is added before the closing brace.
        if (keyboard.getSettings().getGridColumns() == 1) {
            payload.append("}");
        } else {
            payload.append(",")
                    .append("\"hash\":false}");
        }

        return payload.toString();
    }


    /**
     * 获取加密后密文数据。
     *
     * @return 密文结果
     * @throws CodeException 输入长度小于最小长度或加密失败时抛出异常，异常包含错误码
     * @see CodeException
     */
    @Override
    public SipResult getEncryptData() throws CodeException {
        // Only the minimum length is checked here; an input count equal to minLength passes.
        if (keyboard.getInputCount() < keyboard.getSettings().getMinLength()) {
            throw new CodeException(537071617,
                    SipErrorMessages.getErrorMessage(537071617,
                            keyboard.getSettings().getInputLimit()));
        }

        SipResult result = keyboard.buildResult();

        // The encrypted input is replaced by the JSON payload while the random factor from the
        // core is kept unchanged.
        result = new SipResult(buildPayload(result.getEncryptInput()), result.getEncryptRandomNum());

        return result;
    }


    /**
     * 两个控件中输入的密码是否相同
     *
     * @param anotherSipEditText 另一个控件
     * @return 如果相同返回true
     * @throws CodeException 加密过程中遇到的异常
     *                       异常包含错误码，详见异常信息
     * @see CodeException
     */
    public boolean inputEqualsWith(HKELocalSipEditText anotherSipEditText)
            throws CodeException {
        // Comparison is done by the base class on the encrypted state, so no plaintext is exposed.
        return super.matchesKeyboard(anotherSipEditText);
    }


    /**
     * 本方法用于将Base64编码的公钥解码并设置到本地。
     *
     * @param publicKey 公钥
     * @return true 本地密钥设置成功
     */
    public boolean setEncryptPublicKey(String publicKey) {
        // Key type 0 is always used; the key must Base64-decode to exactly 64 bytes or SipEngine
        // rejects it.
        return keyboard.setPublicKey(publicKey, 0);
    }
}
