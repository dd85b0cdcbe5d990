/*
 * Holds one key's appearance read from JSON: text and background colours for the normal and
 * pressed states, font, corner radius, shadow, border, title, images, and the look and placement
 * of its bubble. parseJson overwrites only the settings present in the JSON, so KeyboardConfig
 * clones a default style and lays per-key JSON over it. scale converts the fixed sizes once and
 * rescales the font sizes on each call. clone gives each copy its own arrays, so each key's style
 * can change on its own.
 */
package com.lorvatix.mobile.sipkeyboard.layout;

import android.content.Context;

import com.lorvatix.mobile.util.DimensionUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class KeyStyle extends ParamParser implements Cloneable {

    private int textColorNormal;
    private int textColorPressed;
    private int backgroundColorNormal;
    private int backgroundColorPressed;
    private String fontName;
    private double fontSize;
    private double cornerRadius;
    private int shadowColor;
    private double[] shadowOffset;
    private String title;
    private double borderWidth;
    private int borderColor;
    private String bubbleFontName;
    private double bubbleFontSize;
    private BubblePosition bubbleType;
    private double bubblePaddingTop;
    private double bubblePaddingLeft;

    // image[0] 点击前图片名字, image[1] 点击后图片名字
    private String[] image;

    /**
     * Set by the first scale call, so the conversions of corner radius, shadow offset and border
     * width run once per instance. super.clone copies this flag, so a style cloned after scaling
     * is not converted again.
     */
    private boolean scaled = false;

    KeyStyle(JSONObject jsonObject){
        parseJson(jsonObject);
    }

    public int getTextColorNormal() {
        return textColorNormal;
    }

    /**
     * Font sizes are multiplied on every call while the other sizes keep their first conversion.
     * For example, fontSize 16 with yFactor 1.5 applied twice becomes 24 and then 36.
     */
    public void scale(Context context, double xFactor, double yFactor) {
        if(!scaled) {
            this.cornerRadius = DimensionUtils.dpToPx(context, cornerRadius);
            // The shadow offset is converted only when parseJson built the two-element array;
            // otherwise it stays null.
            if(shadowOffset != null && shadowOffset.length == 2) {
                this.shadowOffset[0] = DimensionUtils.dpToPx(context, shadowOffset[0]);
                this.shadowOffset[1] = DimensionUtils.dpToPx(context, shadowOffset[1]);
            }
            this.borderWidth = DimensionUtils.dpToPx(context, borderWidth);
            scaled = true;
        }
        this.bubbleFontSize *= yFactor;
        this.fontSize *= yFactor;
    }

    public void parseJson(JSONObject jsonObject){
        if(jsonObject == null)
            return;

        // color: [normal color, pressed color]
        JSONArray colorsArray = jsonObject.optJSONArray("color");
        // Both colours are set only when the array has exactly two entries. One or three entries
        // leave the previous colours in place, and a style that never sets them keeps 0.
        if(colorsArray != null && colorsArray.length() == 2){
            String textNormal = colorsArray.optString(0);
            String textPressed = colorsArray.optString(1);
            textColorNormal = parseColor(textNormal);
            textColorPressed = parseColor(textPressed);
        }

        // backgroundColor: [normal color, pressed color]
        colorsArray = jsonObject.optJSONArray("backgroundColor");
        if(colorsArray != null && colorsArray.length() == 2){
            String bgNormal = colorsArray.optString(0);
            String bgPressed = colorsArray.optString(1);
            backgroundColorNormal = parseColor(bgNormal);
            backgroundColorPressed = parseColor(bgPressed);
        }
        if(jsonObject.has("fontName"))
            fontName = jsonObject.optString("fontName");
        if(jsonObject.has("fontSize"))
            fontSize = jsonObject.optDouble("fontSize");
        if(jsonObject.has("cornerRadius"))
            cornerRadius = jsonObject.optDouble("cornerRadius");
        if(jsonObject.has("shadowColor"))
            shadowColor = parseColor(jsonObject.optString("shadowColor"));
            // shadowOffset=14,15
        String shadowOffsetString = jsonObject.optString("shadowOffset");
        // Offsets come as one "x,y" string, and only exactly two comma-separated parts replace the
        // array. A part that is not a number makes Double.valueOf throw NumberFormatException out
        // of parseJson, so the settings after this step stay unparsed.
        if(shadowOffsetString != null){
            String[] posArr = shadowOffsetString.split(",");
            if(posArr.length == 2){
                shadowOffset = new double[2];
                shadowOffset[0] = Double.valueOf(posArr[0]);
                shadowOffset[1] = Double.valueOf(posArr[1]);
            }
        }
        if(jsonObject.has("title"))
            title = jsonObject.optString("title");
        if(jsonObject.has("borderWidth"))
            borderWidth = jsonObject.optDouble("borderWidth");
        if(jsonObject.has("borderColor"))
            borderColor = parseColor(jsonObject.optString("borderColor"));
        if(jsonObject.has("bubbleFontName"))
            bubbleFontName = jsonObject.optString("bubbleFontName");
        if(jsonObject.has("bubbleFontSize"))
            bubbleFontSize = jsonObject.optDouble("bubbleFontSize");
        // Unknown bubble names become LEFT through BubblePosition.fromName.
        if(jsonObject.has("bubbleType"))
            bubbleType = BubblePosition.fromName(jsonObject.optString("bubbleType"));
        if(jsonObject.has("bubblePaddingTop"))
            bubblePaddingTop = jsonObject.optDouble("bubblePaddingTop");
        if(jsonObject.has("bubblePaddingLeft"))
            bubblePaddingLeft = jsonObject.optDouble("bubblePaddingLeft");
        // image
        JSONArray imageArray = jsonObject.optJSONArray("image");
        // As with the colours, images change only when the array has exactly two entries.
        if(imageArray != null && imageArray.length() == 2) {
            image = new String[2];
            image[0] = imageArray.optString(0);
            image[1] = imageArray.optString(1);
        }
    }

    public int getTextColorPressed() {
        return textColorPressed;
    }

    public int getBackgroundColorNormal() {
        return backgroundColorNormal;
    }

    /**
     * super.clone copies the primitives and references. shadowOffset and image then get their own
     * arrays, so scaling the clone, which writes into shadowOffset in place, leaves this style
     * untouched.
     */
    @Override
    protected Object clone() throws CloneNotSupportedException {
        KeyStyle keyStyle = (KeyStyle) super.clone();

        keyStyle.textColorNormal = textColorNormal;
        keyStyle.textColorPressed = textColorPressed;
        keyStyle.backgroundColorNormal = backgroundColorNormal;
        keyStyle.backgroundColorPressed = backgroundColorPressed;
        keyStyle.fontName = fontName;
        keyStyle.fontSize = fontSize;
        keyStyle.cornerRadius = cornerRadius;
        keyStyle.shadowColor = shadowColor;
        if(shadowOffset != null)
            keyStyle.shadowOffset = shadowOffset.clone();
        keyStyle.title = title;
        keyStyle.borderWidth = borderWidth;
        keyStyle.borderColor = borderColor;
        keyStyle.bubbleFontName = bubbleFontName;
        keyStyle.bubbleFontSize = bubbleFontSize;
        keyStyle.bubbleType = bubbleType;
        keyStyle.bubblePaddingTop = bubblePaddingTop;
        keyStyle.bubblePaddingLeft = bubblePaddingLeft;
        if(image != null) {
            keyStyle.image = new String[image.length];
            System.arraycopy(image, 0, keyStyle.image, 0, image.length);
        }

        return keyStyle;
    }

    public int getBackgroundColorPressed() {
        return backgroundColorPressed;
    }

    public String getFontName() {
        return fontName;
    }

    public double getFontSize() {
        return fontSize;
    }

    public double getCornerRadius() {
        return cornerRadius;
    }

    public int getShadowColor() {
        return shadowColor;
    }

    /**
     * Returns the internal array, which scale updates in place; changes made by the caller also
     * change this style.
     */
    public double[] getShadowOffset() {
        return shadowOffset;
    }

    public String getTitle() {
        return title;
    }

    public double getBorderWidth() {
        return borderWidth;
    }

    public int getBorderColor() {
        return borderColor;
    }

    public String getBubbleFontName() {
        return bubbleFontName;
    }

    public double getBubbleFontSize() {
        return bubbleFontSize;
    }

    public BubblePosition getBubbleType() {
        return bubbleType;
    }

    public double getBubblePaddingTop() {
        return bubblePaddingTop;
    }

    public double getBubblePaddingLeft() {
        return bubblePaddingLeft;
    }

    public String[] getImage() {
        return image;
    }

    /**
     * Always true, so KeyboardConfig.isValid never rejects a layout because of a style.
     */
    public boolean isValid() {
        return true;
    }
}
