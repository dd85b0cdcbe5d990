/*
 * Carries the settings for one password entry request: display texts, the transfer details shown
 * during a transfer, and a show type that selects login or transaction mode. The show type is
 * private and changes only through the two setters.
 */
package com.bravaza.mobilehub.launcher.model;

import java.io.Serializable;

/**
 * 生成交易密码请求.
 */
public class PwdRequestModel implements Serializable {

    public static final int SHOW_TYPE_LOGIN = 20;
    public static final int SHOW_TYPE_TRANSACTION = 10;

    /**
     * Defaults to transaction, so a new request reports isShowTypeTransaction true until
     * setShowTypeLogin is called.
     */
    private int showType = SHOW_TYPE_TRANSACTION;

    /**
     * 音量锁密码类型.
     */
    public String type;

    /**
     * 旧密码.
     */
    public String oldPwdtype;

    /**
     * 标题.
     */
    public String title;

    /**
     * 提示内容.
     */
    public String content;

    /**
     * 提示内容.
     */
    public String contentSpan;
    public int contentSpanColor;

    public String payContent;

    public String[] payContentSpan;
    public String payContentSpanColor;

    /**
     * 重设密码页面使用的新键盘样式.
     */
    public boolean isResetPwdStyle = false;

    //---转账需要添加的字段----
    public String accNo;
    public String userName;
    public String bankName;
    public String amt;
    public String creditType;
    //---转账需要添加的字段  end----

    public LiveTranModel liveTranModel;

    public boolean isShowTypeLogin() {
        return showType == SHOW_TYPE_LOGIN;
    }

    public boolean isShowTypeTransaction() {
        return showType == SHOW_TYPE_TRANSACTION;
    }

    public void setShowTypeLogin() {
        showType = SHOW_TYPE_LOGIN;
    }

    public void setShowTypeTransaction() {
        showType = SHOW_TYPE_TRANSACTION;
    }

}
