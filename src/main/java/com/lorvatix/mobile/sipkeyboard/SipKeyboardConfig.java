/*
 * Holds the secure keyboard's settings as plain fields with getters and setters, and moves them
 * between components as an Android Parcelable. writeToParcel and the private Parcel constructor
 * must handle the same fields in the same order, since a Parcel carries no field names; CREATOR
 * calls that constructor to rebuild an instance. Enum fields cross the parcel as their ordinal
 * with -1 for null, and arrays and lists are held by reference, so a setter stores the caller's
 * object and a getter hands it back. No setter checks its argument.
 */
package com.lorvatix.mobile.sipkeyboard;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Collections;
import java.util.List;

/**
 * 安全键盘属性。
 */

public class SipKeyboardConfig implements Parcelable {
    private boolean enabled = true;

    /**
     * pageSize and pageIndex have no accessors in this class; they change only through a parcel
     * and are written back out unchanged.
     */
    private int pageSize = 2;
    private int pageIndex = 0;
    private String prompt = null;
    private String errorMessage = null;
    /**
     * minLength and maxLength are never checked against each other or against negative values; the
     * defaults span 0 to 100.
     */
    private int minLength = 0;
    private int maxLength = 100;
    /**
     * Defaults to 1 column and 0 rows; the setters accept any int, including 0 or negatives.
     */
    private int gridColumns = 1;
    private int gridRows = 0;
    /**
     * Arrays are kept by reference: setGridOrderSeed and the key-index setters store the caller's
     * array and the getters return that same array, so later changes to it show through; all
     * default to null.
     */
    private int[] gridOrderSeed;

    private boolean randomized = false;
    private boolean hideAfterInput = false;
    private boolean closeOnDone = false;
    /**
     * Enum defaults are non-null, but the setters accept null, which the parcel encodes as -1.
     */
    private DisorderType disorderType = DisorderType.NONE;
    private boolean autoDisorder = false;
    private SIPKeyboardType keyboardType = SIPKeyboardType.QWERT_KEYBOARD;
    private DisplayMode displayMode = DisplayMode.LIGHT;
    /**
     * Defaults to an immutable empty list; a list rebuilt from a parcel is a mutable ArrayList,
     * and a null list comes back as null.
     */
    private List<String> keyLabels = Collections.emptyList();

    private String primaryTitle;
    private String secondaryTitle;
    private String tertiaryTitle;

    private int[] normalKeyIndexes;
    private int[] symbolKeyIndexes;
    private int[] letterKeyIndexes;
    private int[] upperKeyIndexes;
    private int[] numberKeyIndexes;
    private int[] decimalKeyIndexes;
    /**
     * Boxed Boolean; writeToParcel unboxes it, so it must be non-null whenever the config is
     * parceled, and a parcel always restores it as true or false.
     */
    private Boolean autoConfirm = true;
    /**
     * Only stored and parceled in this class; 0 by default.
     */
    private int inputLimit = 0;

    public SipKeyboardConfig() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding, removing or reordering
     * a field on one side only shifts every later value and corrupts the result.
     */
    private SipKeyboardConfig(Parcel in) {
        enabled = in.readByte() != 0;

        prompt = in.readString();
        errorMessage = in.readString();
        minLength = in.readInt();
        maxLength = in.readInt();
        gridColumns = in.readInt();
        gridRows = in.readInt();

        randomized = in.readByte() != 0;
        hideAfterInput = in.readByte() != 0;
        closeOnDone = in.readByte() != 0;
        // -1 表示写入时为 null
        int disorderIndex = in.readInt();
        // -1 restores null; any other value indexes values(), so reordering or removing enum
        // constants changes what parcelled ordinals mean, and an ordinal past the last constant
        // throws ArrayIndexOutOfBoundsException. E.g. DisplayMode ordinal 1 reads back as LIGHT.
        disorderType = disorderIndex == -1 ? null : DisorderType.values()[disorderIndex];
        autoDisorder = in.readByte() != 0;
        int keyboardIndex = in.readInt();
        keyboardType = keyboardIndex == -1 ? null : SIPKeyboardType.values()[keyboardIndex];
        primaryTitle = in.readString();
        secondaryTitle = in.readString();
        tertiaryTitle = in.readString();

        pageSize = in.readInt();
        pageIndex = in.readInt();
        int displayIndex = in.readInt();
        displayMode = displayIndex == -1 ? null : DisplayMode.values()[displayIndex];
        // createIntArray gives null for an array written as null, so null arrays round-trip.
        gridOrderSeed = in.createIntArray();
        normalKeyIndexes = in.createIntArray();
        symbolKeyIndexes = in.createIntArray();
        letterKeyIndexes = in.createIntArray();
        upperKeyIndexes = in.createIntArray();
        numberKeyIndexes = in.createIntArray();
        decimalKeyIndexes = in.createIntArray();
        keyLabels = in.createStringArrayList();
        // Any non-zero byte reads as true; the writer only emits 1 or 0.
        autoConfirm = in.readByte() != 0;
        inputLimit = in.readInt();
    }

