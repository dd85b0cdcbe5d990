/*
 * Response data carrying only a custid string.
 */
package com.bravaza.mobilehub.launcher.rpc.model;

public class FDtoCurrentDate {
    public String custid;
}
