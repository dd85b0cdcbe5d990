package com.bravaza.mobilehub.launcher.model;

import java.io.Serializable;

/**
 * 客户预约挂号.
 */

public class ReservedInfo implements Serializable {
    /**
     * 客户预约挂号已经到预约时间的消息集合
     */
    public String reservedMessage;
}
