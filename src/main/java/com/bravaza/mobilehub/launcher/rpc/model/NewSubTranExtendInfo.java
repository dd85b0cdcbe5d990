/*
 * Gson-mapped holder of one original transaction sequence number; @SerializedName pins its JSON
 * key to oriTranSeqNo.
 */
package com.bravaza.mobilehub.launcher.rpc.model;

import com.google.gson.annotations.SerializedName;

public class NewSubTranExtendInfo {

    @SerializedName("oriTranSeqNo")
    private String oriTranSeqNo;

    public String getOriTranSeqNo() {
        return oriTranSeqNo;
    }

    public void setOriTranSeqNo(String oriTranSeqNo) {
        this.oriTranSeqNo = oriTranSeqNo;
    }
}
