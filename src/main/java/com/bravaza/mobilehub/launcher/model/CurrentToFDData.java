/*
 * Response holder pairing a head, a payee account number and FDlist entries.
 */
package com.bravaza.mobilehub.launcher.model;

import java.util.List;

public class CurrentToFDData {

    public RespDataHead head;
    public String payeeAcctNo;
    public List<FDlist> aclist;



}
