/*
 * Holds client state that is filled at startup or after login. Because it is Serializable, the
 * whole set can be written out and restored as one object. It covers remember-me data, load flags
 * for dictionaries, banks and areas, biometric login and payment switches with their failure
 * counters, the last login identifiers, search histories, the theme and profile details. Most
 * members are plain getter/setter pairs over a single field, with no validation. A few accessors
 * add behaviour: getFingerToken and getSearchHistory substitute empty values for null,
 * getTradeSearchHistory creates and keeps its list on first use, getUserid reads clientSeqNo from
 * the stored LogonData, and hasLoginHistory compares loginHistory with 1.
 */
package com.bravaza.mobilehub.launcher.utils;

import com.bravaza.mobilehub.launcher.model.BusinessUserInfo;
import com.bravaza.mobilehub.launcher.rpc.model.LogonData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 此处对应的数据必须是在客户端初始化或者登录后才能初始化的数据
 */
public class SettingModel implements Serializable {
    private String rememberUser;    //记住用户名
    private boolean remember;   //是否记住密码
    private boolean isDictLoad;   //字典是否已加载
    private boolean isBankLoad;   //银行是否已加载
    private boolean isAreaLoad;   //地区是否已加载
    private List<String> searchHistory;      //搜索历史记录

    /**
     * Read by getUserid. Under default Java serialization, LogonData must itself be serializable
     * before a SettingModel holding a non-null value can be written out.
     */
    private LogonData userInfo;        //登录用户信息

    private String h5StoreData;     //h5store里的数据


    /**
     * 是的第一次打卡该应用
     */
    private boolean firstOpenApp;

    /**
     * 是的第一次欢迎页
     */
    private boolean firstWelcomeOpenApp;


    /**
     * 是否为指纹登录
     */
    private boolean isFingerLogin;

    /**
     * 是否为人脸登录
     */
    private boolean isFaceLogin;

    private boolean faceLogin;

    /**
     * 是否为人脸支付
     */
    private boolean isFacePay;

    /**
     * getFingerToken converts null to an empty string on the way out, but the field itself stays
     * null.
     */
    private String FingerToken;

    /**
     * 是否点击闪电查询进去的
     * true 是
     * false 否，扫描二维码进去的
     */
    private boolean isFastQuery = true;


    /**
     * 指纹错误次数
     */
    private int fingerFailCount;


    /**
     * 人脸错误次数
     */
    private int faceFailCount;

    /**
     * 开启指纹支付
     */
    private boolean isFingerQrCodePay = false;


    /**
     * 最后一次记录的登录用户名
     */
    private String lastClientNo;

    /**
     * salerNo ,箱柜识别转标识码，因为最后一次登录的用户名可能改变
     */
    private String lastClientSeqNo;

    //指纹二维码支付token
    private String FingerQRCodePayToken;

    //指纹二维码支付用户名
    private String fingerQrCodePayUserNameRemember = "";

    //指纹二维码支付登录注册登录时记录的用户名
    private String fingerQrCodePayLoginUserNameRemember = "";

    //指纹支付错误次数
    private int fingerFailQrCodePayCount;

    public boolean isFirstOpenApp() {
        return firstOpenApp;
    }

    public void setFirstOpenApp(boolean firstOpenApp) {
        this.firstOpenApp = firstOpenApp;
    }

    public boolean isFirstWelcomeOpenApp() {
        return firstWelcomeOpenApp;
    }

    public void setFirstWelcomeOpenApp(boolean firstWelcomeOpenApp) {
        this.firstWelcomeOpenApp = firstWelcomeOpenApp;
    }

    /**
     * Like fingerFailCount and faceFailCount, this counter is only stored here. Nothing in the
     * class increments or resets it, so callers must set each new value themselves.
     */
    public int getFingerFailQrCodePayCount() {
        return fingerFailQrCodePayCount;
    }

    public void setFingerFailQrCodePayCount(int fingerFailQrCodePayCount) {
        this.fingerFailQrCodePayCount = fingerFailQrCodePayCount;
    }

    public String getFingerQrCodePayLoginUserNameRemember() {
        return fingerQrCodePayLoginUserNameRemember;
    }

    public void setFingerQrCodePayLoginUserNameRemember(String fingerQrCodePayLoginUserNameRemember) {
        this.fingerQrCodePayLoginUserNameRemember = fingerQrCodePayLoginUserNameRemember;
    }

