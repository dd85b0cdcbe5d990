/*
 * Hair attributes of one face, held as integer codes explained on each field.
 */
package com.altevan.bean;

public class FaceHairAttributesInfo {
    /**
    0: 全秃：没有头发
    1: 平头
    2: 短发
    3: 中短发
    4: 中发
    5: 中长发
    6: 长发
     */
    private int Length;

    /**
    0: 全秃：没有头发
    1: 有头发
     */
    private int Color;

    /**
    0: 刘海不可见
    1: 刘海可见
     */
    private int Bang;

    public int getBang() {
        return Bang;
    }

    public int getColor() {
        return Color;
    }

    /**
     * An unset field reads 0, which is also the bald code, so absent data cannot be told apart
     * from it.
     */
    public int getLength() {
        return Length;
    }

    /**
     * Setters accept any int, including values outside the listed codes.
     */
    public void setBang(int bang) {
        Bang = bang;
    }

    public void setColor(int color) {
        Color = color;
    }

    public void setLength(int length) {
        Length = length;
    }
}
