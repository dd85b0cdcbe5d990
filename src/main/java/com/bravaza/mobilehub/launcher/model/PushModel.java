package com.bravaza.mobilehub.launcher.model;

/**
 * The id in the sample is wider than a long can hold, which is why it stays a String.
 */
public class PushModel {

    /**
     * id : 11438745017546752213
     * title : 首页厥文件请求
     * url : xx
     * params : {}
     * silent : true
     */

    public String id;
    public String title;
    public String content;
    public String url;
    public boolean silent;
    public int action;
    public ParamsBean params;

    /**
     * Has no fields, so any values sent under params are dropped when this is deserialized.
     */
    public static class ParamsBean {
        /**
         * code : 4
         * description : 刷新首页文件请求
         */

    }
}