    public String getFingerQrCodePayUserNameRemember() {
        return fingerQrCodePayUserNameRemember;
    }

    /**
     * This setter and setFingerQrCodePayUserNameRemember both write
     * fingerQrCodePayUserNameRemember, so either spelling has the same effect.
     */
    public void setFingerQrCodePayUserNameRember(String fingerQrCodePayUserNameRemember) {
        this.fingerQrCodePayUserNameRemember = fingerQrCodePayUserNameRemember;
    }

    public void setFingerQrCodePayUserNameRemember(String fingerQrCodePayUserNameRemember) {
        this.fingerQrCodePayUserNameRemember = fingerQrCodePayUserNameRemember;
    }

    private int loginType;  //登陆类型（0：手机登陆，1：二维码登陆）

    //引导页 是否是语音使用
    private boolean isVoiceTheme;

    public boolean isVoiceTheme() {
        return isVoiceTheme;
    }

    public void setVoiceTheme(boolean faceTheme) {
        isVoiceTheme = faceTheme;
    }

    public boolean isFingerQrCodePay() {
        return isFingerQrCodePay;
    }

    public void setFingerQrCodePay(boolean fingerQrCodePay) {
        isFingerQrCodePay = fingerQrCodePay;
    }

    public boolean isFacePay() {
        return isFacePay;
    }

    public void setFacePay(boolean facePay) {
        isFacePay = facePay;
    }

    public boolean isFaceLogin() {
        return isFaceLogin;
    }

    /**
     * Writes isFaceLogin, which is the field that isFaceLogin() returns.
     */
    public void setFaceLogin(boolean faceLogin) {
        isFaceLogin = faceLogin;
    }

    public int getFaceFailCount() {
        return faceFailCount;
    }

    /**
     * Stores whatever count the caller passes. No bound or reset is applied here.
     */
    public void setFaceFailCount(int faceFailCount) {
        this.faceFailCount = faceFailCount;
    }

    public int getFingerFailCount() {
        return fingerFailCount;
    }

    public void setFingerFailCount(int fingerFailCount) {
        this.fingerFailCount = fingerFailCount;
    }

    /**
     * isFastQuery starts out true, unlike the other boolean flags in this class, which start out
     * false.
     */
    public boolean isFastQuery() {
        return isFastQuery;
    }

    public void setFastQuery(boolean fastQuery) {
        isFastQuery = fastQuery;
    }

    public String getFingerToken() {
        return FingerToken == null ? "" : FingerToken;
    }

    public void setFingerToken(String fingerToken) {
        FingerToken = fingerToken;
    }

    public boolean isFingerLogin() {
        return isFingerLogin;
    }

    public void setFingerLogin(boolean fingerLogin) {
        isFingerLogin = fingerLogin;
    }


    // 以下属性在登录成功后会被赋值并存储在本地
    private String lastBranchNo;
    private String testString;
    private Map<String, String> testmap;


    private String mPersonalPic; //用户头像
    private String mNowTotalScore;
    private float mScoreLevel;


    //服务大头像
    private String serviceHeadPhoto;

    public String getServiceHeadPhoto() {
        return serviceHeadPhoto;
    }

    public void setServiceHeadPhoto(String serviceHeadPhoto) {
        this.serviceHeadPhoto = serviceHeadPhoto;
    }

    // 存储有历史登录记录，业务定义，谨慎修改
    private int loginHistory;


    /**
     * 设置是否显示眼睛
     */
    private boolean isShowEye = false;

    public boolean isShowEye() {
        return isShowEye;
    }

    public void setShowEye(boolean showEye) {
        isShowEye = showEye;
    }

    public String getmNowTotalScore() {
        return mNowTotalScore;
    }

    public void setmNowTotalScore(String mNowTotalScore) {
        this.mNowTotalScore = mNowTotalScore;
    }

    public float getmScoreLevel() {
        return mScoreLevel;
    }

    public void setmScoreLevel(float mScoreLevel) {
        this.mScoreLevel = mScoreLevel;
    }

    private List<String> tradeSearchHistory;      //交易搜索历史记录


    /**
     * Initialised to "1", and setThemeCode accepts any value, including null.
     */
    private String themeCode = "1"; //默认主题

