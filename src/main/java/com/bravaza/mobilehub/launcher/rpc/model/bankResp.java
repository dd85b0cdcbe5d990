/*
 * Reply of code and message around a bankData payload holding the bank list.
 */
package com.bravaza.mobilehub.launcher.rpc.model;

public class bankResp {
        public String code;
        public bankData data;
        public String msg;


}
