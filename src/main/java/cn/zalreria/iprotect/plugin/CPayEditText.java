/*
 * Builds a PIN entry control in which a CEditText fills the layout with zero-size text and a row
 * of CircleView dots lies over it, one dot per PIN position with separator lines between them.
 * initialize must run before anything else, because it creates the input, the dot array and the
 * overlay; until then every forwarding method and initDatas reach null fields. The other public
 * methods pass straight through to the inner input for keys, keyboard control, limits and results.
 * initDatas takes the current text and shows one dot per entered character. A PayEditTextWatcher
 * built with this view is attached to the input.
 */
package cn.zalreria.iprotect.plugin;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.zalreria.iprotect.PayEditTextWatcher;
import cn.zalreria.iprotect.view.CircleView;

/**
 * 密码控件
 *
 * 注意，该类已废弃
 *
 */
@Deprecated
public class CPayEditText extends RelativeLayout {
    /**
     * Inner input that holds and processes the entered characters. Each forwarding method below
     * calls it, so until initialize assigns it those calls fail with NullPointerException.
     */
    public CEditText editText;
    public LinearLayout container;
    /**
     * One dot per position, sized to pinLength by initialize; initDatas indexes it from 0 to
     * pinLength - 1, so the array length and pinLength must stay equal.
     */
    public CircleView[] circles;
    public Context context;
    /**
     * Starts at 6 but is replaced by the value passed to initialize; it only sizes the dot row,
     * while the input's own length limit is set separately.
     */
    public int pinLength = 6;
    public CPayEditText(Context context) {
        this(context, null);
    }

