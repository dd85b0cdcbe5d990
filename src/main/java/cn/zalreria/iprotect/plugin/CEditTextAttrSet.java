/*
 * Holds the settings for the custom keyboard and its field: public constants for layouts, modes
 * and flags, and mutable instance fields with defaults. CEditText.initialize() reads one instance,
 * passes most values to the keyboard library and copies the display-related ones into its own
 * fields. The copy constructor duplicates an instance field by field.
 */
package cn.zalreria.iprotect.plugin;

import android.graphics.Color;

/**
 * 软键盘（CKbdActivity）属性集，传入{@link CEditText}中的具体见相关属性
 */
public class CEditTextAttrSet {
    // -----------------------------常量定义
    // -----------------------------
    public static final short SOFT_KBD_NO_EDITTEXT = 0;
    /**
     * CEditText sends the chosen view value to the keyboard activity as the softkbdView extra;
     * NO_EDITTEXT (0) is the default.
     */
    public static final short SOFT_KBD_WITH_EDITTEXT = 1;

    public static final short SOFT_KBD_QWERTY = 0;//全键盘样式
    public static final short SOFT_KBD_MONEY = 1;//金额样式
    public static final short SOFT_KBD_NUMBER = 2;//数字样式
    public static final short SOFT_KBD_NUMBER_ONLY = 3;//仅数字相关键

    public static final short SOFT_KBD_RANDOM_TYPE_ALL = 0;//-支持全部键盘乱序
    public static final short SOFT_KBD_RANDOM_TYPE_NUMBER = 1;//-仅支持数字键盘乱序

    public static final short SOFT_KBD_QWERTY_ALPHA_LOWER = 0;//小写字母 abcdefg
    public static final short SOFT_KBD_QWERTY_ALPHA_UPPER = 1;//大写字母 ABCDEFG
    public static final short SOFT_KBD_QWERTY_SYMBOL = 2;//符号
    /**
     * SYMBOL_1 has the same value 2 as SYMBOL, and SYMBOL_2 has the same value 3 as NUMBER, so
     * each pair selects the same style.
     */
    public static final short SOFT_KBD_QWERTY_SYMBOL_1 = 2; // 符号一
    public static final short SOFT_KBD_QWERTY_SYMBOL_2 = 3;//符号二
    public static final short SOFT_KBD_QWERTY_NUMBER = 3;//数字键盘 1234567890

    public static final short SOFT_KBD_MODE_KDOWN_CHANGE = 0;//弹出新键盘，拖动改变P盘状态
    public static final short SOFT_KBD_MODE_KDOWN_NOCHANGE = 1;//弹出新键盘，拖动不改变P盘状态
    /**
     * CEditText.initialize() never passes NOPOP to the library; it substitutes KDOWN_CHANGE and
     * sets popMode to false.
     */
    public static final short SOFT_KBD_MODE_KDOWN_NOPOP = 2;//不弹出新键盘

    public static final short SOFT_KBD_SWITCH_BETWEEN_ALPHA_SYMBOL = 0;//全键盘中英文符号翻转，数字键盘符号数字翻转
    /**
     * With this switch mode, CEditText.initialize() changes a MONEY layout to NUMBER.
     */
    public static final short SOFT_KBD_SWITCH_BETWEEN_ALPHA_NUMBER = 1;//全键盘字母数字翻转
    public static final short SOFT_KBD_SWITCH_ALPHA_SYMBOL_NUMBER = 2;//全键盘字母符号数字翻转

    /**
     * In close mode, CEditText also unregisters its receiver when the keyboard reports that it
     * closed.
     */
    public static final short SOFT_KBD_FINISH_MODE_CLOSE = 0;//点击完成、确定、关闭按钮时，关闭键盘
    public static final short SOFT_KBD_FINISH_MODE_NOT_CLOSE = 1;//点击完成、确定、关闭按钮时，不关闭键盘

    public static final short SOFT_KBD_CONFIRM_FINISH = 0;//完成样式
    public static final short SOFT_KBD_CONFIRM_AFFIRM = 1;//确认样式
    public static final short SOFT_KBD_CONFIRM_LOGIN = 2;//登陆样式

    /**
     * Content flags are single bits, so a combination such as NUM | LETTER = 0x03 stays distinct
     * from each flag; ANY is 0, the default.
     */
    public static final short CONTENT_TYPE_INPUT_NUM = 0x01;
    public static final short CONTENT_TYPE_INPUT_LETTER = 0x02;
    public static final short CONTENT_TYPE_INPUT_PUNCT = 0x04;
    public static final short CONTENT_TYPE_INPUT_ANY = 0x00;

