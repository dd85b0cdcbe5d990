/*
 * Holds one flag string; getFlag maps null to an empty string but, unlike similar getters, leaves
 * the field itself null.
 */
package com.bravaza.mobilehub.launcher.model;

import java.io.Serializable;

/**
 * 检查是否有组织信息
 */

public class CheckIsUpPartBean implements Serializable{

    String flag;

    public String getFlag() {
        return flag==null ? "" : flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }
}
