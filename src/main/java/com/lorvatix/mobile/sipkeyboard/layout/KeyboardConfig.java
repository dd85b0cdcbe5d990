/*
 * Builds a whole keyboard layout from JSON: keyboard-wide parameters plus a parameter set and a
 * style for each key, stored by row and column. parseJson handles keyboardParams, then keyParams,
 * then keyStyles. That order matters because key parameters take their left gap from the keyboard
 * parameters, and a key without its own style picks the character or function default from its
 * parameters. Per-key entries start as clones of a default template, or of the entry already
 * stored, so several JSON objects can be merged. scale resizes everything to a target size, and
 * clone makes a deep copy.
 */
package com.lorvatix.mobile.sipkeyboard.layout;

import android.content.Context;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class KeyboardConfig extends ParamParser implements Cloneable{

    private KeyboardType keyboardType;
    private KeyboardParams keyboardParams;
    /**
     * Keyed by "key_<row>_<column>" plus the templates "key_n_n" (character keys) and
     * "functionKey_n_n" (function keys). keyName formats integers, so it can never produce those
     * two names. keyStyles uses the same keys.
     */
    private HashMap<String, KeyParams> keyParams;
    private HashMap<String, KeyStyle> keyStyles;

    KeyboardConfig(JSONObject jsonObject){
        parseJson(jsonObject);
    }

    private void parseKeyboardParams(JSONObject keyboardParamsJson) {
        if(keyboardParamsJson == null) {
            return;
        }
        // 已存在时在原有参数上继续解析
        if(keyboardParams == null)
            keyboardParams = new KeyboardParams(keyboardParamsJson);
        else {
            keyboardParams.parseJson(keyboardParamsJson);
        }
    }

    private String keyName(int x, int y) {
        return "key_" + x + "_" + y;
    }

    /**
     * Each JSON key names a row and a column range: "key_2_0_9" covers columns 0 to 9 of row 2,
     * and "key_1_3" covers only column 3. The templates are read from "normalInputKey" and
     * "normalFunctionKey" only when the map is first created. Those names split into fewer than
     * three parts, so the loop skips them.
     */
    private void parseKeyParams(JSONObject keyParamsJson) throws CloneNotSupportedException{
        if(keyParamsJson == null) {
            return;
        }
        if(keyParams == null){
            keyParams = new HashMap<String, KeyParams>();
            KeyParams defaultKeyParams = new KeyParams(keyParamsJson.optJSONObject("normalInputKey"));
            KeyParams normalFunctionKey = new KeyParams(keyParamsJson.optJSONObject("normalFunctionKey"));
            keyParams.put("key_n_n", defaultKeyParams);
            keyParams.put("functionKey_n_n", normalFunctionKey);
        }
        Iterator<String> iterator = keyParamsJson.keys();
        while(iterator.hasNext()){
            // 解析键名
            String key = iterator.next();
            // 得到行号、起始列号、结束列号
            int[] index = parseKeyIndices(key);
            int nIndex = index[0];
            int columnIndex = index[1];
            int nColumnIndex = index[2];
            // 如果解析出来的columnIndex或nColumnIndex其中有一个为-1，表示解析失败
            if(nIndex == -1 || columnIndex == -1 || nColumnIndex == -1)
                continue;
            while(columnIndex <= nColumnIndex) {
                JSONObject keyParamsJsonObj = keyParamsJson.optJSONObject(key);
                boolean characterType = KeyParams.isCharacterType(keyParamsJsonObj);
                // When two JSON keys cover the same cell, the one iterated later starts from the
                // entry that the earlier one stored.
                KeyParams keyParamsTemp = (KeyParams) getKeyParamsOrDefault(nIndex, columnIndex, characterType).clone();
                // 直接使用动态参数覆盖默认参数
                keyParamsTemp.setLeftMargin(columnIndex == 0? keyboardParams.getLeftMargin() : keyboardParams.getKeySpacing());
                keyParamsTemp.parseJson(keyParamsJsonObj);
                String keyParamsKey = keyName(nIndex, columnIndex);
                keyParams.put(keyParamsKey, keyParamsTemp);
                columnIndex++;
            }
        }
    }

    /**
     * Returns {row, first column, last column}, or -1 for all three when the key is null, empty or
     * has fewer than three underscore parts; "key_4_2" gives {4, 2, 2}. A key with three or more
     * parts whose numeric positions are not integers makes Integer.valueOf throw
     * NumberFormatException.
     */
    private int[] parseKeyIndices(String key){
        int[] indices = new int[]{-1, -1, -1};
        if(key == null || key.length() == 0)
            return indices;
        String[] nColumn = key.split("_");
        if(nColumn.length < 3)
            return indices;
        indices[0] = Integer.valueOf(nColumn[1]);
        indices[1] = Integer.valueOf(nColumn[2]);
        if(nColumn.length > 3)
            indices[2] = Integer.valueOf(nColumn[3]);
        else
            indices[2] = indices[1];
        return indices;
    }

    private void parseKeyStyles(JSONObject keyStylesJson) throws CloneNotSupportedException{
        if(keyStylesJson == null)
            return;
        // 首先初始化字符键和功能键的默认样式
        if(keyStyles == null){
            keyStyles = new HashMap<String, KeyStyle>();
            KeyStyle defaultStyle = new KeyStyle(keyStylesJson.optJSONObject("normalInputKey"));
            KeyStyle functionStyle = new KeyStyle(keyStylesJson.optJSONObject("normalFunctionKey"));
            keyStyles.put("key_n_n", defaultStyle);
            keyStyles.put("functionKey_n_n", functionStyle);
        }
        Iterator<String> iterator = keyStylesJson.keys();
        while(iterator.hasNext()){
            // 解析键名
            String key = iterator.next();
            int[] index = parseKeyIndices(key);
            int nIndex = index[0];
            int columnIndex = index[1];
            int nColumnIndex = index[2];
            if(nIndex == -1 || columnIndex == -1 || nColumnIndex == -1)
                continue;
            while(columnIndex<=nColumnIndex){
                KeyStyle keyStyle = (KeyStyle) getKeyStyle(nIndex, columnIndex).clone();
                keyStyle.parseJson(keyStylesJson.optJSONObject(key));
                String keyStylesKey = keyName(nIndex, columnIndex);
                keyStyles.put(keyStylesKey, keyStyle);
                columnIndex++;
            }
        }
    }

    public KeyParams getKeyParams(int nIndex, int columnIndex) {
        String keyParamsKey = keyName(nIndex, columnIndex);
        KeyParams keyParamsTemp = keyParams.get(keyParamsKey);
        return keyParamsTemp;
    }

    /**
     * Once parseKeyParams has created the templates, this never returns null. getKeyParams, by
     * contrast, returns null for a cell with no entry.
     */
    public KeyParams getKeyParamsOrDefault(int nIndex, int columnIndex, boolean characterKey ) {
        String keyParamsKey = keyName(nIndex, columnIndex);
        KeyParams temp = keyParams.get(keyParamsKey);
        if(temp == null)
            temp = keyParams.get(characterKey ? "key_n_n" : "functionKey_n_n");
        return temp;
    }

    public KeyboardParams getKeyboardParams() {
        return keyboardParams;
    }

    /**
     * The arguments are target sizes, not ratios. Dividing by the configured width and height
     * gives the factors, so width 360 with xFactor 1080 gives xf = 3. KeyboardParams.scale leaves
     * width and height at the targets, so calling again with the same targets normally finds
     * factors of 1 and returns before resizing twice.
     */
    public void scale(Context context, double xFactor, double yFactor) {
        double xf = xFactor/ keyboardParams.getWidth();
        double yf = yFactor/ keyboardParams.getHeight();
        if(xf == 1d && yf == 1d)
            return;
        keyboardParams.scale(context, xf, yf);
        if(keyParams != null) {
            Set<Map.Entry<String, KeyParams>> keyParamsEntrySet = keyParams.entrySet();
            for(Map.Entry<String, KeyParams> e : keyParamsEntrySet) {
                e.getValue().scale(context, xf, yf);
            }
        }
        if(keyStyles != null) {
            Set<Map.Entry<String, KeyStyle>> keyStylesEntrySet = keyStyles.entrySet();
            for(Map.Entry<String, KeyStyle> e : keyStylesEntrySet) {
                e.getValue().scale(context, xf, yf);
            }
        }
    }

    public void setKeyboardType(KeyboardType keyboardType) {
        this.keyboardType = keyboardType;
    }

    /**
     * Each section is optional and is merged into what earlier calls stored. A
     * CloneNotSupportedException stops that section and is swallowed, keeping the entries stored
     * before it.
     */
    public void parseJson(JSONObject keyboardConfig) {
        if(keyboardConfig == null)
            return;
        if(keyboardConfig.has("keyboardParams"))
            parseKeyboardParams(keyboardConfig.optJSONObject("keyboardParams"));
        if(keyboardConfig.has("keyParams")) {
            try {
                parseKeyParams(keyboardConfig.optJSONObject("keyParams"));
            } catch (CloneNotSupportedException e) {
                // do nothing
            }
        }
        if(keyboardConfig.has("keyStyles")) {
            try {
                parseKeyStyles(keyboardConfig.optJSONObject("keyStyles"));
            } catch (CloneNotSupportedException e) {
                // do nothing
            }
        }
    }

    public KeyStyle getKeyStyle(int nIndex, int columnIndex) {
        String keyStyleKey = keyName(nIndex, columnIndex);
        KeyStyle keyStyle = keyStyles.get(keyStyleKey);
        // 如果某一个按钮没有自定义的样式，就使用默认的，
        if(keyStyle == null) {
            // A cell without a style of its own needs a KeyParams entry, because the fallback
            // depends on whether that key is a character key.
            keyStyle = keyParams.get(keyStyleKey).isCharacterKey()? keyStyles.get("key_n_n") : keyStyles.get("functionKey_n_n");
        }
        return keyStyle;
    }

    public KeyboardType getKeyboardType() {
        return keyboardType;
    }

    /**
     * Fails when any section is missing or empty, or when the keyboard parameters or any KeyParams
     * are out of range. The templates are checked too, even if no cell uses them.
     */
    public boolean isValid() {
        if(keyboardParams == null || keyParams == null || keyStyles == null)
            return false;

        if(keyParams.isEmpty())
            return false;
        if(keyStyles.isEmpty())
            return false;
        // 键盘参数
        if(!keyboardParams.isValid())
            return false;
        // 键盘按钮参数
        Set<Map.Entry<String, KeyParams>> keyParamsSet = keyParams.entrySet();
        for(Map.Entry<String, KeyParams> e : keyParamsSet) {
            if(!e.getValue().isValid())
                return false;
        }
        Set<Map.Entry<String, KeyStyle>> keyStyleSet = keyStyles.entrySet();
        for(Map.Entry<String, KeyStyle> e : keyStyleSet) {
            if(!e.getValue().isValid())
                return false;
        }

        return true;
    }

    /**
     * Deep-copies the keyboard parameters and every KeyParams and KeyStyle, so scaling the copy
     * leaves this config unchanged. keyParams and keyStyles must both be non-null, and null map
     * values are dropped.
     */
    @Override
    protected Object clone() throws CloneNotSupportedException {
        KeyboardConfig keyboardConfig = (KeyboardConfig) super.clone();

        if(keyboardParams != null)
            keyboardConfig.keyboardParams = (KeyboardParams) keyboardParams.clone();
        keyboardConfig.keyParams = new HashMap<String, KeyParams>();
        Set<Map.Entry<String, KeyParams>> keyParamSet = keyParams.entrySet();
        for(Map.Entry<String, KeyParams> entry : keyParamSet) {
            if(entry.getValue() != null)
                keyboardConfig.keyParams.put(entry.getKey(), (KeyParams) entry.getValue().clone());
        }
        keyboardConfig.keyStyles = new HashMap<String, KeyStyle>();
        Set<Map.Entry<String, KeyStyle>> keyStyleSet = keyStyles.entrySet();
        for(Map.Entry<String, KeyStyle> entry : keyStyleSet) {
            if(entry.getValue() != null)
                keyboardConfig.keyStyles.put(entry.getKey(), (KeyStyle) entry.getValue().clone());
        }
        return keyboardConfig;
    }
}
