/*
 * Reply of code and message wrapping a TransferTraditionData payload.
 */
package com.bravaza.mobilehub.launcher.rpc.model;

public class TransferTraditionResponse {
        public String code;
        public String msg;
        public TransferTraditionData data;

}
