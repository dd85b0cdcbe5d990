/*
 * Reply of code and message around a TransferTraditionData payload, marked Serializable.
 */
package com.bravaza.mobilehub.launcher.rpc.model;

import java.io.Serializable;

public class TransferResponse implements Serializable {
        public TransferTraditionData data;
        public String code;
        public String msg;
}
