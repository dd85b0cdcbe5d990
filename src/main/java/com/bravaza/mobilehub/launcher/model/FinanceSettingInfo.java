/*
 * Serializable holder of limit settings; every amount, count, time and date is a raw string, so
 * callers parse them before comparing.
 */
package com.bravaza.mobilehub.launcher.model;

import java.io.Serializable;

public class FinanceSettingInfo implements Serializable {

    public String sw;//是否'空间'布告栏开关
    public String maxOutpurDay;//某个卡号每日最大转出金额
    public String opurExpDate;//==卡号过期日期
    public String startTime;//开始时间
    public String endTime;//==止时
    public String dayLimit;//==日累计设置的钱数
    public String numLimit;//==日累计设置的笔数
    public String maxCshatm;//==日累计设置的大额
}