    /**
     * Parcelable factory Android uses to rebuild instances; it must stay public, static and named
     * CREATOR.
     */
    public static final Creator<SipKeyboardConfig> CREATOR = new Creator<SipKeyboardConfig>() {
        @Override
        public SipKeyboardConfig createFromParcel(Parcel in) {
            return new SipKeyboardConfig(in);
        }

        @Override
        public SipKeyboardConfig[] newArray(int size) {
            return new SipKeyboardConfig[size];
        }
    };

    /**
     * 获取安全键盘乱序模式
     *
     * @return 安全键盘的乱序模式
     */
    public DisorderType getDisorderType() {
        return disorderType;
    }

    /**
     * 设置安全键盘最大输入长度。
     *
     * @param maxLength 安全键盘最大输入长度。
     */
    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    /**
     * 设置安全键盘乱序模式
     *
     * @param disorderType 乱序模式
     */
    public void setDisorderType(DisorderType disorderType) {
        this.disorderType = disorderType;
    }

    /**
     * 设置安全键盘显示样式
     *
     * @param displayMode 显示样式
     */
    public void setDisplayMode(DisplayMode displayMode) {
        this.displayMode = displayMode;
    }

    /**
     * 设置键盘类型
     *
     * @param keyboardType 键盘类型
     */
    public void setKeyboardType(SIPKeyboardType keyboardType) {
        this.keyboardType = keyboardType;
    }

    /**
     * 设置是否自动确认。
     *
     * @param autoConfirm 是否自动确认
     */
    public void setAutoConfirm(Boolean autoConfirm) {
        this.autoConfirm = autoConfirm;
    }

    /**
     * 设置主标题。
     *
     * @param primaryTitle 主标题
     */
    public void setPrimaryTitle(String primaryTitle) {
        this.primaryTitle = primaryTitle;
    }

    /**
     * 设置按键标签列表。
     *
     * @param keyLabels 按键标签列表
     */
    public void setKeyLabels(List<String> keyLabels) {
        // Stores the list as given; passing null makes getKeyLabels return null instead of the
        // empty default.
        this.keyLabels = keyLabels;
    }

    /**
     * 设置是否启用键盘。
     *
     * @param enabled 是否启用
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }


    public void setGridOrderSeed(int[] gridOrderSeed) {
        this.gridOrderSeed = gridOrderSeed;
    }

    public int[] getGridOrderSeed() {
        return gridOrderSeed;
    }

    public SIPKeyboardType getKeyboardType() {
        return keyboardType;
    }

    /**
     * 设置安全键盘最小输入长度。
     *
     * @param minLength 全键盘最小输入长度。
     */
    public void setMinLength(int minLength) {
        this.minLength = minLength;
    }

    /**
     * 设置安全键盘输入字符的格式错误时提示信息，仅用于显示。
     *
     * @param errorMessage 提示信息，仅用于显示。
     */
    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    /**
     * 设置安全键盘是否随机排列按键
     *
     * @param randomized 是否随机排列
     */
    public void setRandomized(boolean randomized) {
        this.randomized = randomized;
    }

