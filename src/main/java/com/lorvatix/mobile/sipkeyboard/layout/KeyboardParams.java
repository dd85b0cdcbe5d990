/*
 * Holds keyboard-wide layout settings read from JSON: overall size, row count and per-row column
 * counts, outer margins, key and row spacing, a bubble flag, the background colour, and the title
 * strings for letter, digit and symbol keys. As in the key classes, parseJson overlays only the
 * fields present, so KeyboardConfig can merge several objects into one instance. scale resizes the
 * dimensions in place, and isValid, called from KeyboardConfig.isValid, checks their ranges.
 */
package com.lorvatix.mobile.sipkeyboard.layout;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

public class KeyboardParams extends ParamParser implements Cloneable {

    private int id;
    private double width;
    private double height;
    private int rowNumber;
    /**
     * Holds one entry per element of the JSON array, read with optInt, so a non-numeric element
     * becomes 0.
     */
    private int[] columns;
    private double topMargin;
    private double bottomMargin;
    private double leftMargin;
    private double keySpacing;
    private double rowSpacing;
    private boolean showBubble;
    /**
     * Each title array holds one single-character string per character of its JSON string, as made
     * by splitChars.
     */
    private String[] letterTitles;
    private String[] digitTitles;
    private String[] symbolTitles;
    private int backgroundColor;

    KeyboardParams(JSONObject jsonObject){
        parseJson(jsonObject);
    }

    public int getId() {
        return id;
    }

    /**
     * width and height are multiplied without rounding, so when KeyboardConfig.scale passes
     * target/width, width lands on the target (360 × 3.0 = 1080). Margins and spacings are rounded
     * to whole numbers; for example, keySpacing 5 × 1.5 = 7.5 becomes 8.
     */
    public void scale(Context context, double xFactor, double yFactor) {
        this.width *= xFactor;
        this.height *= yFactor;
        this.topMargin = Math.round(topMargin * yFactor);
        this.bottomMargin = Math.round(bottomMargin * yFactor);
        this.leftMargin = Math.round(leftMargin * xFactor);
        this.rowSpacing = Math.round(rowSpacing * yFactor);
        this.keySpacing = Math.round(keySpacing * xFactor);
    }


    public void parseJson(JSONObject jsonObject) {
        if(jsonObject == null)
            return;

        if(jsonObject.has("id"))
            id = jsonObject.optInt("id");
        if(jsonObject.has("width"))
            width = jsonObject.optDouble("width");
        if(jsonObject.has("height"))
            height = jsonObject.optDouble("height");
        if(jsonObject.has("rowNumber"))
            rowNumber = jsonObject.optInt("rowNumber");
        // A present "columns" array replaces the previous one entirely rather than merging element
        // by element. An absent one keeps the old array.
        JSONArray columnsArray = jsonObject.optJSONArray("columns");
        if(columnsArray != null){
            columns = new int[columnsArray.length()];
            for(int i=0; i<columnsArray.length(); i++){
                columns[i] = columnsArray.optInt(i);
            }
        }
        if(jsonObject.has("topMargin"))
            topMargin = jsonObject.optDouble("topMargin");
        if(jsonObject.has("bottomMargin"))
            bottomMargin = jsonObject.optDouble("bottomMargin");
        if(jsonObject.has("leftMargin"))
            leftMargin = jsonObject.optDouble("leftMargin");
        if(jsonObject.has("keySpacing"))
            keySpacing = jsonObject.optDouble("keySpacing");
        if(jsonObject.has("rowSpacing"))
            rowSpacing = jsonObject.optDouble("rowSpacing");
        if(jsonObject.has("isShowBubble"))
            showBubble = jsonObject.optBoolean("isShowBubble");
        // Each title string is split per character, so "abc" gives three titles, and a present key
        // replaces the old array.
        if(jsonObject.has("letterTitles"))
            letterTitles = splitChars(jsonObject.optString("letterTitles"));
        if(jsonObject.has("symbolTitles"))
            symbolTitles = splitChars(jsonObject.optString("symbolTitles"));
        if(jsonObject.has("digitTitles"))
            digitTitles = splitChars(jsonObject.optString("digitTitles"));
        // Colours go through parseColor, so a string shorter than seven characters stores -1.
        if(jsonObject.has("backgroundColor"))
            backgroundColor = parseColor(jsonObject.optString("backgroundColor"));
    }

    public double getWidth() {
        return width;
    }

    public double getHeight() {
        return height;
    }

    /**
     * super.clone copies every field, and the arrays are then replaced with copies. A caller
     * changing an array returned by one instance's getter therefore does not affect the other
     * instance.
     */
    @Override
    protected Object clone() throws CloneNotSupportedException {
        KeyboardParams keyboardParams = (KeyboardParams) super.clone();

        keyboardParams.id = id;
        keyboardParams.width = width;
        keyboardParams.height = height;
        keyboardParams.rowNumber = rowNumber;
        if(columns != null)
            keyboardParams.columns = columns.clone();
        keyboardParams.topMargin = topMargin;
        keyboardParams.bottomMargin = bottomMargin;
        keyboardParams.leftMargin = leftMargin;
        keyboardParams.keySpacing = keySpacing;
        keyboardParams.rowSpacing = rowSpacing;
        keyboardParams.showBubble = showBubble;
        if(letterTitles != null) {
            keyboardParams.letterTitles = new String[letterTitles.length];
            System.arraycopy(letterTitles, 0, keyboardParams.letterTitles, 0, letterTitles.length);
        }
        if(symbolTitles != null) {
            keyboardParams.symbolTitles = new String[symbolTitles.length];
            System.arraycopy(symbolTitles, 0, keyboardParams.symbolTitles, 0, symbolTitles.length);
        }
        if(digitTitles != null) {
            keyboardParams.digitTitles = new String[digitTitles.length];
            System.arraycopy(digitTitles, 0, keyboardParams.digitTitles, 0, digitTitles.length);
        }
        keyboardParams.backgroundColor = backgroundColor;

        return keyboardParams;
    }

    public int getRowNumber() {
        return rowNumber;
    }

    public int[] getColumns() {
        return columns;
    }

    public double getTopMargin() {
        return topMargin;
    }

    public double getBottomMargin() {
        return bottomMargin;
    }

    public double getLeftMargin() {
        return leftMargin;
    }

    public double getKeySpacing() {
        return keySpacing;
    }

    public double getRowSpacing() {
        return rowSpacing;
    }

    public boolean isShowBubble() {
        return showBubble;
    }

    public String[] getLetterTitles() {
        return letterTitles;
    }

    public String[] getDigitTitles() {
        return digitTitles;
    }

    public String[] getSymbolTitles() {
        return symbolTitles;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * Size and row count must be positive, while margins and spacings need only be non-negative.
     * Columns, titles and colour are not checked.
     */
    public boolean isValid() {
        if(width <= 0 || height <= 0 || rowNumber <=0
                || topMargin < 0 || bottomMargin < 0
                || leftMargin < 0 || keySpacing < 0
                || rowSpacing < 0) {
            return false;
        }
        return true;
    }
}
