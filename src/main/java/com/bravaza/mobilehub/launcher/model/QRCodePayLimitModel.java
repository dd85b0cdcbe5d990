/*
 * Holds QR payment limits and their statuses as strings and turns them into numbers and checks.
 * The amount checks parse the limits again on each call, treating an unparseable limit as 0; the
 * context-based check reads saved settings and login data through PreferencesService.
 */
package com.bravaza.mobilehub.launcher.model;

import android.content.Context;

import com.bravaza.mobilehub.launcher.utils.PreferencesService;
import com.bravaza.mobilehub.launcher.utils.SettingModel;
import com.bravaza.mobilehub.launcher.utils.Utils;

import java.io.Serializable;

public class QRCodePayLimitModel implements Serializable{
    public String alipayLimit;
    public String alipayLimitStatus;
    public String limit;
    public String limitStatus;

    public String getAlipayLimitComma() {
        return Utils.getBalanceComma(alipayLimit);
    }

    /**
     * Double.valueOf throws for null or non-numeric text; the catch turns both into 0.
     */
    public double getAlipayLimitNum() {
        try {
            return Double.valueOf(alipayLimit);
        } catch (Exception e) {
            return 0;
        }
    }

    public String getLimitComma() {
        return Utils.getBalanceComma(limit);
    }

    public double getLimitNum() {
        try {
            return Double.valueOf(limit);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Example: limit 500 and alipayLimit 2000 give true for 800, false for 500 and false for 2500.
     */
    public boolean isAlipayLimitNum(double amtNum) {
        return amtNum > getLimitNum() && amtNum <= getAlipayLimitNum();
    }

    /**
     * Any non-null value other than "0" counts as on.
     */
    public boolean isAlipayLimitStatus() {
        return alipayLimitStatus != null && !"0".equals(alipayLimitStatus);
    }

    /**
     * Amounts of 0 or below never pass; with an unparseable limit every amount fails.
     */
    public boolean isLimitNum(double amtNum) {
        return amtNum > 0 && amtNum <= getLimitNum();
    }

    public boolean isLimitStatus() {
        return limitStatus != null && !"0".equals(limitStatus);
    }

    public boolean isAlipayLimitStatus(Context context) {
        SettingModel setting = PreferencesService.getSetting(context);
        UserLoginModel userLoginInfo = PreferencesService.getUserLoginModel(context);
        String name = setting.getFingerQrCodePayUserNameRemember();
        if (userLoginInfo.getRememberUser() != null && name.equals(userLoginInfo.getRememberUser())
                && setting.isFingerQrCodePay()) {
            return true;
        }
        return false;
    }
}
