package com.lorvatix.mobile.sipedit.hke;

import android.content.Context;
import android.util.AttributeSet;

import com.lorvatix.mobile.sipedit.editor.GridSipEditBase;

/**
 * 本地加密EditText，适用于HKE使用
 */
public class HKELocalGridSipEditText extends HKELocalSipEditText {


    public HKELocalGridSipEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs after the super constructor, so initTopBar sees the grid rows, columns and input
        // limit that HKELocalSipEditText.initSecurity has already set.
        initTopBar();
    }


    public HKELocalGridSipEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initTopBar();
    }


    public HKELocalGridSipEditText(Context context) {
        super(context);
        initTopBar();
    }


    /**
     * 获取允许设置的最大的宫格数。
     *
     * @return 宫格最大数目。
     * @see #getGridNumber()
     * @see #getMinGridNumber()
     */
    public static int getMaxGridNumber() {
        // Delegates to GridSipEditBase, so both limits are shared by every grid control and are
        // not tied to this instance.
        return GridSipEditBase.getMaxGridNumber();
    }


    /**
     * 获取允许设置的最小宫格数。
     *
     * @return 宫格最小数目。
     * @see #getGridNumber()
     * @see #getMaxGridNumber()
     */
    public static int getMinGridNumber() {
        return GridSipEditBase.getMinGridNumber();
    }


    /**
     * 获取设置的宫格数。
     *
     * @return 宫格数目。初始宫格数目由 {@link #setGridNumber(int)} 函数指定。
     * @see #setGridNumber(int)
     * @see #getMinGridNumber()
     * @see #getMaxGridNumber()
     */
    @Override
    public int getGridNumber() {
        // Overrides that only call super exist so the public Javadoc of this class can list the
        // grid API; behaviour is entirely in GridSipEditBase.
        return super.getGridNumber();
    }


    /**
     * 键盘是否正在显示，如果键盘正在显示，返回 {@code true}，否则返回 {@code false}。
     *
     * @return 键盘如果处于显示状态，返回 {@code true} ，否则返回 {@code false} 。
     */
    @Override
    public boolean isShow() {
        return super.isShow();
    }


    /**
     * 在输入加密时，用掩码来替换实际输入的字符，该函数用于设置掩码字符。
     *
     * @param encryptShowedCharacter 掩码字符。
     */
    @Override
    public void setEncryptShowedCharacter(String encryptShowedCharacter) {
        // The mask string is passed through unchanged; any checks on it are left to the base
        // class.
        super.setEncryptShowedCharacter(encryptShowedCharacter);
    }


    /**
     * 修改控件宫格按键线条颜色，颜色需要转化成十六进制数。
     * 例如：白色 ｜ 0xFFFFFF ｜
     *
     * @param GridColor 颜色
     */
    @Override
    public void setGridColor(int GridColor) {
        // The colour is an int as given; the example 0xFFFFFF has no alpha byte, so callers
        // wanting an opaque colour may need to supply one.
        super.setGridColor(GridColor);
    }


    /**
     * 在输入密码时，用掩码来替换实际输入的字符，该函数用于设置掩码颜色。
     * 颜色转化成十六进制数。
     * 例如：白色｜0xFFFFFF｜
     *
     * @param NodeColor 颜色
     */
    @Override
    public void setNodeColor(int NodeColor) {
        super.setNodeColor(NodeColor);
    }


    /**
     * 设置初始宫格数。
     *
     * @param gridNumber 指定初始宫格数。
     * @see #getGridNumber()
     * @see #getMinGridNumber()
     * @see #getMaxGridNumber()
     */
    @Override
    public void setGridNumber(int gridNumber) {
        // No range check here; getMinGridNumber and getMaxGridNumber give the bounds the caller is
        // expected to respect.
        super.setGridNumber(gridNumber);
    }


    /**
     * 设置宫格圆角幅度
     *
     * @param x 横向幅度
     * @param y 纵向幅度
     */
    @Override
    public void setRoundCornerXY(int x, int y) {
        // Both radii go to the base class together, so changing one requires passing the current
        // value of the other.
        super.setRoundCornerXY(x,y);
    }


    /**
     * 设置宫格线条的宽度。
     *
     * @param GridRimWidth 宫格线条的宽度（以像素为单位）。
     */
    @Override
    public void setGridRimWidth(int GridRimWidth) {
        super.setGridRimWidth(GridRimWidth);
    }


    /**
     * 设置输入文字的高度。
     *
     * @param textSize 文字大小
     */
    @Override
    public void setTextSize(int textSize) {
        // Takes an int and hides the base TextView float overloads only for int arguments.
        super.setTextSize(textSize);
    }


}
