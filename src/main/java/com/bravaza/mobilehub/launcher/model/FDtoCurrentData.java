/*
 * Response holder pairing a RespDataHead with a customer id string.
 */
package com.bravaza.mobilehub.launcher.model;

public class FDtoCurrentData {

    public RespDataHead head;
    public String custid;

}
