/*
 * Serializable wrapper around one list of DictItem entries.
 */
package com.bravaza.mobilehub.launcher.model;

import java.io.Serializable;
import java.util.List;

public class DictList implements Serializable {

    public List<DictItem> dictList;


}
