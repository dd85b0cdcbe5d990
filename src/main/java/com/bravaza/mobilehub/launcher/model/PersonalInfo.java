/*
 * Holds a user's profile values as public fields and returns display forms of the global id and
 * mobile number by passing the raw fields to Utils, leaving the fields unchanged.
 */
package com.bravaza.mobilehub.launcher.model;

import com.bravaza.mobilehub.launcher.utils.Utils;

import java.io.Serializable;

public class PersonalInfo implements Serializable {
    public String globalId;
    public String globalType;
    public String mobile;
    public String occupation;
    public String occupationName;

    // 全局身份加星显示
    public String getGlobalIdEncrypt() {
        return Utils.getGlobalIdEncrypt(globalId);
    }

    // 手机号加星显示
    public String getMobileEncrypt() {
        return Utils.getMobileEncrypt(mobile);
    }


}
