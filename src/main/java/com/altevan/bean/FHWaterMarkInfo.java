/*
 * Watermark settings: text or image, position, color, font size, alpha and a time-stamp format.
 * Several getters substitute defaults for unset values, so callers read usable numbers even from a
 * bean built with the no-arg constructor.
 */
package com.altevan.bean;

public class FHWaterMarkInfo {
    private String type;//为图片水印时，该字段为"Image"
    /**
     * Stored as given; no getter clamps alpha to a range.
     */
    private int alpha;//透明度
    private String size;//水印大小
    private String imgPath;

    /**
     * Field initialisers give color, timeZone and timeFormat values before any constructor body
     * runs; the argument constructors then overwrite color.
     */
    private int color = 0xFFFFFF;
    private int fontSize;
    private String text;
    private String timeZone = "GMT+8:00"; // 本地时区
    private String timeFormat = "北京时间 yyyy_MM_dd HH:mm:ss"; // 时间格式
    private int lineLength; // 时间水印换行长度 默认每行16字水印
    private String forceUse;
    private int x;
    private int y;

    public FHWaterMarkInfo() {
    }

    public int getAlpha() {
        return alpha;
    }

    public int getColor() {
        return color;
    }

    public int getFontSize() {
        // Zero or negative counts as unset: setFontSize(0) and setFontSize(-4) both read back as
        // 13.
        if (fontSize <= 0) {
            return 13;
        }
        return fontSize;
    }

    public String getForceUse() {
        // Concatenating with "" turns an unset field into the four-character string "null" instead
        // of returning null.
        return forceUse + "";
    }

    public String getImgPath() {
        return imgPath;
    }

    public int getLineLength() {
        // Same fallback as font size: 0 or less reads as 16 characters per line.
        if (lineLength <= 0) {
            return 16;
        }
        return lineLength;
    }

    public String getSize() {
        return size;
    }

    public String getText() {
        return text;
    }

    public String getTimeFormat() {
        return timeFormat;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public String getType() {
        return type;
    }

    public int getX() {
        // Zero or negative coordinates read as 0, so setX(-20) yields 0; getY applies the same
        // rule.
        if (x <= 0) {
            return 0;
        }
        return x;
    }

    public int getY() {
        if (y <= 0) {
            return 0;
        }
        return y;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public void setForceUse(String forceUse) {
        this.forceUse = forceUse;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public void setLineLength(int lineLength) {
        this.lineLength = lineLength;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTimeFormat(String timeFormat) {
        this.timeFormat = timeFormat;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }

    public FHWaterMarkInfo(int x, int y, int color, int fontSize, String text) {
        this.x = x;
        this.y = y;
        this.color = color;
        this.fontSize = fontSize;
        this.text = text;
    }

    /**
     * x and y stay 0 here, and unlike the no-arg constructor, color is replaced by the argument.
     */
    public FHWaterMarkInfo(int color, int fontSize, String text) {
        this.color = color;
        this.fontSize = fontSize;
        this.text = text;
    }
}
