/*
 * Mutable parameter set held by FHPrivApiInfo: an Android Context, several String fields and a
 * mute flag. Unlike its sibling beans, it does not implement Serializable, and it keeps a Context
 * reference.
 */
package com.altevan.bean;

import android.content.Context;

public class FHPrivApiParams {

    /**
     * Kept as a direct reference; null until setContext is called.
     */
    private Context context;
    /**
     * 通知时被叫方回传的交易界面扩展编号
     */
    private String tranid;
    /**
     * 用户id
     */
    private String uid;
    /**
     * 是否座机
     */
    private String  isPhone;

    /**
     * 语种
     */
    private String lanaguage;

    /**
     * 当前操作员名称
     */
    private String desc;

    /**
     * 是否静音 默认否
     */
    private boolean isMute;

    public Context getContext() {
        return context;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * isPhone is a String, not a boolean, and is returned exactly as stored, null by default.
     */
    public String getIsPhone() {
        return isPhone;
    }

    public String getLanaguage() {
        return lanaguage;
    }

    public String getTranid() {
        return tranid;
    }

    public String getUid() {
        return uid;
    }

    /**
     * Reads false until setMute(true) is called.
     */
    public boolean isMute() {
        return isMute;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setIsPhone(String phone) {
        isPhone = phone;
    }

    public void setLanaguage(String lanaguage) {
        this.lanaguage = lanaguage;
    }

    public void setMute(boolean mute) {
        isMute = mute;
    }

    public void setTranid(String tranid) {
        this.tranid = tranid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
