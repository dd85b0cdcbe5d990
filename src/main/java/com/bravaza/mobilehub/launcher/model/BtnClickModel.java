/*
 * Serializable holder with one public list of name strings and no behaviour.
 */
package com.bravaza.mobilehub.launcher.model;

import java.io.Serializable;
import java.util.List;

/**
 * 精简应用按钮点击记录
 */
public class BtnClickModel implements Serializable{

    public List<String> mClickBtnNameList; //登陆用户点击应用按钮名称列表
}
