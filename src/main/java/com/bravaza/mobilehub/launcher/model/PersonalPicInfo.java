/*
 * Carries a single Base64 image string in one public field.
 */
package com.bravaza.mobilehub.launcher.model;

import java.io.Serializable;

public class PersonalPicInfo implements Serializable {
    public String imgData;//imgData 头像Base64图片
}
