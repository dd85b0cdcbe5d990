/*
 * Groups limit entries into three lists next to the top auth-mode value.
 */
package com.bravaza.mobilehub.launcher.model;

import java.io.Serializable;
import java.util.List;

public class TradeLimitListInfo implements Serializable {
    public String maxAuthMode;//与个人端PCIS的AuthMode含义相同为系统中限定交易的最高认证方式， 若适用多认证模式则为最高等级，并按照最高等级取值，若该产品无限额项则为空
    /**
     * NT, PAY and PF each hold their own TradeLimitInfo list; any of them stays null if never
     * assigned.
     */
    public List<TradeLimitInfo> NT;
    public List<TradeLimitInfo> PAY;
    public List<TradeLimitInfo> PF;
}
