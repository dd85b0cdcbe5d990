/*
 * Wraps a list of dictionary items under the key dictList.
 */
package com.bravaza.mobilehub.enterprisebundle.model;

import java.io.Serializable;
import java.util.List;

public class DictList implements Serializable {
    public List<DictItem> dictList;
}