    public void setNormalKeyIndexes(int[] normalKeyIndexes) {
        this.normalKeyIndexes = normalKeyIndexes;
    }

    /**
     * 设置宫格键盘的列数
     *
     * @param gridColumns 宫格键盘的列数
     */
    public void setGridColumns(int gridColumns) {
        this.gridColumns = gridColumns;
    }

    /**
     * 设置键盘标题提示。
     *
     * @param prompt 键盘标题提示。
     */
    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    /**
     * 设置安全键盘输入后是否隐藏输入字符。
     *
     * @param hideAfterInput 是否隐藏输入字符
     */
    public void setHideAfterInput(boolean hideAfterInput) {
        this.hideAfterInput = hideAfterInput;
    }

    public void setSymbolKeyIndexes(int[] symbolKeyIndexes) {
        this.symbolKeyIndexes = symbolKeyIndexes;
    }

    /**
     * 获取安全键盘是否启用。
     *
     * @return 安全键盘是否启用。
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * 获取安全键盘输入字符的格式错误时提示信息，仅用于显示。
     *
     * @return 安全键盘输入字符的格式错误时提示信息，仅用于显示。
     */
    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * 设置宫格键盘的行数
     *
     * @param rows 宫格键盘的行数
     */
    public void setGridRows(int rows) {
        this.gridRows = rows;
    }

    /**
     * 设置副标题。
     *
     * @param secondaryTitle 副标题
     */
    public void setSecondaryTitle(String secondaryTitle) {
        this.secondaryTitle = secondaryTitle;
    }

    /**
     * 设置是否在完成时关闭键盘。
     *
     * @param closeOnDone 是否在完成时关闭键盘
     */
    public void setCloseOnDone(boolean closeOnDone) {
        this.closeOnDone = closeOnDone;
    }

    public void setLetterKeyIndexes(int[] letterKeyIndexes) {
        this.letterKeyIndexes = letterKeyIndexes;
    }

    /**
     * 0 means no file descriptors; every field is a primitive, string, array or string list.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 获取键盘标题提示。
     *
     * @return 键盘标题提示。
     */
    public String getPrompt() {
        return prompt;
    }

    /**
     * 设置 inputLimit 值
     *
     * @param inputLimit inputLimit 值
     */
    public void setInputLimit(int inputLimit) {
        this.inputLimit = inputLimit;
    }

    /**
     * 设置第三标题。
     *
     * @param tertiaryTitle 第三标题
     */
    public void setTertiaryTitle(String tertiaryTitle) {
        this.tertiaryTitle = tertiaryTitle;
    }

    /**
     * 设置安全键盘是否自动乱序
     *
     * @param autoDisorder 是否自动乱序
     */
    public void setAutoDisorder(boolean autoDisorder) {
        this.autoDisorder = autoDisorder;
    }


    public void setUpperKeyIndexes(int[] upperKeyIndexes) {
        this.upperKeyIndexes = upperKeyIndexes;
    }

    /**
     * 获取安全键盘最大输入长度。
     *
     * @return 全键盘最大输入长度。
     */
    public int getMaxLength() {
        return maxLength;
    }

    public void setNumberKeyIndexes(int[] numberKeyIndexes) {
        this.numberKeyIndexes = numberKeyIndexes;
    }


    /**
     * 获取安全键盘最小输入长度。
     *
     * @return 全键盘最小输入长度。
     */
    public int getMinLength() {
        return minLength;
    }

    public void setDecimalKeyIndexes(int[] decimalKeyIndexes) {
        this.decimalKeyIndexes = decimalKeyIndexes;
    }

    public int getGridColumns() {
        return gridColumns;
    }

    /**
     * 获取宫格键盘的行数
     *
     * @return 宫格键盘的行数
     */
    public int getGridRows() {
        return gridRows;
    }

    /**
     * 获取安全键盘是否随机排列按键
     *
     * @return 是否随机排列
     */
    public boolean isRandomized() {
        return randomized;
    }

    /**
     * 获取安全键盘输入后是否隐藏输入字符。
     *
     * @return 是否隐藏输入字符
     */
    public boolean isHideAfterInput() {
        return hideAfterInput;
    }

