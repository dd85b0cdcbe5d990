/*
 * Test payload of an integer list, a number, a message, an object and a Boolean. The Boolean field
 * is named boolean1 because boolean is a Java keyword.
 */
package com.bravaza.mobilehub.launcher.rpc.model;

import java.util.List;

public class data {
    /**
     * array : [-61,-41,-56,-20,-40,-41,-63,-74]
     * number : 33
     * message :
     * object : {}
     * boolean : true
     */

    public List<Integer> array;
    public Integer number;
    public String message;
    public object object;
    public Boolean boolean1;
}
