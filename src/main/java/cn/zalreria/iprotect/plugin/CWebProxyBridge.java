/*
 * Exposes keyboard control to JavaScript in a WebView. Each @JavascriptInterface method takes a
 * keyboard name, finds the first match by linear search in keyNames, and acts on the CKeyBoard at
 * the same index in keyBoards. createKeyBoard registers a keyboard under a unique name, keeping at
 * most 8 and destroying the oldest to make room; destroyKeyBoard removes one, and both lists
 * always change together. Lookups with an unknown name do nothing or return a fixed value such as
 * null, 0, false, -1 or 'E'. setStateInterface sends keyboard state back to the page by loading a
 * javascript: URL built with escapeJs and guarded by isJsFunctionName.
 */
package cn.zalreria.iprotect.plugin;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import cn.zalreria.iprotect.utils.AlgUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 作用：js代理调用，按名称管理键盘实例并通过webview交互。
 *
 * 注意，该类已废弃。
 */
@Deprecated
public class CWebProxyBridge {
    /**
     * Parallel to keyNames: the keyboard at index i is registered under the name at index i, so
     * every add and remove must touch both lists at the same index.
     */
    public List<CKeyBoard> keyBoards;
    public List<String> keyNames;
    public Context context;
    public WebView webView;

    public CWebProxyBridge(Context context, WebView webview) {
        this.context = context;
        this.webView = webview;
        keyBoards = new ArrayList<>();
        keyNames = new ArrayList<>();
    }

    /**
     * 转义后放入js单引号字符串
     */
    private static String escapeJs(String text) {
        // A null input returns null, and concatenating it into a script yields the text null.
        if (text == null) {
            return null;
        }
        // Backslashes are doubled first, then quotes are prefixed with one; in the other order the
        // backslash added before each quote would itself be doubled. Example: a'b becomes a\'b.
        return text.replace("\\", "\\\\").replace("'", "\\'");
    }

