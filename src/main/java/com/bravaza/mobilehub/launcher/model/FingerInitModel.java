package com.bravaza.mobilehub.launcher.model;

//初始化
public class FingerInitModel {


    /**
     * ifaf_message : :INIT SUCCESS
     */

    public String ifaf_message; //描述初始化成功

}
