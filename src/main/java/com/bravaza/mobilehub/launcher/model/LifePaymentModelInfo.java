/*
 * Carries a bill with its binding and kind, plus a payment-data object and a sign-data object.
 * Both nested classes are non-static inner classes, so each belongs to an enclosing instance.
 */
package com.bravaza.mobilehub.launcher.model;

import java.io.Serializable;

public class LifePaymentModelInfo implements Serializable{
    public String bill;
    public String binding;
    public String kind;

    public PaymentData paymentData;
    /**
     * Because this class is inner, Java serialization of a PaymentData or SignData also writes its
     * outer LifePaymentModelInfo.
     */
    public class PaymentData implements Serializable{
        public String alias;
        public String dueFee;
        public String chinesseName;
        public String dedcutNo;
        public String source;
        public String signType;
    }

    public SignData signData;

    public class SignData implements Serializable{
        public String acctSerialNo;
        public String signAcctNo;
        public String dedcutNo;
        public String feeId;
        public String signDate;
        public String projectNo;
        public String projectName;
        public String clientName;
        public String signSeqNo;
        public String productCode;
        public String source;
    }
}
