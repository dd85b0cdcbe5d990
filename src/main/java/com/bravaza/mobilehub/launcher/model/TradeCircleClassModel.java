/*
 * Describes one category node that can nest further nodes of the same type.
 */
package com.bravaza.mobilehub.launcher.model;

import java.io.Serializable;
import java.util.List;

public class TradeCircleClassModel implements Serializable{
    public String categoryName;
    public String categoryValue;
    public String categoryType;
    /**
     * Children of the same type allow any depth; the field defaults to null, so walkers must check
     * it before recursing.
     */
    public List<TradeCircleClassModel> lowerArray;
    public int categoryCode;
    /**
     * Starts false on each new instance.
     */
    public boolean isSelected = false;
}
