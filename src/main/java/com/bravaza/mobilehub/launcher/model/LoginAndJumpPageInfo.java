/*
 * Bundles what a login step carries forward: an H5-or-native target, client sequence number
 * handling, string and bank-card parameter maps, a router and a payer account.
 */
package com.bravaza.mobilehub.launcher.model;

import java.io.Serializable;
import java.util.Map;

/**
 * 处理登录及登录后跳转页面的数据的M
 */
public class LoginAndJumpPageInfo implements Serializable {
    public boolean isJumpToH5 = false;//根据路由标记
    public String className;//根据路由跳原生的
    public boolean isNeedClientSeqNo = false;
    public String oldClientSeqNo;
    public Map<String,String> stringParams;
    public Map<String,BankCardModel> bankCardInfoParams;
    public RouterModel router;
    public Object payerAccount;
}
