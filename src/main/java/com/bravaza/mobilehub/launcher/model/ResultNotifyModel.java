/*
 * Holds the fields of one transaction result notice as plain strings, including the transaction
 * code, status, message and session id; it has no logic.
 */
package com.bravaza.mobilehub.launcher.model;

import java.io.Serializable;

/**
 * 结果通知.
 */
public class ResultNotifyModel implements Serializable {

    public String tranTracrNo;
    /**
     * 交易返回码.
     */
    public String tranStatus;
    public String sessionId;
    public String tranMessage;
    public String tellerNo;
    public String tranName;
    public String clientNo;

    /**
     * 交易码.
     */
    public String tranCode;
    public String bankSystemType;

}
