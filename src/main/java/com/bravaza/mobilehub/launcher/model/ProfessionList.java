/*
 * Wraps a list of ProfessionInfo entries in the field queryResultArray.
 */
package com.bravaza.mobilehub.launcher.model;

import java.io.Serializable;
import java.util.List;

public class ProfessionList implements Serializable{
    public List<ProfessionInfo> queryResultArray;
}
