/*
 * Serializable message, type and reply holder that HomeModel.ModuleBean embeds as a field.
 */
package com.bravaza.mobilehub.launcher.model;

import java.io.Serializable;

public class LeaveMsgDetailsModel implements Serializable{
    public String infoContent;//留言内容
    public String noteType;//留言类型
    public String noteTypeName;//留言类型名称
    public String revertContent;//回复内容
    public String subTime;//提交时间
}
