/*
 * Holds one key's geometry and behaviour read from JSON: its left gap, width, height, key type, a
 * target number and a fixed-position flag. parseJson only overwrites the fields whose names are
 * present. That lets KeyboardConfig clone a default template and lay one key's JSON over it. scale
 * then turns the values into rounded whole numbers, and isValid checks their ranges.
 */
package com.lorvatix.mobile.sipkeyboard.layout;

import android.content.Context;

import org.json.JSONObject;

//键盘按钮参数，并不包含按钮样式
public class KeyParams extends ParamParser implements Cloneable {

    private double leftMargin;
    private double width;
    private double height;
    /**
     * 这里分为键盘按钮类型
     * 字符键（字母、数字、符号）；
     * 功能键（如回退、左右切换按钮等）
     */
    private KeyType type;
    /**
     * 跳转目标
     */
    private int target;

    private boolean positionFixed;

    KeyParams(JSONObject jsonObject){
        parseJson(jsonObject);
    }

    /**
     * Makes the same character-or-function decision as isCharacterKey, but straight from JSON, so
     * KeyboardConfig can pick a template before any KeyParams exists. A type name that KeyType
     * does not know maps to UNDEFINE and counts as a function key.
     */
    public static boolean isCharacterType(JSONObject jsonObject) {
        String typeString = jsonObject.optString("type");
        KeyType type = KeyType.fromName(typeString);
        if(type == KeyType.LETTER || type == KeyType.DIGIT || type == KeyType.SYMBOL)
            return true;
        else
            return false;
    }

    public double getLeftMargin(){
        return leftMargin;
    }

    public void setLeftMargin(double leftMargin) {
        this.leftMargin = leftMargin;
    }

    /**
     * Each value is rounded after scaling. With xFactor 1.5, leftMargin 10 becomes 15 and width 33
     * becomes 50 (49.5 rounded up); height uses yFactor instead.
     */
    public void scale(Context context, double xFactor, double yFactor) {
        this.leftMargin = Math.round(leftMargin * xFactor);
        this.width = Math.round(width * xFactor);
        this.height = Math.round(height * yFactor);
    }

    /**
     * A null object leaves every field unchanged, which the constructor relies on when a default
     * template is absent from the JSON.
     */
    public void parseJson(JSONObject jsonObject) {
        if(jsonObject == null)
            return;

        if(jsonObject.has("leftMargin"))
            leftMargin = jsonObject.optDouble("leftMargin");
        if(jsonObject.has("width"))
            width = jsonObject.optDouble("width");
        if(jsonObject.has("height"))
            height = jsonObject.optDouble("height");
        if(jsonObject.has("type")){
            String typeString = jsonObject.optString("type");
            type = KeyType.fromName(typeString);
        }
        if(jsonObject.has("positionFixed")){
            positionFixed = jsonObject.optBoolean("positionFixed");
        }
        if(jsonObject.has("target")) {
            target = jsonObject.optInt("target");
        }
    }

    public double getWidth() {
        return width;
    }

    public double getHeight() {
        return height;
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        KeyParams keyParams = (KeyParams) super.clone();

        keyParams.leftMargin = leftMargin;
        keyParams.width = width;
        keyParams.height = height;
        keyParams.type = type;
        keyParams.positionFixed = positionFixed;
        keyParams.target = target;
        return keyParams;
    }

    public int getTarget() {
        return target;
    }

    public KeyType getType() {
        return type;
    }

    public boolean isPositionFixed() {
        return positionFixed;
    }

    /**
     * leftMargin may be zero, but width and height must be positive. A key whose template and own
     * JSON both omit width or height keeps 0 and fails here.
     */
    public boolean isValid() {
        if(leftMargin < 0 || width <= 0 || height <= 0)
            return false;
        return true;
    }

    public boolean isCharacterKey() {
        if(type == KeyType.LETTER || type == KeyType.DIGIT || type == KeyType.SYMBOL) {
            return true;
        }
        else
            return false;
    }

}