    public static final short WORK_MODE_FOR_DEVELOPMENT = 0x00;
    public static final short WORK_MODE_FOR_PRODUCT = 0x01;
    public static final short WORK_MODE_FOR_PRODUCT_ADVANCE = 0x02;
    public static final short WORK_MODE_FOR_PRODUCT_SM2 = 0x03;
    public static final short WORK_MODE_FOR_TEST = 0x04;

    /**
     * Static and not final, so changing it affects every user of the class; 9/16 gives 0.5625.
     */
    public static float SOFT_WIDTH_HEIGHT_SCALE = (float) 9 / 16;
    public static float SOFT_KBD_HEIGHT_SCALE = 4.0f;

    /**
     * Default name; CEditText.initialize() treats a name equal to this, ignoring case, as unset
     * and uses a random UUID instead.
     */
    public String name = "CC-iProtect plugin";
    public int textColor = Color.BLACK;

    public short softkbdType = SOFT_KBD_QWERTY;
    public short softkbdStype = SOFT_KBD_QWERTY_ALPHA_LOWER;

    public short softkbdView = SOFT_KBD_NO_EDITTEXT;
    public short softkbdMode = SOFT_KBD_MODE_KDOWN_CHANGE;
    /**
     * 软键盘logo图片索引值
     */
    public short logoIndex = 0;
    /**
     * 夜间模式 软键盘皮肤为黑色
     */
    public boolean isDarkMode = false;
    /**
     * 数据掩码
     */
    public char maskChar = '*';
    /**
     * 正则表达式
     */
    public String accepts = "[:print:]+";
    /**
     * Length bounds passed to the library by CEditText.initialize(), with defaults of 12 and 6.
     */
    public short maxLength = 12;
    public short minLength = 6;
    /**
     * 是否乱序  建议初始值为“true”
     */
    public boolean kbdRandom = true;
    public short kbdRandomType = SOFT_KBD_RANDOM_TYPE_ALL;
    /**
     * 软键盘按键振动开关
     */
    public boolean kbdVibrator = false;
    /**
     * 全面屏手机  调整时间
     */
    public boolean adjustTime = false;
    public boolean accessibility = false;
    /**
     * 打开键盘时清空原先数据
     */
    public boolean clearWhenOpenKbd = true;

    /**
     * Sent to the keyboard activity as the clearWhenOnPause extra.
     */
    public boolean clearWhenOnPause = true;
    /**
     * 点击外部完成按钮就关闭键盘
     */
    public boolean outsideClose = true;
    /**
     * 键盘尺寸缩小
     */
    public boolean isZoomOut = false;
    /**
     * 键盘尺寸缩小-宽度
     */
    public float zoomOutScaleX = 2.0f / 3;
    /**
     * 键盘尺寸缩小-高度
     */
    public float zoomOutScaleY = 2.0f / 3;

    /**
     * Passed to the library as the content type; 0 equals CONTENT_TYPE_INPUT_ANY.
     */
    public short contentType = CONTENT_TYPE_INPUT_ANY;
    public short switchMode = SOFT_KBD_SWITCH_BETWEEN_ALPHA_SYMBOL;
    public short finishMode = SOFT_KBD_FINISH_MODE_CLOSE;
    public short confirmStyle = SOFT_KBD_CONFIRM_FINISH;

    public CEditTextAttrSet() {
    }

    /**
     * Copies every instance field one by one; a field added to this class must also be added here,
     * or copies will keep its default.
     */
    public CEditTextAttrSet(CEditTextAttrSet input) {
        name = input.name;
        textColor = input.textColor;
        softkbdType = input.softkbdType;
        softkbdStype = input.softkbdStype;
        softkbdView = input.softkbdView;
        softkbdMode = input.softkbdMode;
        isDarkMode = input.isDarkMode;
        logoIndex = input.logoIndex;
        maskChar = input.maskChar;
        accepts = input.accepts;
        maxLength = input.maxLength;
        minLength = input.minLength;
        kbdRandom = input.kbdRandom;
        kbdRandomType = input.kbdRandomType;
        kbdVibrator = input.kbdVibrator;
        adjustTime = input.adjustTime;
        clearWhenOpenKbd = input.clearWhenOpenKbd;
        clearWhenOnPause = input.clearWhenOnPause;
        outsideClose = input.outsideClose;
        isZoomOut = input.isZoomOut;
        zoomOutScaleX = input.zoomOutScaleX;
        zoomOutScaleY = input.zoomOutScaleY;
        contentType = input.contentType;
        switchMode = input.switchMode;
        finishMode = input.finishMode;
        confirmStyle = input.confirmStyle;
        this.accessibility = input.accessibility;
    }
}
