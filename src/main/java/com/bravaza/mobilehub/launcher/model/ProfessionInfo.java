/*
 * Holds one selectable occupation: its id, display name and whether it is selected, as in the
 * sample JSON above the class.
 */
package com.bravaza.mobilehub.launcher.model;

import java.io.Serializable;

//{"occupationId":"078","isSelect":false,"occupationName":"其他"}
public class ProfessionInfo implements Serializable{
    public boolean isSelect;
    public String occupationId;
    public String occupationName;
}
