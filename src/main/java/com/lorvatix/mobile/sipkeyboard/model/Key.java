/*
 * Carries one key's geometry, grid position and type, together with the drawing style and bubble
 * settings that the layout copies onto it. Values are plain fields set through setters and read
 * back unchanged. The exception is the two typeface setters, which take font names rather than
 * Typeface objects. The package-private constructor means instances can be created only from code
 * in this package.
 */
package com.lorvatix.mobile.sipkeyboard.model;

import android.graphics.Typeface;

public class Key {

    /**
     * Measured from the keyboard's top-left corner, in the same units as the keyboard's width and
     * height.
     */
    private double left;
    private double top;
    private double width;
    private double height;
    /**
     * Grid coordinates of this key in KeyboardLayout's key array.
     */
    private int row;
    private int column;
    private KeyType type;

    //style
    private int fontSize;
    private int textColor;
    private double letterSpacing;
    private double textOffset;
    private int backgroundColor;
    private int roundRadius;
    private int strokeColor;
    private double strokeWidth;
    private int textGravity;
    private Typeface typeface;

    //bubble
    private double[] offsets;
    private BubbleAlignment alignment;
    private double shadowRadius;
    private Typeface fallbackTypeface;
    private double padding;

    private double margin;

    /**
     * Starts as Normal; KeyboardLayout.setKeyHighlight moves it between the two states.
     */
    private KeyState state;

    /**
     * Apart from the two typefaces and the state, reference fields begin null and numbers zero
     * until a setter runs.
     */
    Key() {
        typeface = Typeface.DEFAULT;
        fallbackTypeface = Typeface.DEFAULT;
        state = KeyState.Normal;
    }

    public void setLeft(double left) {
        this.left = left;
    }

    public void setAlignment(BubbleAlignment alignment) {
        this.alignment = alignment;
    }

    public void setState(KeyState state) {
        this.state = state;
    }

    public void setType(KeyType type) {
        this.type = type;
    }

    public void setOffsets(double[] offsets) {
        this.offsets = offsets;
    }

    public void setTop(double top) {
        this.top = top;
    }

    public void setWidth(double width) {
        this.width = width;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public void setColumn(int column) {
        this.column = column;
    }

    public void setTypefaceName(String typefaceName) {
        if (typefaceName != null) {
            // A two-part name such as "name-bold" selects the default bold typeface,
            // any other two-part name the default one; other names leave it unchanged.

            String[] bits = typefaceName.split("-");

            int face = bits.length > 1 && bits[1].equals("bold") ? Typeface.BOLD : Typeface.NORMAL;

            // The created face serves only as a null test. The field is only ever set to
            // Typeface.DEFAULT or Typeface.DEFAULT_BOLD, never to this face, and a name with three
            // or more parts still picks the bold style for the test.
            Typeface test = Typeface.create(typefaceName, face);
            if (test != null && bits.length == 2) {
                typeface = bits[1].equals("bold") ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT;
            }
        }
    }

    public KeyType getType() {
        return type;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public void setLetterSpacing(double letterSpacing) {
        this.letterSpacing = letterSpacing;
    }

    public void setFallbackTypeface(String fontName) {
        Typeface test = Typeface.create(fontName, Typeface.NORMAL);
        if (test != null) {
            fallbackTypeface = fallbackTypeface;
        }
    }

    public double getLeft() {
        return left;
    }

    public void setTextOffset(double textOffset) {
        this.textOffset = textOffset;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public double getTop() {
        return top;
    }

    public void setStrokeWidth(double strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public double getWidth() {
        return width;
    }

    public void setShadowRadius(double shadowRadius) {
        this.shadowRadius = shadowRadius;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    public double getHeight() {
        return height;
    }

    public void setPadding(double padding) {
        this.padding = padding;
    }

    public void setRoundRadius(int roundRadius) {
        this.roundRadius = roundRadius;
    }

    public int getFontSize() {
        return fontSize;
    }

    public void setMargin(double margin) {
        this.margin = margin;
    }


    public void setTextGravity(int textGravity) {
        this.textGravity = textGravity;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public double getLetterSpacing() {
        return letterSpacing;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public int getRoundRadius() {
        return roundRadius;
    }

    public double getTextOffset() {
        return textOffset;
    }

    public double getStrokeWidth() {
        return strokeWidth;
    }

    public int getTextGravity() {
        return textGravity;
    }

    public double[] getOffsets() {
        return offsets;
    }

    public BubbleAlignment getAlignment() {
        return alignment;
    }

    public double getShadowRadius() {
        return shadowRadius;
    }

    public Typeface getFallbackTypeface() {
        return fallbackTypeface;
    }

    public double getPadding() {
        return padding;
    }

    public double getMargin() {
        return margin;
    }

    public KeyState getState() {
        return state;
    }
}