    /**
     * 获取是否在完成时关闭键盘。
     *
     * @return 是否在完成时关闭键盘。
     */
    public boolean isCloseOnDone() {
        return closeOnDone;
    }

    /**
     * 获取安全键盘是否自动乱序
     *
     * @return 是否自动乱序
     */
    public boolean isAutoDisorder() {
        return autoDisorder;
    }

    /**
     * 获取副标题。
     *
     * @return 副标题。
     */
    public String getSecondaryTitle() {
        return secondaryTitle;
    }

    /**
     * 获取第三标题。
     *
     * @return 第三标题。
     */
    public String getTertiaryTitle() {
        return tertiaryTitle;
    }

    /**
     * 获取普通按键序号。
     *
     * @return 普通按键序号。
     */
    public int[] getNormalKeyIndexes() {
        return normalKeyIndexes;
    }

    public int[] getSymbolKeyIndexes() {
        return symbolKeyIndexes;
    }

    public int[] getLetterKeyIndexes() {
        return letterKeyIndexes;
    }

    public int[] getUpperKeyIndexes() {
        return upperKeyIndexes;
    }

    public int[] getNumberKeyIndexes() {
        return numberKeyIndexes;
    }

    public int[] getDecimalKeyIndexes() {
        return decimalKeyIndexes;
    }

    /**
     * 获取安全键盘的显示样式
     *
     * @return 安全键盘的显示样式
     */
    public DisplayMode getDisplayMode() {
        return displayMode;
    }

    /**
     * 获取安全键盘的按键标签列表
     *
     * @return 安全键盘的按键标签列表
     */
    public List<String> getKeyLabels() {
        return keyLabels;
    }

    /**
     * This write order is the layout the Parcel constructor reads back; keep both in step.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans go out as one byte each, 1 or 0.
        dest.writeByte((byte) (enabled ? 1 : 0));

        dest.writeString(prompt);
        dest.writeString(errorMessage);
        dest.writeInt(minLength);
        dest.writeInt(maxLength);
        dest.writeInt(gridColumns);
        dest.writeInt(gridRows);

        dest.writeByte((byte) (randomized ? 1 : 0));
        dest.writeByte((byte) (hideAfterInput ? 1 : 0));
        dest.writeByte((byte) (closeOnDone ? 1 : 0));
        // Ordinal with -1 for null; e.g. DisplayMode.DARK writes 0 and LIGHT writes 1.
        dest.writeInt(disorderType == null ? -1 : disorderType.ordinal());
        dest.writeByte((byte) (autoDisorder ? 1 : 0));
        dest.writeInt(keyboardType == null ? -1 : keyboardType.ordinal());
        dest.writeString(primaryTitle);
        dest.writeString(secondaryTitle);
        dest.writeString(tertiaryTitle);

        // pageSize and pageIndex sit between the titles and displayMode; the reader takes them at
        // the same position.
        dest.writeInt(pageSize);
        dest.writeInt(pageIndex);
        dest.writeInt(displayMode == null ? -1 : displayMode.ordinal());
        dest.writeIntArray(gridOrderSeed);

        dest.writeIntArray(normalKeyIndexes);
        dest.writeIntArray(symbolKeyIndexes);
        dest.writeIntArray(letterKeyIndexes);
        dest.writeIntArray(upperKeyIndexes);
        dest.writeIntArray(numberKeyIndexes);
        dest.writeIntArray(decimalKeyIndexes);
        // writeStringList handles a null list, which the reader turns back into null.
        dest.writeStringList(keyLabels);
        dest.writeByte((byte) (autoConfirm ? 1 : 0));
        dest.writeInt(inputLimit);
    }

    /**
     * 获取是否自动确认。
     *
     * @return 是否自动确认。
     */
    public Boolean getAutoConfirm() {
        // Null only if setAutoConfirm(null) was called on this instance, since a parcel always
        // restores true or false.
        return autoConfirm;
    }

    /**
     * 获取 inputLimit 值
     *
     * @return inputLimit 值
     */
    public int getInputLimit() {
        return inputLimit;
    }
}
