/*
 * One bank entry: Integer id and bankhot, the strings namech, nameen and nameabb, and banklogo;
 * the Integer fields are null when absent.
 */
package com.bravaza.mobilehub.launcher.rpc.model;

public class bank {
    /**
     * id :
     * namech :
     * nameen :
     * nameabb :
     * bankhot :
     * banklogo :
     */

    public Integer id;
    public String namech;
    public String nameen;
    public String nameabb;
    public Integer bankhot;
    public String banklogo;
}
