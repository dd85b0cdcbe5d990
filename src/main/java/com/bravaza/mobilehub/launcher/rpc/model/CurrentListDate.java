/*
 * Response data with availablePoint and one CurrentArrayDate, not a list.
 */
package com.bravaza.mobilehub.launcher.rpc.model;

public class CurrentListDate {
    public String availablePoint;
    public CurrentArrayDate listArray;
}
