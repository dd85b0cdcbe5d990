/*
 * Wraps the list of phone number entries; the list is null until assigned.
 */
package com.bravaza.mobilehub.launcher.model;

import java.io.Serializable;
import java.util.List;

/**
 * 用户已注册手机号信息
 */
public class UserPhoneNumUsedInfo implements Serializable {
    public List<PhoneNumUsedInfo> phoneNumUsedList;
}