    public CPayEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CPayEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Only the context is kept here; no children are added until initialize builds them from
        // it.
        this.context = context;
    }

    public static int dip2px(Context context,float dpValue) {
        // Scales by screen density and adds 0.5 before truncating to int, which rounds
        // non-negative results to the nearest pixel: 6dp at density 2.75 gives 16.5 + 0.5 = 17.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 清空密码框内容
     */
    public void clear() {
        editText.clear();
    }

    /**
     * 关闭密码键盘
     */
    public void closeCKbd() {
        editText.closeCKbd();
    }

    /**
     * 密码复杂度
     *
     * @return  返回密码复杂度等级
     */
    public char getComplexDegree() {
        return editText.getComplexDegree();
    }

    /**
     * 获取密文
     *
     * @return  返回密文
     */
    public byte[] getEncryptedPinCode() {
        return editText.getEncryptedPinCode();
    }

    /**
     * 获取输入框密码长度
     *
     * @return  返回输入框内的输入数量
     */
    public short getLength() {
        return editText.getLength();
    }

    /**
     * 获取密码测量值
     *
     * @return  密码测量值
     **/
    public String getMeasureValue() {
        return editText.getMeasureValue();
    }

    /**
     * 获取密码值
     *
     * @param encryptAlg    密码控件算法
     *
     * @return  返回密文
     */
    public String getPinValue(String encryptAlg) {
        return editText.getPinValue(encryptAlg);
    }

    /**
     * 获取广播接收主题
     *
     * @return  返回广播action
     */
    public String getReceiverAction() {
        return editText.getReceiverAction();
    }

    /**
     * 获取控件返回值
     *
     * @param enType    返回值类型
     *
     * @return  返回对应类型的值
     */
    public String getValue(String enType) {
        return editText.getValue(enType);
    }

    /**
     * 获取密码版本
     *
     * @return  返回密码版本
     */
    public long getVersion() {
        return editText.getVersion();
    }


    /**
     * Shows the first n dots, where n is the current input length, and hides the rest. For
     * pinLength 6 and input length 3, dots 0 to 2 become visible and 3 to 5 invisible; input
     * longer than pinLength shows every dot.
     */
    public void initDatas(Editable string) {

        // Empty input hides every dot.
        if (string.length() == 0) {
            for (int i = 0; i < pinLength; i++) {
                circles[i].setVisibility(View.INVISIBLE);
            }
        } else {
            int inputLen = string.length();
            for (int i = 0; i < pinLength; i++) {
                if (i < inputLen) {
                    circles[i].setVisibility(View.VISIBLE);
                } else {
                    circles[i].setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * 控件初始化
     *
     * @param attrs 资源属性集合
     * @return bool 始终返回true
     */
    public boolean initialize(CEditTextAttrSet attrs, int backgroudId,
                              int pinLength, int circleColor,
                              int circleRadius, float lineWidth,
                              int lineColor) {
        // Each call adds a new input and a new overlay without removing the old children, so this
        // is meant to run once, before any other method.
        editText = new CEditText(context);
        editText.initialize(attrs);
        editText.setMaxLength((short) pinLength);
        editText.setBackgroundResource(backgroudId);
        // Zero text size keeps the typed characters from being drawn, leaving the dots as the only
        // visible feedback.
        editText.setTextSize(0f);
        editText.addTextChangedListener(new PayEditTextWatcher(this));
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        // -1 is RelativeLayout.TRUE, which switches centering on.
        params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        addView(editText, params);

        /*
         * 覆盖在输入框上的圆点容器
         */
        this.pinLength = pinLength;
        // Added after the input, so it is drawn on top; with the same background it covers the
        // input beneath.
        container = new LinearLayout(context);
        container.setBackgroundResource(backgroudId);
        LayoutParams cParam = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        container.setLayoutParams(cParam);
        container.setOrientation(LinearLayout.HORIZONTAL);
        addView(container);
        circles = new CircleView[this.pinLength];
        // Zero width with weight 1 shares the width left over after the fixed-width separators
        // equally among the dot cells.
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                0, LayoutParams.MATCH_PARENT);
        params1.weight = 1;
        params1.gravity = Gravity.CENTER;
        /*
         * 分隔线宽度
         */
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                dip2px(context, lineWidth),
                LayoutParams.MATCH_PARENT);

        // Radius is converted from dp once and shared by every dot.
        int radius = dip2px(context, circleRadius);
        for (int i = 0; i < circles.length; i++) {
            LinearLayout layout = new LinearLayout(context);
            layout.setLayoutParams(cParam);
            CircleView view = new CircleView(context);
            view.setCircleRadius(radius);
            view.setCirCleColor(circleColor);
            // Dots start hidden and are shown by initDatas as characters arrive.
            view.setVisibility(INVISIBLE);
            circles[i] = view;
            container.addView(view, params1);
            // Separators go only between dots, so pinLength 6 gives 6 dots and 5 lines.
            if (i < circles.length - 1) {
                View line = new View(context);
                line.setBackgroundColor(lineColor);
                container.addView(line, params2);
            }
        }

        return true;
    }

    /**
     * 获取最后错误信息
     *
     */
    public String lastError() {
        return editText.lastError();
    }

    /**
     * 控件销毁
     *
     */
    public void onDestroy() {
        editText.onDestroy();
    }

    /**
     * 打开密码键盘
     *
     */
    public void openCKbd() {
        editText.openCKbd();
    }

    /**
     * 设置应用层公钥（Blob）
     *
     * @param key       公钥
     * @return          返回设置结果
     */
    public boolean publicKeyAppBlob(String key) {
        return editText.publicKeyAppBlob(key);
    }

    /**
     * 设置应用层公钥证书（DER）
     *
     * @param key       HexString公钥证书(DER格式)
     * @return boolean  返回设置结果
     */
    public boolean publicKeyAppDER(String key) {
        return editText.publicKeyAppDER(key);
    }

    /**
     * 设置应用层公钥模
     *
     * @param key       应用层公钥模
     * @return boolean  返回设置结果
     */
    public boolean publicKeyAppModulus(String key) {
        return editText.publicKeyAppModulus(key);
    }

    /**
     * 设置公钥（Blob）
     *
     * @param key       公钥
     * @return          返回设置结果
     */
    public boolean publicKeyBlob(String key) {
        return editText.publicKeyBlob(key);
    }

    /**
     * 设置公钥证书（DER）
     *
     * @param key       HexString公钥证书(DER格式)
     * @return boolean  返回设置结果
     */
    public boolean publicKeyDER(String key) {
        return editText.publicKeyDER(key);
    }

    /**
     * ECC公钥
     *
     * @param _x        HexString ECC X分量
     * @param _y        HexString ECC Y分量
     * @return boolean  返回设置结果
     */
    public boolean publicKeyECC(String _x, String _y) {
        return editText.publicKeyECC(_x,_y);
    }

    /**
     * 设置公钥模
     *
     * @param key       公钥模
     * @return boolean  返回设置结果
     */
    public boolean publicKeyModulus(String key) {
        return editText.publicKeyModulus(key);
    }

    /**
     * 设置合法输入字符
     *
     * @param list      输入字符源
     */
    public void setAccepts(String list) {
        editText.setAccepts(list);
    }

    /**
     * 设置密码控件密码输入时的算法编码
     *
     * @param code      算法编码
     */
    public void setAlgorithmCode(String code) {
        editText.setAlgorithmCode(code);
    }

    /**
     * 设置密码控件计算因子
     *
     * @param factor    计算因子
     */
    public void setCalcFactor(String factor) {
        editText.setCalcFactor(factor);
    }

    /**
     * 设置挑战码
     *
     * @param challenge 挑战码
     */
    public void setChallengeCode(byte[] challenge) {
        editText.setChallengeCode(challenge);
    }

    /**
     * 设置输入框内容类型
     *
     * @param type          内容类型
     */
    public void setContentType(int type) {
        editText.setContentType(type);
    }

    /**
     * 设置字典过滤
     *
     * @param dictFilter    过滤词典
     */
    public void setDictionaryFilter(String dictFilter) {
        editText.setDictionaryFilter(dictFilter);
    }

    /**
     * 输入完成模式
     *
     * @param mode          完成模式
     */
    public void setFinishMode(short mode) {
        editText.setFinishMode(mode);
    }

    /**
     * 设置随机因子
     *
     * @param facotr        随机因子
     */
    public void setHashRandom(String facotr) {
        editText.setHashRandom(facotr);
    }

    /**
     * 输入最大长度
     *
     * @param length        输入最大长度
     */
    public void setMaxLength(short length) {
        // Only the input's limit changes; the number of dots stays as initialize built it.
        editText.setMaxLength(length);
    }

    /**
     * 输入最小长度
     *
     * @param length        输入最小长度
     */
    public void setMinLength(short length) {
        editText.setMinLength(length);
    }

    /**
     * 提交方式
     *
     * @param mode          密码提交方式
     */
    public void setMode(short mode) {
        editText.setMode(mode);
    }

    /**
     * 设置系统键盘展示策略
     *
     * @param mode  设置系统键盘展示策略
     */
    public void setSoftkbdMode(short mode) {
        editText.setSoftkbdMode(mode);
    }

    /**
     * 设置密码控件键盘风格
     *
     * @param style 键盘风格
     */
    public void setSoftkbdStype(short style) {
        editText.setSoftkbdStype(style);
    }

    /**
     * 切换键盘类型
     *
     * @param type          键盘类型
     */
    public void setSoftkbdType(short type) {
        editText.setSoftkbdType(type);
    }

    /**
     * 验证所输入内容是否合法
     *
     * @return              验证结果
     */
    public short verify() {
        return editText.verify();
    }
}
