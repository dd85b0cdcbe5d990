/*
 * Holds one reply whose displayContent is a JSON string, interpreted according to displayType. The
 * list getters parse it as an array and getObject parses it as an object. Each returns a new empty
 * collection when the type does not match. displayType must be non-null before any getter runs,
 * because each getter calls displayType.equals.
 */
package com.bravaza.mobilehub.launcher.model;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IAudioModel implements Serializable{

    /**
     * These constants are the displayType values the getters compare against. No method here
     * checks for "redis".
     */
    public final static String CONTENT_TYPE_REDIS = "redis";
    public final static String CONTENT_TYPE_TEXT = "text";
    public final static String CONTENT_TYPE_LIST = "list";
    public final static String CONTENT_TYPE_THEME = "theme";

    public String displayContent;
    public String displayType;
    public String otherContent;
    public String queryType;
    public String route;
    public String speech;
    public String h5Id;

    public boolean editFlag = false;
    public boolean speechFlag = false;
    public boolean newLine = true;
    public boolean needShow = false;
    public boolean defaultFlag = false;
    public boolean defaultShowFlag = false;
    public boolean testMinSize = false;//小于背景的尺寸输出文本，背景需加大
    public boolean clickAble = false;//是否可以点击
    public String displayJson; //展示json数据
    public Object display; //展示错误JSON数据数组时可用


    /**
     * For a "list" type, parses displayContent into one raw Map per array element. Any other type
     * gives an empty ArrayList.
     */
    public List<Map> getDisplayContentList(){
        if (displayType.equals(CONTENT_TYPE_LIST)) {
            return JSONObject.parseArray(displayContent, Map.class);
        }
        return new ArrayList<>();
    }

    /**
     * Same check as above, but each element is bound to ModelContent instead of a Map.
     */
    public List<ModelContent> getList(){
        if (displayType.equals(CONTENT_TYPE_LIST)) {
            return JSONObject.parseArray(displayContent, ModelContent.class);
        }
        return new ArrayList<>();
    }


    public Map<String, Object>  getObject(){
        if (displayType.equals(CONTENT_TYPE_THEME)) {
            return JSONObject.parseObject(displayContent, Map.class);
        }
        return new HashMap<>();
    }

    /**
     * For example, "text" gives "0", while "list" or "theme" gives "1".
     */
    public String getMsgType() {
        return this.displayType.equals(CONTENT_TYPE_TEXT) ? "0" : "1";
    }

    public static class ModelContent implements Serializable{
        public String cardType;
        public String acctNo;
        public String deadline;
        public String balance;
        public String defaultFlag;
        public String bankLogo;
        public String limitAmt;
        public String repayAmt;
        public String payeeName;
        public String payeeRcvName;
        public String payeeAcctNo;
        public String route;
        public String h5Id;
        public String text;
        public String creditCardNo;

    }
}