    /**
     * Under default Java serialization, BusinessUserInfo must also be serializable before an
     * instance holding one can be written out.
     */
    private BusinessUserInfo businessUserInfo;

    public String getThemeCode() {
        return themeCode;
    }

    public void setThemeCode(String themeCode) {
        this.themeCode = themeCode;
    }



    public BusinessUserInfo getBusinessUserInfo() {
        return businessUserInfo;
    }

    public void setBusinessUserInfo(BusinessUserInfo businessUserInfo) {
        this.businessUserInfo = businessUserInfo;
    }

    public boolean isDictLoad() {
        return isDictLoad;
    }

    public void setDictLoad(boolean dictLoad) {
        isDictLoad = dictLoad;
    }

    public boolean isBankLoad() {
        return isBankLoad;
    }

    public void setBankLoad(boolean bankLoad) {
        isBankLoad = bankLoad;
    }

    public boolean isAreaLoad() {
        return isAreaLoad;
    }

    public void setAreaLoad(boolean areaLoad) {
        isAreaLoad = areaLoad;
    }

    public List<String> getSearchHistory() {
        // When the field is null, a new empty list is returned but not stored, so anything added
        // to it is discarded; setSearchHistory must be called to keep entries. When the field is
        // set, the stored list itself is returned, and edits to it change this object.
        return searchHistory == null ? new ArrayList<String>() : searchHistory;
    }

    public void setSearchHistory(List<String> searchHistory) {
        this.searchHistory = searchHistory;
    }

    public LogonData getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(LogonData userInfo) {
        this.userInfo = userInfo;
    }

    public String getmPersonalPic() {
        return mPersonalPic;
    }

    public void setmPersonalPic(String mPersonalPic) {
        this.mPersonalPic = mPersonalPic;
    }

    /**
     * Returns userInfo.clientSeqNo when userInfo is set, and null when no LogonData has been
     * stored.
     */
    public String getUserid() {
        if (getUserInfo() != null) {
            return getUserInfo().clientSeqNo;
        }
        return null;
    }

    public String getTestString() {
        return testString;
    }

    public void setTestString(String testString) {
        this.testString = testString;
    }

    public Map<String, String> getTestmap() {
        return testmap;
    }

    public void setTestmap(Map<String, String> testmap) {
        this.testmap = testmap;
    }

    public String getH5StoreData() {
        return h5StoreData;
    }

    public void setH5StoreData(String h5StoreData) {
        this.h5StoreData = h5StoreData;
    }

    public String getLastClientNo() {
        return lastClientNo;
    }

    public void setLastClientNo(String lastClientNo) {
        this.lastClientNo = lastClientNo;
    }

    public String getLastClientSeqNo() {
        return lastClientSeqNo;
    }

    public void setLastClientSeqNo(String lastClientSeqNo) {
        this.lastClientSeqNo = lastClientSeqNo;
    }

    public String getLastBranchNo() {
        return lastBranchNo;
    }

    public void setLastBranchNo(String lastBranchNo) {
        this.lastBranchNo = lastBranchNo;
    }

    public boolean isRemember() {
        return remember;
    }

    public void setRemember(boolean remember) {
        this.remember = remember;
    }

    public String getRememberUser() {
        return rememberUser;
    }

    public void setRememberUser(String rememberUser) {
        this.rememberUser = rememberUser;
    }

    public int getLoginHistory() {
        return loginHistory;
    }

    public void setLoginHistory(int loginHistory) {
        this.loginHistory = loginHistory;
    }

    /**
     * Only the exact value 1 counts as having history, so 0, 2 or any other value gives false.
     */
    public boolean hasLoginHistory() {
        return loginHistory == 1;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public List<String> getTradeSearchHistory() {
        // Unlike getSearchHistory, this stores the list it creates. The first call on a null field
        // creates a list that later calls share, and additions to it persist.
        if (tradeSearchHistory == null) {
            tradeSearchHistory = new ArrayList<>();
        }
        return tradeSearchHistory;
    }

    public void setTradeSearchHistory(List<String> tradeSearchHistory) {
        this.tradeSearchHistory = tradeSearchHistory;
    }

    public String getFingerQRCodePayToken() {
        return FingerQRCodePayToken;
    }

    public void setFingerQRCodePayToken(String fingerQRCodePayToken) {
        FingerQRCodePayToken = fingerQRCodePayToken;
    }
}
