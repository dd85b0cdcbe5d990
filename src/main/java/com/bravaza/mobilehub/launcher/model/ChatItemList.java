/*
 * Chat item with a display type, an int position type, a raw JSON string and fastjson objects for
 * the content.
 */
package com.bravaza.mobilehub.launcher.model;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class ChatItemList {
    public String displayType;
    public int positionType;
    // 主题内容字符串
    public String displayJson;
    public List<JSONObject> displayContent;
}
