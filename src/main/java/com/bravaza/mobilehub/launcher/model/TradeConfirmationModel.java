/*
 * Carries the data shown on a trade confirmation step: client and session identifiers, the
 * transaction code and account, agreement entries and grouped display rows. All nested types are
 * static and Serializable, so the whole tree can be serialized along with the outer object.
 */
package com.bravaza.mobilehub.launcher.model;

import java.io.Serializable;
import java.util.List;

public class TradeConfirmationModel implements Serializable {
    public String clientNo;
    public String passwordFlag;
    public String agreementShow;
    public String clientName;
    public String passwordType;
    public String globalId;
    public String phone;
    public String userNumber;
    public String username;
    public String tellerNo;
    public String authMode;
    public String areaCode;
    public String sessionId;
    public String tranCode;
    public String tranTracrNo;
    public String tranCodeName;
    public String tranAcctNo;
    public List<Agrees> agreementConfigArray;
    public List<Datalist> tradeArrayAll;

    /**
     * One agreement entry; isRead defaults to false until set.
     */
    public static class Agrees implements Serializable{
        public boolean isRead;
        public String agreementName;
        public String agreementUrl;
        public String agreementNo;
    }

    /**
     * One titled group of rows; the rows sit in array, which is null until assigned.
     */
    public static class Datalist implements Serializable{
        public String title;
        public String type;
        public List<TypeOtherAray> array;

        /**
         * A single row, carrying a property name, a value, an operation type and account details;
         * every field is a string.
         */
        public static class TypeOtherAray implements Serializable{
            public String propName;
            public String keyValue;
            public String operationType;
            public String acctName;
            public String acctNo;
            public String acctType;
        }
    }
}
