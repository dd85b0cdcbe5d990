/*
 * A Serializable holder of bank, card, amount and content text; isResetPwdStyle starts as false.
 */
package com.bravaza.mobilehub.enterprisebundle.model;

import java.io.Serializable;

public class PwdRequestModel implements Serializable {


    public String bankName;
    public String cardNo;
    public String bankNo;
    public String userName;
    public String title;

    public String amt;
    public String payContent;
    /**
     * payContentSpanColor is a String while contentSpanColor is an int, so the two colors take
     * different forms.
     */
    public String[] payContentSpan;
    public String payContentSpanColor;

    public String contentSpan;
    public int contentSpanColor;

    public String content;

    public boolean isResetPwdStyle = false;

}
