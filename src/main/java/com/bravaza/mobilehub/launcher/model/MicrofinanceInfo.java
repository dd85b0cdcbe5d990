package com.bravaza.mobilehub.launcher.model;

import java.io.Serializable;

public class MicrofinanceInfo implements Serializable{

    /**
     * sw :
     * dayLimit : 1000
     * numLimit : 2
     */

    public String sw;// 开关（0:关，1:开）
    /**
     * Limit and count stay strings, as in the sample: dayLimit 1000, numLimit 2.
     */
    public String dayLimit;// 额度
    public String numLimit;// 次数
}