    /**
     * 判断是否为js函数名（标识符，可用.连接）
     */
    private static boolean isJsFunctionName(String text) {
        if (text == null || text.isEmpty()) {
            return false;
        }
        // start is true at the beginning and right after each dot, when the next character must be
        // able to begin a Java identifier; elsewhere it need only be an identifier part. Traces:
        // window.cb passes, a..b fails at the second dot, .a fails at once, and 1a fails at its
        // first character.
        boolean start = true;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '.') {
                if (start) {
                    return false;
                }
                start = true;
            } else if (start ? !Character.isJavaIdentifierStart(c) : !Character.isJavaIdentifierPart(c)) {
                return false;
            } else {
                start = false;
            }
        }
        // Ending with start still true means the text ended in a dot, so a. is rejected.
        return !start;
    }

    /**
     * 清理名称为name的键盘的输入内容
     * @param name 键盘名称
     */
    @JavascriptInterface
    public void clearKeyBoard(String name) {
        // Only the first match is acted on; an unknown or null name matches nothing, since
        // createKeyBoard never stores null.
        for (int i = 0; i < keyBoards.size(); i++) {
            if (keyNames.get(i).equals(name)) {
                keyBoards.get(i).clear();
                break;
            }
        }
    }

    /**
     * 关闭名称为name的键盘
     * @param name 键盘名称
     */
    @JavascriptInterface
    public void closeKeyBoard(String name) {
        for (int i = 0; i < keyBoards.size(); i++) {
            if (keyNames.get(i).equals(name)) {
                keyBoards.get(i).closeCKbd();
                break;
            }
        }
    }

    /**
     * 创建名称为name的键盘，已存在时直接返回true，最多保留8个，超出时销毁最早的
     * @param name 键盘名称
     */
    @JavascriptInterface
    public boolean createKeyBoard(String name) {
        if (name == null) {
            return false;
        }
        // An existing name returns true without reconfiguring it, which keeps names unique in the
        // lists.
        for (int i = 0, size = keyBoards.size(); i < size; i++) {
            if (keyNames.get(i).equals(name)) {
                return true;
            }
        }
        // With 8 entries already present, the oldest at index 0 is destroyed and removed from both
        // lists before the new one is added, so a ninth create evicts the first.
        if (keyBoards.size() >= 8) {
            keyBoards.get(0).destroy();
            keyBoards.remove(0);
            keyNames.remove(0);
        }
        CKeyBoard keyBoard = new CKeyBoard(context, name);
        // The attribute set carries only the name; every other setting comes from later bridge
        // calls.
        CEditTextAttrSet attrSet = new CEditTextAttrSet();
        attrSet.name = name;
        keyBoard.initCSoftKeyBoard(attrSet);
        keyBoards.add(keyBoard);
        keyNames.add(name);
        return true;
    }

    /**
     * 销毁名称为name的键盘
     * @param name 键盘名称
     */
    @JavascriptInterface
    public void destroyKeyBoard(String name) {
        for (int i = 0; i < keyBoards.size(); i++) {
            if (keyNames.get(i).equals(name)) {
                keyBoards.get(i).destroy();
                // Removing from both lists at the same index keeps them paired, and the break
                // stops the loop before it visits the shifted indices.
                keyBoards.remove(i);
                keyNames.remove(i);
                break;
            }
        }
    }

    /**
     * 调用AlgUtils计算密文
     *
     * @return int 计算结果
     */
    @JavascriptInterface
    public int getCipherText(String n,
            String m,
            String e,
            String out,
            String in,
            StringBuffer buff) {
        // Uses no keyboard from the registry; every argument goes straight to AlgUtils and its
        // result is returned.
        return AlgUtils.getCipherText(n, m, e, out, in, buff);
    }

    /**
     * 密码复杂度
     * @param name 键盘名称
     * @return char 密码复杂度等级，未找到键盘时返回'E'
     */
    @JavascriptInterface
    public char getComplexDegree(String name) {
        for (int i = 0; i < keyBoards.size(); i++) {
            if (keyNames.get(i).equals(name)) {
                return keyBoards.get(i).getComplexDegree();
            }
        }
        // 'E' marks a missing keyboard.
        return 'E';
    }

    /**
     * 获取输入框密码长度
     * @param name 键盘名称
     * @return short 输入框内的输入数量
     */
    @JavascriptInterface
    public short getLength(String name) {
        for (int i = 0; i < keyBoards.size(); i++) {
            if (keyNames.get(i).equals(name)) {
                return keyBoards.get(i).getLength();
            }
        }
        // A missing keyboard returns 0, the same as an empty input, so the caller cannot tell the
        // two apart from this value alone.
        return 0;
    }

    /**
     * 获取密码测量值
     * @param name 键盘名称
     * @return String-密码测量值
     */
    @JavascriptInterface
    public String getMeasureValue(String name) {
        for (int i = 0; i < keyBoards.size(); i++) {
            if (keyNames.get(i).equals(name)) {
                return keyBoards.get(i).getMeasureValue();
            }
        }
        return null;
    }

    /**
     * 获取密码值
     * @param name 键盘名称
     * @param encryptAlg 密码控件算法
     * @return 密文，未找到键盘时返回null
     */
    @JavascriptInterface
    public String getPinValue(String name,
            String encryptAlg) {
        for (int i = 0; i < keyBoards.size(); i++) {
            if (keyNames.get(i).equals(name)) {
                return keyBoards.get(i).getPinValue(encryptAlg);
            }
        }
        return null;
    }

    /**
     * 获取控件返回值
     * @param name 键盘名称
     * @param enType 返回值类型
     * @return 对应类型的值，未找到键盘时返回null
     */
    @JavascriptInterface
    public String getValue(String name, String enType) {
        for (int i = 0; i < keyBoards.size(); i++) {
            if (keyNames.get(i).equals(name)) {
                return keyBoards.get(i).getValue(enType);
            }
        }
        return null;
    }

    /**
     * 获取密码版本
     * @param name 键盘名称
     * @return  long 版本号
     */
    @JavascriptInterface
    public long getVersion(String name) {
        for (int i = 0; i < keyBoards.size(); i++) {
            if (keyNames.get(i).equals(name)) {
                return keyBoards.get(i).getVersion();
            }
        }
        // 0 marks a missing keyboard.
        return 0;
    }

    /**
     * 获取最后错误信息
     * @param name 键盘名称
     * @return String最后错误信息
     */
    @JavascriptInterface
    public String lastError(String name) {
        for (int i = 0; i < keyBoards.size(); i++) {
            if (keyNames.get(i).equals(name)) {
                return keyBoards.get(i).lastError();
            }
        }
        return null;
    }

    /**
     * 打开名称为name的键盘
     * @param name 键盘名称
     */
    @JavascriptInterface
    public void openKeyBoard(String name) {
        for (int i = 0; i < keyBoards.size(); i++) {
            if (keyNames.get(i).equals(name)) {
                keyBoards.get(i).openCKbd();
                break;
            }
        }
    }

    /**
     * 设置应用层公钥模
     * @param name 键盘名称
     * @param key 应用层公钥
     * @return boolean 设置结果
     */
    @JavascriptInterface
    public boolean publicKeyAppModulus(String name, String key) {
        for (int i = 0; i < keyBoards.size(); i++) {
            if (keyNames.get(i).equals(name)) {
                return keyBoards.get(i).publicKeyAppModulus(key);
            }
        }
        // false covers both a missing keyboard and a key the keyboard rejected.
        return false;
    }

    /**
     * ECC公钥
     * @param name 键盘名称
     * @param x HexString ECC X分量
     * @param y HexString ECC Y分量
     * @return  boolean 设置结果
     */
    @JavascriptInterface
    public boolean publicKeyECC(String name, String x, String y) {
        for (int i = 0; i < keyBoards.size(); i++) {
            if (keyNames.get(i).equals(name)) {
                return keyBoards.get(i).publicKeyECC(x, y);
            }
        }
        return false;
    }

    /**
     * 设置公钥模
     * @param name 键盘名称
     * @param key 公钥模
     * @return boolean 设置结果
     */
    @JavascriptInterface
    public boolean publicKeyModulus(String name, String key) {
        for (int i = 0; i < keyBoards.size(); i++) {
            if (keyNames.get(i).equals(name)) {
                return keyBoards.get(i).publicKeyModulus(key);
            }
        }
        return false;
    }

    /**
     * 设置合法输入字符
     * @param name 键盘名称
     * @param list 输入字符源
     */
    @JavascriptInterface
    public void setAccepts(String name, String list) {
        for (int i = 0; i < keyBoards.size(); i++) {
            if (keyNames.get(i).equals(name)) {
                keyBoards.get(i).setAccepts(list);
                break;
            }
        }
    }

    /**
     * 设置密码控件密码输入时的算法编码
     * @param name 键盘名称
     * @param code 算法编码
     */
    @JavascriptInterface
    public void setAlgorithmCode(String name, String code) {
        for (int i = 0; i < keyBoards.size(); i++) {
            if (keyNames.get(i).equals(name)) {
                keyBoards.get(i).setAlgorithmCode(code);
                break;
            }
        }
    }

    /**
     * 输入框内容类型
     * @param name 键盘名称
     * @param type 内容类型
     */
    @JavascriptInterface
    public void setContentType(String name, int type) {
        for (int i = 0; i < keyBoards.size(); i++) {
            if (keyNames.get(i).equals(name)) {
                keyBoards.get(i).setContentType(type);
                break;
            }
        }
    }

    /**
     * 设置字典过滤
     * @param name 键盘名称
     * @param dictFilter 过滤字典
     */
    @JavascriptInterface
    public void setDictionaryFilter(String name, String dictFilter) {
        for (int i = 0; i < keyBoards.size(); i++) {
            if (keyNames.get(i).equals(name)) {
                keyBoards.get(i).setDictionaryFilter(dictFilter);
                break;
            }
        }
    }

    /**
     * 设置完成模式
     * @param name 键盘名称
     * @param mode 完成模式
     */
    @JavascriptInterface
    public void setFinishMode(String name, short mode) {
        for (int i = 0; i < keyBoards.size(); i++) {
            if (keyNames.get(i).equals(name)) {
                keyBoards.get(i).setFinishMode(mode);
                break;
            }
        }
    }

    /**
     * 密码键盘随机开关
     * @param name 键盘名称
     * @param randomize true：开启，false：关闭
     */
    @JavascriptInterface
    public void setKeyBoardRandom(String name, boolean randomize) {
        for (int i = 0; i < keyBoards.size(); i++) {
            if (keyNames.get(i).equals(name)) {
                // Boolean form of the random switch; the short overload further down maps its
                // value to the same call.
                keyBoards.get(i).setSoftkbdRandom(randomize);
                break;
            }
        }
    }

    /**
     * 设置密码控件键盘风格
     * @param name 键盘名称
     * @param style 键盘风格
     */
    @JavascriptInterface
    public void setKeyBoardStyle(String name, short style) {
        for (int i = 0; i < keyBoards.size(); i++) {
            if (keyNames.get(i).equals(name)) {
                keyBoards.get(i).setSoftkbdStyle(style);
                break;
            }
        }
    }

    /**
     * 切换键盘类型，类型为0时关闭弹出模式
     *
     * @param name 键盘名称
     * @param type 键盘类型
     */
    @JavascriptInterface
    public void setKeyBoardType(String name, short type) {
        for(int i = 0 ; i < keyBoards.size() ; i ++ ){
            if( keyNames.get(i).equals( name ) ){
                keyBoards.get(i).setSoftkbdType( type );
                // Type 0 also turns pop mode off; other types leave pop mode as it was.
                if( 0 == type )
                    keyBoards.get( i ).setPopMode(false);
                break;
            }
        }
    }

    /**
     * 设置键盘视图，视图为1时开启弹出模式
     * @param name 键盘名称
     * @param style 键盘视图
     */
    @JavascriptInterface
    public void setKeyBoardView(String name, short style ){
        for(int i = 0 ; i < keyBoards.size() ; i ++ ){
            if( keyNames.get(i).equals( name ) ){
                keyBoards.get(i).setSoftkbdView( style );
                // Style 1 turns pop mode on; other styles leave it unchanged, so only
                // setKeyBoardType with type 0 turns it off again.
                if( 1 == style )
                    keyBoards.get( i ).setPopMode(true);
                break;
            }
        }
    }

    /**
     * 输入最大长度
     * @param name 键盘名称
     * @param maxLength 输入最大长度
     */
    @JavascriptInterface
    public void setMaxLength(String name, short maxLength) {
        for (int i = 0; i < keyBoards.size(); i++) {
            if (keyNames.get(i).equals(name)) {
                keyBoards.get(i).setMaxLength(maxLength);
                break;
            }
        }
    }

    /**
     * 输入最小长度
     * @param name 键盘名称
     * @param minLength 输入最小长度
     */
    @JavascriptInterface
    public void setMinLength(String name, short minLength) {
        for (int i = 0; i < keyBoards.size(); i++) {
            if (keyNames.get(i).equals(name)) {
                keyBoards.get(i).setMinLength(minLength);
                break;
            }
        }
    }

    /**
     * 设置系统键盘展示策略
     * @param name 键盘名称
     * @param keyBoardMode 系统键盘展示策略
     */
    @JavascriptInterface
    public void setSoftkbdMode(String name, short keyBoardMode) {
        for (int i = 0; i < keyBoards.size(); i++) {
            if (keyNames.get(i).equals(name)) {
                keyBoards.get(i).setSoftkbdMode(keyBoardMode);
                break;
            }
        }
    }

    /**
     * 设置状态回调，状态变化时调用页面中名为state的js函数
     * @param name 键盘名称
     * @param state js回调函数名
     */
    @JavascriptInterface
    public void setStateInterface(String name, String state) {
        for (int i = 0; i < keyBoards.size(); i++) {
            if (keyNames.get(i).equals(name)) {
                // The function name is stored on the keyboard, and the callback below uses the
                // name given to receive, which shadows this method's name and state parameters.
                keyBoards.get(i).setWebViewStateFuncName(state);
                keyBoards.get(i).setStateInterface(new CKeyBoardStateInterface() {
                    @Override
                    public void receive(String name, String key, String value, int state) {
                        // A name that is not a dotted identifier chain is dropped, since it goes
                        // unquoted into the script.
                        if (!isJsFunctionName(name)) {
                            return;
                        }
                        // Builds name('key','value',state) with key and value escaped for
                        // single-quoted strings; receive with onState, pin, it's and 2 loads
                        // javascript:onState('pin','it\'s',2).
                        webView.loadUrl("javascript:" + name + "('" + escapeJs(key) + "','" + escapeJs(value) + "'," + state + ")");
                    }
                });
                break;
            }
        }
    }

    /**
     * 振动器开关
     * @param name 键盘名称
     * @param condition true：开启，false：关闭
     */
    @JavascriptInterface
    public void setVibrator(String name, boolean condition) {
        for (int i = 0; i < keyBoards.size(); i++) {
            if (keyNames.get(i).equals(name)) {
                keyBoards.get(i).setVibrator(condition);
                break;
            }
        }
    }

    /**
     * 按比例缩放键盘
     * @param name 键盘名称
     * @param width 宽度
     * @param height 高度
     */
    @JavascriptInterface
    public void setZoomOut(String name, float width, float height) {
        for (int i = 0; i < keyBoards.size(); i++) {
            if (keyNames.get(i).equals(name)) {
                keyBoards.get(i).setZoomOut(width, height);
                break;
            }
        }
    }

    /**
     * 验证所输入内容是否合法
     * @param name 键盘名称
     * @return short 验证结果，未找到键盘时返回-1
     */
    @JavascriptInterface
    public short verify(String name) {
        for (int i = 0; i < keyBoards.size(); i++) {
            if (keyNames.get(i).equals(name)) {
                return keyBoards.get(i).verify();
            }
        }
        // -1 marks a missing keyboard.
        return -1;
    }

    /**
     * 设置密码键盘随机开关
     * @param name 键盘名称
     * @param state 0：关闭，其他：开启
     */
    @JavascriptInterface
    public void setKeyBoardRandom(String name, short state) {
        for (int i = 0; i < keyBoards.size(); i++) {
            if (keyNames.get(i).equals(name)) {
                // 0 turns randomization off and any other value turns it on, the same effect as
                // the boolean overload.
                if (state == 0) {
                    keyBoards.get(i).setSoftkbdRandom(false);
                } else {
                    keyBoards.get(i).setSoftkbdRandom(true);
                }
                break;
            }
        }
    }
}
