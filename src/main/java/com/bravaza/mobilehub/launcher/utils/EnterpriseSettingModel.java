/*
 * Holds login and session state for an enterprise user as a serializable bean: token, sequence
 * number, theme, login type and history, user details, remembered credentials, biometric login
 * flags with failure counters, and flags for whether dictionary, area and bank data have loaded.
 * It only stores what callers set; apart from getFingerToken's null-to-empty rule, no method
 * validates, counts or derives anything. No field is transient, so serializing an instance also
 * serializes entUserInfo, and that object must itself be serializable whenever it is not null.
 */
package com.bravaza.mobilehub.launcher.utils;

import com.bravaza.mobilehub.launcher.model.EntUserModel;

import java.io.Serializable;

/**
 * Desc   : 公共数据
 */
public class EnterpriseSettingModel implements Serializable {
    /**
     * 登录token
     */
    private String token;
    /**
     * 客户端流水号
     */
    private String clientSeqNo;
    /**
     * 主题色，默认是1
     */
    private String themeCode = "1";
    /**
     * 登录类型
     */
    private int loginType;
    /**
     * 登录历史
     */
    private int loginHistory;
    /**
     * 企业用户信息
     */
    private EntUserModel entUserInfo;
    /**
     * 存有h5需要的数据
     */
    private String h5StoreData;
    /**
     * 账号，用于登录界面
     */
    private String rememberUserName;

    /**
     * 记住的单位编号
     */
    private String rememberClientNo;


    /**
     * 最后登录的单位编号
     */
    public String LastCompanyClientNo;


    /**
     * 指纹token
     */
    private String FingerToken;
    /**
     * 是否需要指纹登录
     */
    private boolean isFingerLogin;
    /**
     * 从0开始 指纹登录失败次数
     */
    private int fingerFailCount;
    /**
     * 是否需要刷脸登录
     */
    private boolean isFaceLogin;
    /**
     * 从0开始 刷脸登录失败次数
     */
    private int faceFailCount;

    /**
     * 是否快速查询
     */
    private boolean isFastQuery;

    /**
     * This flag is stored apart from the fingerprint token, so turning it on neither sets nor
     * checks a token.
     */
    public boolean isFingerLogin() {
        return isFingerLogin;
    }

    /**
     * The class never increments or resets this count; a caller reads it, adds one and writes it
     * back through the setter.
     */
    public int getFingerFailCount() {
        return fingerFailCount;
    }

    public void setFingerFailCount(int fingerFailCount) {
        this.fingerFailCount = fingerFailCount;
    }

    public void setFingerLogin(boolean fingerLogin) {
        isFingerLogin = fingerLogin;
    }



    public String getRememberUserName() {
        return rememberUserName;
    }

    public void setRememberUserName(String rememberUserName) {
        this.rememberUserName = rememberUserName;
    }
    public String getRememberClientNo() {
        return rememberClientNo;
    }

    public void setRememberClientNo(String rememberClientNo) {
        this.rememberClientNo = rememberClientNo;
    }

    /**
     * The dictionary, area and bank load flags start false and change only through their setters,
     * so each holds whatever its caller last stored.
     */
    public boolean isDictLoad() {
        return isDictLoad;
    }

    public void setDictLoad(boolean dictLoad) {
        isDictLoad = dictLoad;
    }

    /**
     * 数据字典是否全部加载完毕
     */
    private boolean isDictLoad;

    public boolean isFastQuery() {
        return isFastQuery;
    }

    public void setFastQuery(boolean fastQuery) {
        isFastQuery = fastQuery;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getClientSeqNo() {
        return clientSeqNo;
    }

    public void setClientSeqNo(String clientSeqNo) {
        this.clientSeqNo = clientSeqNo;
    }

    public String getThemeCode() {
        return themeCode;
    }

    public void setThemeCode(String themeCode) {
        this.themeCode = themeCode;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public int getLoginHistory() {
        return loginHistory;
    }

    public void setLoginHistory(int loginHistory) {
        this.loginHistory = loginHistory;
    }

    public EntUserModel getEntUserInfo() {
        return entUserInfo;
    }

    public void setEntUserInfo(EntUserModel entUserInfo) {
        this.entUserInfo = entUserInfo;
    }

    public String getH5StoreData() {
        return h5StoreData;
    }

    public void setH5StoreData(String h5StoreData) {
        this.h5StoreData = h5StoreData;
    }

    /**
     * LastCompanyClientNo is also a public field, so code may assign it directly without this
     * setter.
     */
    public String getLastCompanyClientNo() {
        return LastCompanyClientNo;
    }

    public void setLastCompanyClientNo(String lastCompanyClientNo) {
        LastCompanyClientNo = lastCompanyClientNo;
    }


    /**
     * Returns an empty string while no fingerprint token is stored. For example,
     * setFingerToken(null) followed by this call yields "", so callers can test isEmpty() without
     * a null check.
     */
    public String getFingerToken() {
        return (FingerToken != null ? FingerToken : "");
    }

    public void setFingerToken(String fingerToken) {
        FingerToken = fingerToken;
    }



    public boolean isFaceLogin() {
        return isFaceLogin;
    }

    public void setFaceLogin(boolean faceLogin) {
        isFaceLogin = faceLogin;
    }

    /**
     * Like the fingerprint counter, this is plain storage with no upper limit or reset here.
     */
    public int getFaceFailCount() {
        return faceFailCount;
    }

    public void setFaceFailCount(int faceFailCount) {
        this.faceFailCount = faceFailCount;
    }



    public boolean isAreaLoad() {
        return isAreaLoad;
    }

    public void setAreaLoad(boolean areaLoad) {
        isAreaLoad = areaLoad;
    }

    private boolean isAreaLoad;
    public boolean isBankLoad() {
        return isBankLoad;
    }

    private boolean isBankLoad;

    public void setBankLoad(boolean bankLoad) {
        isBankLoad = bankLoad;
    }

    /**
     * Defaults to false; the remembered user name and client number are stored whatever this flag
     * says.
     */
    public boolean isRemember() {
        return remember;
    }

    private boolean remember;

    public void setRemember(boolean remember) {
        this.remember = remember;
    }
}
